/*
 * Adds figures through the add buttons and checks the map preview, the new figure's class and id,
 * and its FGRs row. Goal/idea adds store GoalType 1 and actor adds store GoalType 0. An empty name
 * adds nothing, and ids continue from the stored rows after a restart.
 */
package com.renbelix.mindmapgoogledrive;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddFigureTest extends AppTest {

    /**
     * Index 3 holds the paint colour, which Drawing stored as a float; it is cast back to int for
     * the comparison.
     */
    static boolean hasCircle(Drawing d, float x, float y, int color) {
        for (float[] c : d.circles)
            if (c[0] == x && c[1] == y && (int) c[3] == color)
                return true;
        return false;
    }

    @Test
    public void addGoalIdeaWithEnter() {
        start();
        click(R.id.BtnAdd);
        // Pressing Add shows a green preview circle at the centre above the panel before any name
        // is given.
        assertTrue(hasCircle(draw(), SharedData.WHalf, SharedData.getHAbovFragHalf(), Color.GREEN));
        EditText name = panel(R.id.etName);
        assertNotNull(panel(R.id.etDesc));
        name.setText("Plan");
        // Enter in the name field commits the figure without pressing the form's Add button.
        enter(name);
        FGR f = figure("Plan");
        assertTrue(f instanceof FGRGOALIDEA);
        assertEquals(1, f.mId);
        assertEquals("1", value("select GoalType from FGRs where ID = 1 and Name = 'Plan'"));
        assertEquals(String.valueOf(SharedData.FGRGOALIDEAColor), value("select Color from FGRs where ID = 1"));
        assertTrue(draw().texts.contains("Plan"));
    }

    @Test
    public void addActorWithTheAddButton() {
        start();
        click(R.id.BtnAddActor);
        Drawing preview = draw();
        assertTrue(hasCircle(preview, SharedData.WHalf, SharedData.getHAbovFragHalf(), Color.GREEN));
        boolean body = false;
        for (float[] l : preview.lines)
            body |= l[0] == SharedData.WHalf && l[1] == SharedData.getHAbovFragHalf() && l[2] == l[0] && l[3] > l[1];
        assertTrue(body);
        ((EditText) panel(R.id.etName)).setText("Client");
        click(panel(R.id.BtnAdd));
        assertTrue(figure("Client") instanceof FGRUSER);
        assertEquals("0", value("select GoalType from FGRs where ID = 1 and Name = 'Client'"));
    }

    @Test
    public void emptyNameAddsNothing() {
        start();
        add(R.id.BtnAdd, "");
        assertEquals("Empty name", ShadowToast.getTextOfLatestToast());
        assertEquals(0, SharedData.MNavig.M.FLen());
        assertEquals(0, count("FGRs", null));
    }

    @Test
    public void idsGoOnAfterARestart() {
        start();
        add(R.id.BtnAdd, "One");
        add(R.id.BtnAddActor, "Two");
        controller.pause().stop().destroy();
        // Resetting the static counter acts like a new process. Id 3 then shows that the next id
        // follows the two stored rows, not the reset counter.
        SharedData.FGRCounter = 0;
        start();
        add(R.id.BtnAdd, "Three");
        assertEquals(3, figure("Three").mId);
        assertEquals("One", value("select Name from FGRs where ID = 1"));
        assertEquals("Two", value("select Name from FGRs where ID = 2"));
        assertEquals(3, count("FGRs", null));
    }
}
