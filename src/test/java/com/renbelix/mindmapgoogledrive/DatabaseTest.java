/*
 * Tests the stored database. A backup file in external storage is restored over later changes, and
 * version 1 databases opened by the app either keep or gain a figure colour.
 */
package com.renbelix.mindmapgoogledrive;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class DatabaseTest extends AppTest {

    @Test
    public void backupAndRestore() {
        start();
        add(R.id.BtnAdd, "Kept");
        // With no copy yet, restoring keeps the database.
        SharedData.dbh.RestorDB(a);
        assertTrue(a.getDatabasePath("myDB").exists());
        SharedData.dbh.BackupDB(a);
        File copy = new File(Environment.getExternalStorageDirectory(), "database_copy.db");
        assertEquals(a.getDatabasePath("myDB").length(), copy.length());
        // Dropped is added after the backup, so restoring must remove it.
        add(R.id.BtnAdd, "Dropped");

        // The restore happens while the activity runs; the restart then reads the restored file,
        // which holds only Kept.
        SharedData.dbh.RestorDB(a);
        controller.pause().stop().destroy();
        start();
        assertNotNull(figure("Kept"));
        assertNull(figure("Dropped"));
        assertEquals(1, count("FGRs", null));
    }

    @Test
    public void versionOneDatabaseGetsColours() {
        File path = RuntimeEnvironment.getApplication().getDatabasePath("myDB");
        path.getParentFile().mkdirs();
        // Builds myDB by hand with the version 1 tables, whose FGRs has no Color column, and one
        // figure.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("create table Settings (SettingNam CHAR(20) PRIMARY KEY,SettingVal integer)");
        old.execSQL("create table Vectors (ID1 integer,ID2 integer,X1 integer,Y1 integerX2 integer,Y2 integer,"
                + "UPLVLID integer,MAPID integer,txt text)");
        old.execSQL("create table FGRs (ID integer,X integer,Y integer,UpLevelID integer,MapID integer,Level integer,"
                + "Name text,GoalDesc text,GoalType integer,GoalStatus integer,GoalCost integer,GoalDateLine text,"
                + "Priority integer)");
        old.execSQL("create table Images (GoalID integer,Pos integer,Image text)");
        old.execSQL("create table Links (GoalID integer,Link text)");
        old.execSQL("create table Maps (GoalID integer, MapID integer, Name text, Status integer,"
                + "ShouldBeUploaded boolean, PRIMARY KEY (GoalID, MapID))");
        old.execSQL("insert into FGRs (ID, X, Y, UpLevelID, MapID, Name, GoalType) values (1, 100, 100, 0, 1, 'Old', 1)");
        // With version 1 set, the test expects the app to add the goal/idea colour to the existing
        // figure when it opens the file.
        old.setVersion(1);
        old.close();

        start();
        assertEquals(SharedData.FGRGOALIDEAColor, figure("Old").c);
        assertEquals(String.valueOf(SharedData.FGRGOALIDEAColor), value("select Color from FGRs where ID = 1"));
    }

    @Test
    public void versionOneDatabaseThatHasColoursKeepsThem() {
        // The database is made through DBHelper's one-argument constructor rather than seed's
        // version 2 helper. The figure row carries Color.RED, and start must leave it unchanged.
        DBHelper v1 = new DBHelper(RuntimeEnvironment.getApplication());
        ContentValues cv = figureRow(1, 1, "Red", 100, 100);
        cv.put("Color", Color.RED);
        v1.getWritableDatabase().insert("FGRs", null, cv);
        v1.close();
        start();
        assertEquals(Color.RED, figure("Red").c);
    }
}
