/*
 * Checks the ad banner text. AdMobStart is fed either a string or a figure id. A background
 * tracker, started by the first selection, later shows the selected figure's name, and a pro user
 * does not get that tracker.
 */
package com.renbelix.mindmapgoogledrive;

import static org.junit.Assert.*;

import android.content.Context;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class AdTest extends AppTest {

    @Before
    public void noTrackerYet() {
        // Clears the tracker's static instance through reflection, so a tracker left by an earlier
        // test does not count as already started.
        ReflectionHelpers.setStaticField(AdFgrTxtTracker.class, "instance", null);
    }

    String banner() {
        return ((TextView) a.findViewById(R.id.adView)).getText().toString();
    }

    /**
     * Counts live threads with at least one stack frame in the tracker class or its nested
     * classes, since the name is matched as a prefix. The break counts each thread once.
     */
    static long trackerThreads() {
        long n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (StackTraceElement e : stack)
                if (e.getClassName().startsWith(AdFgrTxtTracker.class.getName())) {
                    n++;
                    break;
                }
        return n;
    }

    @Test
    public void keywordsComeFromTheNameOrTheFiguresRow() {
        seedFigure(1, 1, "Plan a trip", 100, 100);
        start();
        a.AdMobStart("Buy milk, eggs!");
        idle();
        // Punctuation becomes spaces, and the empty word between two of them is a keyword too.
        assertEquals("Buy milk  eggs", banner());
        // The id of a seeded figure shows that figure's name. Id 9 has no row, and the banner
        // keeps the previous text.
        a.AdMobStart(1);
        idle();
        assertEquals("Plan a trip", banner());
        a.AdMobStart(9);
        idle();
        assertEquals("Plan a trip", banner());
    }

    @Test
    public void firstSelectionStartsATrackerThatAdvertisesASelectedFigure() throws Exception {
        seedFigure(1, 1, "Tennis lessons", 100, 100);
        start();
        long before = trackerThreads();
        tap(figure("Tennis lessons"));
        assertEquals(before + 1, trackerThreads());
        // Waits 61 s of real time so the tracker has run before the banner is read.
        Thread.sleep(61000);
        idle();
        assertEquals("Tennis lessons", banner());
    }

    @Test
    public void proUsersGetNoTracker() {
        // is_pro is written to the activity's preferences before start, so it is read at launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
                .edit().putBoolean("is_pro", true).commit();
        seedFigure(1, 1, "Goal", 100, 100);
        start();
        assertTrue(SharedData.is_pro);
        long before = trackerThreads();
        tap(figure("Goal"));
        assertEquals(before, trackerThreads());
    }
}
