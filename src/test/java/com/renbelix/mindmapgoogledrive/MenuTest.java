/*
 * Runs the figure menu through Robolectric. A goal linked to an actor is seeded and selected. The
 * colour, delete and about items and a hash-tag button are then used, and each test checks the
 * figure in memory, its rows in the database, the bottom panel and what is drawn. The colour and
 * delete tests call startWithLinkedFigures first, because the menu acts on the selected goal. Both
 * delete tests open the confirmation through deleteDialog, which checks its message before a
 * button is chosen.
 */
package com.renbelix.mindmapgoogledrive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTest {
    /**
     * Set by startWithLinkedFigures, so later checks can compare against the figure as first
     * loaded; deleteNoKeepsAll uses assertSame to prove the same object survives.
     */
    FGR goal;

    /**
     * Rows are seeded before start so the app loads them at launch; a second argument of 1 gives a
     * goal and 0 an actor, as StartTest checks. The tap selects the goal so the menu items act on
     * it.
     */
    void startWithLinkedFigures() {
        seedFigure(1, 1, "Goal", 100, 100);
        seedFigure(2, 0, "Actor", 300, 100);
        seedLink(1, 2);
        start();
        goal = figure("Goal");
        tap(goal);
    }

    @Test
    public void colourWheelColoursTheFigureAndItsPanel() {
        startWithLinkedFigures();
        menu(R.id.item_bot1_color);
        // The colour item starts ColorActivity; its intent is taken from the shadow and used to
        // build that activity, so the activity gets the same extras.
        Intent intent = shadowOf(a).getNextStartedActivity();
        ColorActivity colour = Robolectric.buildActivity(ColorActivity.class, intent).setup().get();
        ColorActivity.DrawView wheel = colour.drawView;
        // Below and right of the centre: the sector from 30 to 60 degrees.
        float x = wheel.WHalf + 10, y = wheel.HHalf + 10;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        colour.findViewById(R.id.bttn_color_choose).performClick();
        assertTrue(colour.isFinishing());
        // The main activity is cycled through its return-to-foreground steps and idled before
        // checking. The assertions below rely on the chosen colour having arrived after that
        // cycle.
        controller.pause().stop().restart().resume();
        idle();
        assertEquals(0xff990099, goal.c);
        assertEquals(0xff990099, goal.p1.getColor());
        // The colour is stored as a signed int, so the column text is compared with String.valueOf
        // of that (negative) int.
        assertEquals(String.valueOf(0xff990099), value("select Color from FGRs where ID = 1"));
        RelativeLayout panel = panel(R.id.RelativeLayout1);
        assertEquals(0xff990099, ((ColorDrawable) panel.getBackground()).getColor());
    }

    AlertDialog deleteDialog() {
        menu(R.id.item_bot1_delet);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete target Goal?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void deleteYesRemovesTheFigureAndItsLinks() {
        startWithLinkedFigures();
        deleteDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(figure("Goal"));
        // The link from goal to actor goes with the goal, in memory and in the Vectors table.
        assertTrue(SharedData.MNavig.M.Vectors.isEmpty());
        assertEquals(0, count("FGRs", "ID = 1"));
        assertEquals(0, count("Vectors", null));
        // The bottom panel of the deleted figure is removed.
        assertFalse(a.fnav.fragbot1.isAdded());
        assertFalse(draw().texts.contains("Goal"));
    }

    @Test
    public void deleteNoKeepsAll() {
        startWithLinkedFigures();
        deleteDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertSame(goal, figure("Goal"));
        // Both figures and their one link stay in the database.
        assertEquals(2, count("FGRs", null));
        assertEquals(1, count("Vectors", null));
    }

    @Test
    public void aboutShowsTheAppsName() {
        start();
        menu(R.id.menu_about);
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        String name = a.getString(R.string.app_name);
        assertEquals(name, shadowOf(about).getTitle().toString());
        // The message opens with the app name followed by " 1.0".
        assertTrue(shadowOf(about).getMessage().toString().startsWith(name + " 1.0"));
    }

    @Test
    public void hashTagButtonShowsItsTag() {
        start();
        a.AddHashTagBttn("#x");
        RelativeLayout rl1 = a.findViewById(R.id.RelativeLayout1);
        // AddHashTagBttn appends its button as the last child of RelativeLayout1, so it is read
        // from the last index.
        TextView button = (TextView) rl1.getChildAt(rl1.getChildCount() - 1);
        assertEquals("#x", button.getText().toString());
        // A click shows the button's tag as a toast.
        click(button);
        assertEquals("#x", ShadowToast.getTextOfLatestToast());
    }
}
