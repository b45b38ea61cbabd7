/*
 * Base for the app's Robolectric tests. start launches MainActivity, and the seed helpers write
 * rows with a separate DBHelper before launch. The touch, key, click and menu helpers drive the
 * running activity, each followed by idle so posted main-looper work has run before asserting.
 * count and value query SharedData.db rather than opening the file, so tests call them after
 * start. Drawing captures what the map view draws, so tests can look for circles, lines and texts.
 */
package com.renbelix.mindmapgoogledrive;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as a user does: MainActivity launched under Robolectric, touched, typed into.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Kept so tests can drive the lifecycle further, for example pause().stop().destroy() before a
     * second start.
     */
    ActivityController<MainActivity> controller;
    MainActivity a;

    @Before
    public void freshProcess() {
        // Static state lives as long as the process; each test starts as a new process would.
        SharedData.FGRCounter = 0;
        SharedData.CurF = null;
    }

    MainActivity start() {
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        idle();
        return a;
    }

    MAPViewLEdtNew map() {
        return a.tt;
    }

    static void idle() {
        // Runs the tasks queued on the main looper, so work posted by a step has happened before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a figure of the main map before the app starts. */
    static void seedFigure(int id, int type, String name, float x, float y) {
        seed("FGRs", figureRow(id, type, name, x, y));
    }

    /**
     * The row places the figure on map 1 with UpLevelID 0 and the goal/idea colour. Callers may
     * change values before seeding it.
     */
    static ContentValues figureRow(int id, int type, String name, float x, float y) {
        ContentValues cv = new ContentValues();
        cv.put("ID", id);
        cv.put("X", x);
        cv.put("Y", y);
        cv.put("UpLevelID", 0);
        cv.put("MapID", 1);
        cv.put("Name", name);
        cv.put("GoalType", type);
        cv.put("Color", SharedData.FGRGOALIDEAColor);
        return cv;
    }

    static void seedLink(int id1, int id2) {
        ContentValues cv = new ContentValues();
        cv.put("ID1", id1);
        cv.put("ID2", id2);
        cv.put("UPLVLID", 0);
        cv.put("MAPID", 1);
        seed("Vectors", cv);
    }

    static void seed(String table, ContentValues cv) {
        // Opens its own helper at version 2 and closes it again, so rows can be written before the
        // activity exists.
        DBHelper h = new DBHelper(RuntimeEnvironment.getApplication(), 2);
        h.getWritableDatabase().insert(table, null, cv);
        h.close();
    }

    static long count(String table, String where, String... args) {
        // A null where counts every row of the table.
        return DatabaseUtils.queryNumEntries(SharedData.db, table, where, args);
    }

    static String value(String sql, String... args) {
        return DatabaseUtils.stringForQuery(SharedData.db, sql, args);
    }

    FGR figure(String name) {
        // Returns the first figure whose text equals name, or null if none does.
        for (FGR f : SharedData.MNavig.M.Figures)
            if (name.equals(f.text))
                return f;
        return null;
    }

    void touch(View v, int action, float x, float y) {
        // The event has down time and event time 0 and no meta state. It goes to the same view
        // that map() returns.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    void tap(float x, float y) {
        touch(a.tt, MotionEvent.ACTION_DOWN, x, y);
        touch(a.tt, MotionEvent.ACTION_UP, x, y);
    }

    void tap(FGR f) {
        // Taps at the figure's current X and Y, which change when the map pans or a selection
        // recentres the figure.
        tap(f.X, f.Y);
    }

    /** One finger from (x1, y1) to (x2, y2). */
    void drag(float x1, float y1, float x2, float y2) {
        touch(a.tt, MotionEvent.ACTION_DOWN, x1, y1);
        // The whole movement arrives as one MOVE event at the end point.
        touch(a.tt, MotionEvent.ACTION_MOVE, x2, y2);
        touch(a.tt, MotionEvent.ACTION_UP, x2, y2);
    }

    static void enter(View v) {
        // Only the key-down of Enter is sent; no key-up follows.
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    void click(int id) {
        click(a.findViewById(id));
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    /** A view of the bottom panel. */
    <T extends View> T panel(int id) {
        // The lookup is scoped to frgmContBot because the form's Add button shares R.id.BtnAdd
        // with the main screen's. The cast is unchecked, so a wrong type fails at the caller's
        // assignment.
        return (T) a.findViewById(R.id.frgmContBot).findViewById(id);
    }

    /** Add or Add Actor, then the name typed into the form and its Add tapped. */
    void add(int button, String name) {
        // This click finds the button anywhere in the activity; the later one is the panel's own
        // BtnAdd.
        click(button);
        ((EditText) panel(R.id.etName)).setText(name);
        click(panel(R.id.BtnAdd));
    }

    void menu(int id) {
        shadowOf(a).clickMenuItem(id);
        idle();
    }

    void back() {
        // Calls onBackPressed directly instead of sending a key event.
        a.onBackPressed();
        idle();
    }

    Drawing draw() {
        Drawing d = new Drawing();
        // The view draws into a 400 by 600 bitmap, and only the three overridden calls are
        // recorded.
        a.tt.draw(d);
        return d;
    }

    /** Records the circles, lines and texts a view draws. */
    static class Drawing extends Canvas {
        final List<float[]> circles = new ArrayList<float[]>();
        final List<float[]> lines = new ArrayList<float[]>();
        final List<String> texts = new ArrayList<String>();

        Drawing() {
            super(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawCircle(float cx, float cy, float r, Paint p) {
            // The colour int is kept as a float in slot 3.
            circles.add(new float[]{cx, cy, r, p.getColor()});
        }

        @Override
        public void drawLine(float x1, float y1, float x2, float y2, Paint p) {
            lines.add(new float[]{x1, y1, x2, y2});
        }

        @Override
        public void drawText(String t, float x, float y, Paint p) {
            texts.add(t);
        }

        boolean hasLine(FGR f1, FGR f2) {
            // Matches only a line drawn from f1 to f2 with exactly these coordinates; a line drawn
            // the other way round does not match.
            for (float[] l : lines)
                if (l[0] == f1.X && l[1] == f1.Y && l[2] == f2.X && l[3] == f2.Y)
                    return true;
            return false;
        }
    }
}
