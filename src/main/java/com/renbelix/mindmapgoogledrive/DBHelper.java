/*
 * Stores a mind map in the SQLite file "myDB" and copies that file to and from external storage.
 * SQLiteOpenHelper calls onCreate to build the six tables and onUpgrade to move from version 1 to
 * 2. CreateDataBase rebuilds the same tables from empty. insertFGR and insertVect write to the
 * database they are given. The delete methods and Link_Insert and Map_Insert use SharedData.db,
 * and several of them take the goal id from SharedData.CurF. So that shared state must be set
 * before they are called.
 */
package com.renbelix.mindmapgoogledrive;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Tag shared by logCursor and insertFGR, so both can be filtered together in logcat.
     */
    final String LOG_TAG = "myLogs";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Read and write are requested together, and REQUEST_EXTERNAL_STORAGE is the request code the
     * activity receives with the permission result.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    //конструктор 1
    public DBHelper(Context context) {
        // конструктор суперкласса
        super(context, "myDB", null, 1);
    }
    //конструктор 2 - используется при апгрейде
    public DBHelper(Context context, int ver) {
        // конструктор суперкласса
        super(context, "myDB", null, ver);
    }

    /**
     * Only the write permission is checked, but both entries of PERMISSIONS_STORAGE are requested
     * when it is missing. requestPermissions returns at once and the user's answer arrives later
     * in the activity's callback.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }
    // Восстановление базы из копии во внешнем хранилище
    public void RestorDB(Context context) {
        // getDatabasePath gives the very file SQLiteOpenHelper opens for "myDB", so the restored
        // copy takes that file's place.
        File FileNameFile = context.getDatabasePath("myDB");
        String ToFileName = FileNameFile.getPath();
        String FromFileName = Environment.getExternalStorageDirectory() + "/database_copy.db";
        File dbFile = new File(FromFileName);
        try {
            // The context must be a MainActivity; any other type throws ClassCastException, which
            // neither catch block handles.
            verifyStoragePermissions((MainActivity) context);
            FileInputStream fis = new FileInputStream(dbFile);
            // The live database goes only once the copy can be read.
            FileNameFile.delete();
            OutputStream output = new FileOutputStream(ToFileName);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, which ends the loop; a 2500-byte file is copied as
            // 1024, 1024 and 452 bytes.
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
            output.close();
            fis.close();
            // Failures are only printed, so the caller cannot tell whether the restore happened.
            return;
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
    // Копирование базы во внешнее хранилище
    public void BackupDB(Context context) {
        // Uses the same source and target paths as RestorDB in reverse, so a backup can later be
        // restored.
        File inFileNameFile = context.getDatabasePath("myDB");
        String inFileName= inFileNameFile.getPath();
        // There is one backup slot; each call overwrites the previous database_copy.db.
        String outFileName = Environment.getExternalStorageDirectory() + "/database_copy.db";
        File dbFile = new File(inFileName);
        try {
            FileInputStream fis = new FileInputStream(dbFile);
            OutputStream output = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
            output.close();
            fis.close();
            return;
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Drops every table before recreating it, so all stored data is lost; the resulting schema
     * matches onCreate.
     */
    public void CreateDataBase (SQLiteDatabase db) {

        db.execSQL("Drop table IF EXISTS Settings");
        db.execSQL("create table IF NOT EXISTS Settings ("
                + "SettingNam CHAR(20) PRIMARY KEY,SettingVal integer)");
        db.execSQL("Drop table IF EXISTS Vectors");
        db.execSQL("create table IF NOT EXISTS Vectors ("
                + "ID1 integer,ID2 integer,"
                + "X1 integer,Y1 integer"
                + "X2 integer,Y2 integer,"
                + "UPLVLID integer,MAPID integer,txt text);");
        db.execSQL("Drop table IF EXISTS FGRs");
        db.execSQL("create table IF NOT EXISTS FGRs ("
                + "ID integer,X integer,Y integer,UpLevelID integer,"
                + "MapID integer,Level integer,Name text,"
                + "GoalDesc text,GoalType integer,GoalStatus integer,GoalCost integer,"
                + "GoalDateLine text,Priority integer,"
                + "Color integer);");
        db.execSQL("Drop table IF EXISTS Images");
        db.execSQL("create table Images (GoalID integer,Pos integer,Image text)");
        db.execSQL("Drop table IF EXISTS Links");
        db.execSQL("create table Links (GoalID integer,Link text);");
        db.execSQL("Drop table IF EXISTS Maps");
        // The composite key allows one row per goal and map pair; a second insert of the same pair
        // fails.
        db.execSQL("create table Maps (GoalID integer, MapID integer, Name text, "+
                "Status integer,"+
                "ShouldBeUploaded boolean,"+
                "PRIMARY KEY (GoalID, MapID));");


    }

    /**
     * Reads every row and counts them through the cursor. TABLE_NAME is pasted into the SQL, so it
     * must be a plain table name.
     */
    public int getTableRowCount(SQLiteDatabase db, String TABLE_NAME)
    {
        int cnt = 0;
        // Select All Query
        String countQuery = "SELECT  * FROM " + TABLE_NAME;
        Cursor cursor = db.rawQuery(countQuery, null);
        cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    /**
     * Runs only when no database file exists. It already creates FGRs with Color, which is why
     * onUpgrade checks for that column before adding it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {


        db.execSQL("create table IF NOT EXISTS Settings ("
            + "SettingNam CHAR(20) PRIMARY KEY,SettingVal integer)");

        // создаем таблицу Vectors
        db.execSQL("create table IF NOT EXISTS Vectors ("
            + "ID1 integer,ID2 integer,"
            + "X1 integer,Y1 integer"
            + "X2 integer,Y2 integer,"
            + "UPLVLID integer,MAPID integer,txt text);");

        // создаем таблицу FGRs
        db.execSQL("create table IF NOT EXISTS FGRs ("
                + "ID integer,X integer,Y integer,UpLevelID integer,"
                + "MapID integer,Level integer,Name text,"
                + "GoalDesc text,GoalType integer,GoalStatus integer,GoalCost integer,"
                + "GoalDateLine text,Priority integer,Color integer);");

        db.execSQL("create table IF NOT EXISTS Images (GoalID integer,Pos integer,Image text)");
        db.execSQL("create table IF NOT EXISTS Links (GoalID integer,Link text);");
        db.execSQL("create table IF NOT EXISTS Maps (GoalID integer, MapID integer, Name text, "+
                "Status integer,"+
                "ShouldBeUploaded boolean,"+
                "PRIMARY KEY (GoalID, MapID));");

    }

    /**
     * Runs when the second constructor is given a version higher than the stored one. Only the
     * step from 1 to 2 changes anything; other version pairs leave the schema as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if(oldVersion == 1 && newVersion == 2){

            ContentValues cv2 = new ContentValues();
            // Default colour given to every figure that existed before the Color column.
            int ConstC = SharedData.FGRGOALIDEAColor;

            db.beginTransaction();
            try {
                // A version-1 database made by onCreate already has Color, and its colours stay.
                Cursor cC = db.rawQuery("select * from FGRs limit 0", null);
                if (cC.getColumnIndex("Color") < 0) {
                db.execSQL("alter table FGRs add column Color integer;");
                // The update has no WHERE clause, so every existing figure receives ConstC.
                String UpdQuery = "UPDATE FGRs "+
                        "SET Color = "+String.valueOf(ConstC);
                db.execSQL(UpdQuery);
                }
                cC.close();
                // Marks the transaction as successful so that endTransaction commits it. If an
                // exception is thrown, endTransaction rolls back, and the added column and the
                // colour update are undone together.
                db.setTransactionSuccessful();
            }

            finally {
                db.endTransaction();
            }

        }

    }

    /**
     * Logging cursor
     */
    void logCursor(Cursor c) {
        // Logs each row as "column = value; " pairs. The cursor is left past its last row, so a
        // caller must reposition it before reading again.
        if (c != null) {
            if (c.moveToFirst()) {
                String str;
                do {
                    str = "";
                    for (String cn : c.getColumnNames()) {
                        str = str.concat(cn + " = " + c.getString(c.getColumnIndex(cn)) + "; ");
                    }
                    Log.d(LOG_TAG, str);
                } while (c.moveToNext());
            }
        } else
            Log.d(LOG_TAG, "Cursor is null");
    }

    /**
     * Трут запись FGR.
     */
    public long FGR_Delete(long vfID) {
        long res = -1;

        // Uses the shared connection rather than this helper's own, so SharedData.db must be open
        // before the call.
        SQLiteDatabase db = SharedData.db;

        String sfID1 = String.valueOf(vfID);
        String[] selArgsI = new String[]{sfID1};

        // delete returns the number of rows removed, so the initial -1 is always replaced; every
        // row with that ID goes, duplicates included.
        res = db.delete("FGRs", "ID = ?",
                selArgsI);
        return res;
    }
    /**
     * Трут запись Vect.
     */
    public long Vect_Delete(long vfID) {
        long res = -1;

        SQLiteDatabase db = SharedData.db;

        String sfID1 = String.valueOf(vfID);
        // The same id is bound twice, so every vector touching the figure at either end is
        // removed.
        String[] selArgsI = new String[]{sfID1,sfID1};

        res = db.delete("Vectors", "ID1 = ? OR ID2 = ?",
                selArgsI);
        return res;
    }

    /**
     * УДАЛЕНИЕ ОДНОГО ИЗОБРАЖЕНИЯ
     */
    public long Img_Delete(String vImg) {
        long res = -1;
        // Returns -1 when no figure is current, which keeps that case apart from 0, meaning
        // nothing matched.
        if (SharedData.CurF==null)
            return res;

        SQLiteDatabase db = SharedData.db;

        String sfID1 = String.valueOf(SharedData.CurF.mId);

        String[] selArgsI = new String[]{sfID1,vImg};

        // Removes every image of the current figure that has this exact Image text.
        res = db.delete("Images ", "GoalID = ? and Image = ?",
                selArgsI);
        return res;
    }
    /**
     * УДАЛЕНИЕ ОДНОГО ИЗОБРАЖЕНИЯ
     */
    public long Img_Delete_Pos(Integer vPos) {
        long res = -1;
        if (SharedData.CurF==null)
            return res;

        SQLiteDatabase db = SharedData.db;

        String sfID1 = String.valueOf(SharedData.CurF.mId);

        String[] selArgsI = new String[]{sfID1,String.valueOf(vPos)};

        // Removes the image at the given position of the current figure.
        res = db.delete("Images ", "GoalID = ? and Pos = ?",
                selArgsI);
        return res;
    }
    /**
     * ЗАПИСЬ Одной ссылки
     */
    public long Link_Insert(String vLink) {
        if (SharedData.CurF==null)
            return -1;

        SQLiteDatabase db = SharedData.db;

        ContentValues cv = new ContentValues();
        // The goal id is passed as text; the integer column's affinity stores it as a number.
        cv.put("GoalID", String.valueOf(SharedData.CurF.mId));
        cv.put("Link", String.valueOf(vLink));
        // insert returns the new row id, or -1 if the row could not be written.
        long rowID = db.insert("Links", null, cv);

        return rowID;
    }
    /**
     * УДАЛЕНИЕ Одной ссылки
     */
    public long Link_Delete(String vLink) {
        long res = -1;
        if (SharedData.CurF==null)
            return res;

        SQLiteDatabase db = SharedData.db;

        String sfID1 = String.valueOf(SharedData.CurF.mId);

        String[] selArgsI = new String[]{sfID1,vLink};

        res = db.delete("Links", "GoalID = ? and Link = ?",
                selArgsI);
        return res;
    }

    /**
     * ЗАПИСЬ Одной карты
     */
    public long Map_Insert(String vMap) {
        if (SharedData.CurF==null)
            return -1;

        SQLiteDatabase db = SharedData.db;

        ContentValues cv = new ContentValues();
        cv.put("GoalID", String.valueOf(SharedData.CurF.mId));
        // ID карты пока всегда 1
        cv.put("MapID", String.valueOf(1));
        cv.put("Name", String.valueOf(vMap));
        long rowID = db.insert("Maps", null, cv);

        return rowID;
    }
    /**
     * Matches the argument against GoalID, so every map row of that goal is removed whatever its
     * MapID.
     */
    public long MAP_Delete(long vUpLevelID) {
        long res = -1;

        SQLiteDatabase db = SharedData.db;

        String sfID1 = String.valueOf(vUpLevelID);
        String[] selArgsI = new String[]{sfID1};

        res = db.delete("Maps", "GoalID = ?",
                selArgsI);
        return res;
    }

    // Добавление записи в FGRs
    public long insertFGR(SQLiteDatabase db, int IDvar, float Xvar, float Yvar) {
        // создаем объект для данных
        Log.d(LOG_TAG, "Insert in table FGRs ID = "+IDvar+" ; X = "+
                Xvar+" ; Y = "+Yvar);
        ContentValues cv = new ContentValues();
        cv.put("ID", IDvar);
        cv.put("X", Xvar);
        cv.put("Y", Yvar);
        return db.insert("FGRs", null, cv);
    }

    // Добавление записи в Vectors
    public long insertVect (SQLiteDatabase db, int ID1var,int ID2var) {

        ContentValues cv = new ContentValues();
        cv.put("ID1", ID1var);
        cv.put("ID2", ID2var);
        return db.insert("Vectors", null, cv);

    }
}
