/*
 * Checks three map rules. A map is scaled to the view by its larger extent, but never by more than
 * two. FGR2FGR chooses which link between two figures to delete. The attachment view previews a
 * file only when the first attached file is a picture.
 */
package com.renbelix.mindmapgoogledrive;

import static org.junit.Assert.*;

import android.content.ContentValues;

import org.junit.Test;

import java.util.Arrays;

public class RulesTest extends AppTest {

    @Test
    public void mapFitsItsLargerExtentAtMostTwice() {
        seedFigure(1, 1, "A", 100, 100);
        seedFigure(2, 1, "B", 110, 100);
        // A submap of A: 10 px wide and 300 px high.
        for (ContentValues cv : new ContentValues[]{figureRow(3, 1, "Low", 100, 100), figureRow(4, 1, "High", 110, 400)}) {
            cv.put("UpLevelID", 1);
            seed("FGRs", cv);
        }
        start();
        // 10 px apart would fill the view 32 times over: capped at twice.
        assertEquals(20, figure("B").X - figure("A").X, 0.01);

        // A MAP is built here by hand, then centred and sized to the view so that the submap's 10
        // by 300 extent gets fitted.
        MAP tall = new MAP(1, 1, SharedData.WHalf, SharedData.HHalf);
        tall.MoveToCenter(SharedData.WHalf, SharedData.HHalf);
        tall.SizeToMatchParent(a.tt);
        // The height decides.
        assertEquals(SharedData.H, tall.MaxY - tall.MinY, 0.01);
        assertEquals(SharedData.HHalf, (tall.MaxY + tall.MinY) / 2, 0.01);
        // The width is scaled by the same factor as the height, so 10 px becomes H / 300 * 10.
        assertEquals(SharedData.H / 300f * 10, tall.MaxX - tall.MinX, 0.01);
    }

    @Test
    public void linkToDeleteIsTheOutgoingOneFirst() {
        seedFigure(1, 1, "A", 100, 100);
        seedFigure(2, 0, "B", 300, 100);
        seedFigure(3, 0, "C", 200, 300);
        seedLink(1, 2);
        seedLink(2, 1);
        seedLink(3, 1);
        start();
        // The link search starts from A; each moveB looks for a link between A and the given
        // figure.
        FGR2FGR f2f = new FGR2FGR(figure("A"));
        f2f.moveB(figure("B"));
        assertTrue(f2f.DeleteVect);
        // A and B are linked both ways (1 to 2 and 2 to 1), and the outgoing one from A is picked.
        // With C only 3 to 1 exists, so that one is chosen.
        assertEquals(1, f2f.DeleteVectID1);
        assertEquals(2, f2f.DeleteVectID2);
        f2f.moveB(figure("C"));
        assertEquals(3, f2f.DeleteVectID1);
        assertEquals(1, f2f.DeleteVectID2);
        // Delete removes the chosen 3 to 1 link and leaves the two between A and B.
        f2f.Delete();
        assertEquals(0, count("Vectors", "ID1 = 3"));
        assertEquals(2, count("Vectors", null));
        // With A and C no longer linked, nothing is marked for deletion.
        f2f.moveB(figure("C"));
        assertFalse(f2f.DeleteVect);
    }

    /**
     * Builds a goal with one link and the given image paths, and returns the path that
     * ATCH_Im_vs_LView picks for its preview.
     */
    String preview(String... images) {
        FGR f = new FGRGOALIDEA(25);
        f.mId = 99;
        f.Links.add("http://example.org");
        f.Images.addAll(Arrays.asList(images));
        return new ATCH_Im_vs_LView(a, f).getImgPath();
    }

    @Test
    public void onlyAFirstFileThatIsAPictureIsPreviewed() {
        start();
        assertEquals("/p/a.png", preview("/p/a.png", "/p/b.txt"));
        // A picture that is not first is not previewed, and no files at all gives an empty path.
        assertEquals("", preview("/p/b.txt", "/p/a.png"));
        assertEquals("", preview());
    }
}
