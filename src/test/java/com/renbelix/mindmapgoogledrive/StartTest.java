/*
 * Checks the first launch and the loading of saved figures. A fresh start creates the tables with
 * only a settings row and shows an empty map with its add buttons and banner. Seeded figures come
 * back as the right types, scaled about the centre to fill the view width, and drawn with their
 * names and link.
 */
package com.renbelix.mindmapgoogledrive;

import static org.junit.Assert.*;

import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void firstStartCreatesTheDatabaseAndShowsTheEmptyMap() {
        start();
        for (String table : new String[]{"Settings", "Vectors", "FGRs", "Images", "Links", "Maps"})
            assertEquals(table, 0, count(table, null) - (table.equals("Settings") ? 1 : 0));
        assertEquals(0, SharedData.MNavig.M.FLen());
        assertEquals(View.VISIBLE, a.findViewById(R.id.BtnAdd).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.BtnAddActor).getVisibility());
        assertTrue(a.findViewById(R.id.adView) instanceof AdView);
        assertTrue(draw().circles.isEmpty());
    }

    @Test
    public void savedFiguresAreDrawnCentredAndSizedWithTheirLink() {
        seedFigure(1, 1, "Goal", 100, 100);
        seedFigure(2, 0, "Actor", 300, 100);
        seedLink(1, 2);
        start();
        FGR goal = figure("Goal"), actor = figure("Actor");
        assertTrue(actor instanceof FGRUSER);
        assertTrue(goal instanceof FGRGOALIDEA);
        // 200 px apart on a 320 px wide view: scaled by 1.6 about the centre, edge to edge.
        assertEquals(0f, goal.X, 0.01);
        assertEquals(SharedData.W, actor.X, 0.01);
        // Both figures sit at Y 100, so the goal lands on the vertical centre.
        assertEquals(SharedData.HHalf, goal.Y, 0.01);
        assertEquals(48f, goal.R, 0.01);
        Drawing d = draw();
        assertTrue(d.texts.contains("Goal"));
        assertTrue(d.texts.contains("Actor"));
        assertTrue(d.hasLine(goal, actor));
    }
}
