/*
 * Tests the map screen through touches. Selecting a figure centres and marks it and opens its
 * panel, and panning and pinch zoom move and scale the figures. The panel edits the name and
 * description, edit mode links and moves figures, and back unwinds add mode, then the selection,
 * then the activity. Every test uses the goal and actor that startWithTwoFigures seeds.
 */
package com.renbelix.mindmapgoogledrive;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class MapTest extends AppTest {
    FGR goal, actor;

    /** A goal/idea at (100, 100) with a description and a link, and an actor at (300, 100). */
    void startWithTwoFigures() {
        ContentValues cv = figureRow(1, 1, "Goal", 100, 100);
        cv.put("GoalDesc", "Details");
        seed("FGRs", cv);
        seedFigure(2, 0, "Actor", 300, 100);
        cv = new ContentValues();
        cv.put("GoalID", 1);
        cv.put("Link", "http://example.org");
        seed("Links", cv);
        start();
        goal = figure("Goal");
        actor = figure("Actor");
    }

    @Test
    public void tapSelectsAndTapElsewhereCloses() {
        startWithTwoFigures();
        tap(goal);
        assertSame(goal, SharedData.CurF);
        // Selecting recentres the map so the goal sits at the screen's centre above the panel.
        assertEquals(SharedData.WHalf, goal.X, 0.01);
        assertEquals(SharedData.getHAbovFragHalf(), goal.Y, 0.01);
        boolean marked = false;
        for (float[] c : draw().circles)
            marked |= c[0] == goal.X && c[1] == goal.Y && c[2] == 2 * goal.R;
        assertTrue(marked);
        assertEquals("Goal", ((TextView) panel(R.id.tVName)).getText().toString());
        LinearLayout ll1 = panel(R.id.LL1);
        assertEquals("Details", ((TextView) ll1.getChildAt(0)).getText().toString());
        ListView list = a.fnav.fragbot1.Im_vs_LV.getATCHLV();
        assertTrue(list.isShown());
        assertEquals("http://example.org", ((Map) list.getAdapter().getItem(0)).get("text"));
        // While a figure is selected, the main Add button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.BtnAdd).getVisibility());

        // Tapping empty space at (5, 5) clears the selection, removes the panel and shows Add
        // again.
        tap(5, 5);
        assertNull(SharedData.CurF);
        assertFalse(a.fnav.fragbot1.isAdded());
        assertEquals(View.VISIBLE, a.findViewById(R.id.BtnAdd).getVisibility());
    }

    /**
     * Builds a two-finger event with pointer ids 0 and 1 at the same y, unit precision, and zero
     * flags, source and device.
     */
    static MotionEvent fingers(int action, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pp[1].id = 1;
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        pc[0].x = x0;
        pc[1].x = x1;
        pc[0].y = pc[1].y = y;
        return MotionEvent.obtain(0, 0, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragPansAndPinchZooms() {
        startWithTwoFigures();
        float gx = goal.X, ax = actor.X, y = goal.Y;
        // Dragging from (150, 300) to (170, 320) moves both figures by (20, 20).
        drag(150, 300, 170, 320);
        assertEquals(gx + 20, goal.X, 0.01);
        assertEquals(ax + 20, actor.X, 0.01);
        assertEquals(y + 20, actor.Y, 0.01);

        float distance = actor.X - goal.X, r = goal.R;
        touch(a.tt, MotionEvent.ACTION_DOWN, 140, 300);
        // The second finger goes down as pointer index 1, encoded in the action's pointer-index
        // bits.
        a.tt.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 140, 180, 300));
        // The gap between the fingers grows from 40 px (140 to 180) to 120 px (100 to 220), a
        // factor of 3, so distances, R and text size all triple.
        a.tt.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 100, 220, 300));
        assertEquals(3 * distance, actor.X - goal.X, 0.01);
        assertEquals(3 * r, goal.R, 0.01);
        assertEquals((int) (3 * r), (int) goal.pTx.getTextSize());
    }

    @Test
    public void nameAndDescriptionAreEditedInThePanel() {
        startWithTwoFigures();
        tap(goal);
        // Tapping the name opens the name and description fields filled with the current values.
        click(panel(R.id.tVName));
        EditText name = panel(R.id.etName), desc = panel(R.id.etDesc);
        assertEquals("Goal", name.getText().toString());
        assertEquals("Details", desc.getText().toString());
        name.setText("Renamed");
        desc.setText("New text");
        // Tapping away commits both edits, and the row is then found by its new name.
        tap(5, 5);
        assertEquals("Renamed", goal.text);
        assertTrue(draw().texts.contains("Renamed"));
        assertEquals("New text", value("select GoalDesc from FGRs where ID = 1 and Name = 'Renamed'"));
    }

    @Test
    public void editModeAddsAndRemovesALink() {
        startWithTwoFigures();
        tap(goal);
        // Edit mode is entered through the panel menu and shows the drag hint.
        menu(R.id.item_bot1_editm);
        assertEquals("Drag map to move Object", ((TextView) panel(R.id.textView)).getText().toString());
        // Dragging the map 300 px to the left brings the actor within twice its R of the goal.
        drag(300, 150, 0, 150);
        float markX = (goal.X + actor.X) / 2, markY = goal.Y;
        assertTrue(Math.abs(actor.X - goal.X) < 2 * actor.R);
        // Each tap midway between the figures toggles the goal-to-actor link in both the Vectors
        // table and the in-memory list. The three taps add it, remove it with the toast Delete
        // vector, and add it again with the toast Add vector.
        tap(markX, markY);
        assertEquals(1, count("Vectors", "ID1 = 1 AND ID2 = 2"));
        assertEquals(1, SharedData.MNavig.M.Vectors.size());
        assertTrue(draw().hasLine(goal, actor));
        tap(markX, markY);
        assertEquals(0, count("Vectors", null));
        assertEquals(0, SharedData.MNavig.M.Vectors.size());
        assertEquals("Delete vector", ShadowToast.getTextOfLatestToast());
        tap(markX, markY);
        assertEquals(1, count("Vectors", "ID1 = 1 AND ID2 = 2"));
        assertEquals(1, SharedData.MNavig.M.Vectors.size());
        assertEquals("Add vector", ShadowToast.getTextOfLatestToast());

        // A new edit session has no figure near until a drag brings one.
        back();
        tap(goal);
        // A second tap on the selected goal turns edit mode on, as in
        // backStoresTheDraggedPositionOnly.
        tap(goal);
        assertTrue(map().EditModeOn);
        tap(5, 5);
        assertEquals(1, count("Vectors", null));
    }

    @Test
    public void backStoresTheDraggedPositionOnly() {
        startWithTwoFigures();
        tap(actor);
        // Back after a plain selection clears it and leaves the actor's stored X and Y at the
        // seeded 300 and 100, even though selecting moved it on screen.
        back();
        assertNull(SharedData.CurF);
        assertEquals(300, Float.parseFloat(value("select X from FGRs where ID = 2")), 0.01);
        assertEquals(100, Float.parseFloat(value("select Y from FGRs where ID = 2")), 0.01);

        tap(goal);
        tap(goal);
        assertTrue(map().EditModeOn);
        // Dragging the map 100 px left in edit mode moves the goal 100 / 1.6 = 62.5 map units
        // right, stored on back as X 162.5.
        drag(300, 150, 200, 150);
        back();
        // 100 px on a map shown at 1.6 times its size.
        assertEquals(100 + 100 / 1.6f, Float.parseFloat(value("select X from FGRs where ID = 1")), 0.01);
        assertEquals(100, Float.parseFloat(value("select Y from FGRs where ID = 1")), 0.01);
        assertFalse(map().EditModeOn);
        assertFalse(a.fnav.fragedit.isAdded());
    }

    @Test
    public void backClosesAddModeThenThePanelThenFinishes() {
        startWithTwoFigures();
        // Each back undoes one layer. The first closes add mode and fragbot0, the next clears the
        // selection and fragbot1, and only the last finishes the activity.
        click(R.id.BtnAdd);
        back();
        assertFalse(map().addFGR);
        assertFalse(a.fnav.fragbot0.isAdded());
        assertFalse(a.isFinishing());
        tap(goal);
        back();
        assertNull(SharedData.CurF);
        assertFalse(a.fnav.fragbot1.isAdded());
        assertFalse(a.isFinishing());
        back();
        assertTrue(a.isFinishing());
    }
}
