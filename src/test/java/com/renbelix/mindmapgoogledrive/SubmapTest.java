/*
 * Walks through goal submaps. An actor's left button leaves the panel as it is. A goal's left
 * button offers to add a submap; naming it stores a Maps row and opens the empty submap. A figure
 * added there is stored under the goal. Going back restores the main map object, and reopening the
 * goal shows a preview that opens the submap when clicked.
 */
package com.renbelix.mindmapgoogledrive;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SubmapTest extends AppTest {

    @Test
    public void actorsLeftButtonKeepsThePanel() {
        seedFigure(1, 0, "Actor", 100, 100);
        start();
        tap(figure("Actor"));
        // For an actor, the left button keeps the bottom panel and adds no submap fragment.
        click(panel(R.id.imgBtnLeft));
        assertTrue(a.fnav.fragbot1.isAdded());
        assertFalse(a.fnav.fragsbmp.isAdded());
    }

    @Test
    public void submapIsAddedEnteredFilledAndLeft() {
        seedFigure(1, 1, "Goal", 100, 100);
        seedFigure(2, 0, "Actor", 300, 100);
        start();
        MAP main = SharedData.MNavig.M;
        tap(figure("Goal"));
        click(panel(R.id.imgBtnLeft));
        assertEquals("Add Submap", ((TextView) panel(R.id.tVName)).getText().toString());
        // Leaving the app and coming back keeps the name field.
        controller.pause().stop().restart().resume();
        idle();
        // The name field is the first child of LL1, and pressing enter submits it.
        EditText name = (EditText) ((ViewGroup) panel(R.id.LL1)).getChildAt(0);
        name.setText("Sub");
        enter(name);
        // The new map row ties the goal's ID 1 to map 1 under the typed name.
        assertEquals(1, count("Maps", "GoalID = 1 AND MapID = 1 AND Name = 'Sub'"));
        MAP sub = SharedData.MNavig.M;
        assertEquals("Sub", sub.Name);
        assertEquals(0, sub.FLen());
        assertTrue(draw().circles.isEmpty());

        add(R.id.BtnAdd, "Inner");
        // UpLevelID 1 is the goal's ID, so the figure belongs to the submap.
        assertEquals(1, count("FGRs", "Name = 'Inner' AND UpLevelID = 1 AND MapID = 1"));

        back();
        // The main map is the same object as before, not a reloaded one.
        assertSame(main, SharedData.MNavig.M);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Back to "));
        assertNull(figure("Inner"));

        tap(figure("Goal"));
        click(panel(R.id.imgBtnLeft));
        assertEquals("Submap", ((TextView) panel(R.id.tVName)).getText().toString());
        // The preview is the first child of frgmCont; drawing it into a Drawing shows that it
        // holds the submap's figure.
        MAPView preview = (MAPView) ((FrameLayout) panel(R.id.frgmCont)).getChildAt(0);
        Drawing d = new Drawing();
        preview.draw(d);
        assertTrue(d.texts.contains("Inner"));
        click(preview);
        assertEquals("Sub", SharedData.MNavig.M.Name);
        assertNotNull(figure("Inner"));
    }
}
