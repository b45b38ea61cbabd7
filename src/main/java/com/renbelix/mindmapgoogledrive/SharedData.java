/*
 * Holds app-wide static state shared by the activity, views and fragments: map navigation, the
 * database and its helper, screen size, the selected figure, paints, menu and edit flags,
 * preferences and a reference to the main activity. Paints get their styles in SetStartSettings,
 * which must run before drawing. The figure counter lives in FGRCounter and is mirrored in the
 * Settings row named FGRCOUNTER, which the counter methods read, update or insert.
 */
package com.renbelix.mindmapgoogledrive;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.common.api.GoogleApiClient;

public final class SharedData {
    public static MAPNAVIG MNavig;


    public static MainActivity.FNAVIG FNav;



    public static SQLiteDatabase db;
    public static DBHelper dbh;

    public static int W;
    public static int WHalf;
    public static int H;
    public static int HHalf;
    /**
     * Share of the screen height given to the bottom panel; FNAVIG's weights and the height
     * helpers below use it.
     */
    public static double ScreenFragRatio = 0.4;
    /**
     * Truncates H times the ratio to an int, e.g. H = 1000 gives 400, and the half version 200.
     */
    public static int getHAbovFrag(){
        return (int)(H*ScreenFragRatio);
    }
    public static int getHAbovFragHalf(){
        return (int)(H*ScreenFragRatio/2.0);
    }
    /**
     * Base figure radius in px; MAPViewLEdtNew previews new figures at this size and actors at
     * half.
     */
    public static float R = 30.0f;
    public static float TxtSize;
    public static int NavBarHeight = 0;

    public static FGR CurF = null;
    public static int FGRCounter;
    public static final int dlgResultURL = 0;
    public static final int dlgResultFIL = 1;
    public static final int dlgResultEDT = 2;
    public static int FGRGOALIDEAColor = Color.parseColor("#FFFFE6CF");
    public static Paint pFGRGOALIDEA = new Paint();
    public static Paint pFGRGOALIDEAGray = new Paint();
    public static Paint pFGRGOALIDEACUBE = new Paint();
    public static Paint pFGRUSER = new Paint();
    public static Paint pFGRUSERBorder = new Paint();
    public static Paint pDRAWARR = new Paint();
    public static Paint pMark = new Paint();
    public static Paint pMark2 = new Paint();
    public static Paint pMarkRed = new Paint();
    public static Paint pMarkThin1 = new Paint();
    public static Paint pMarkThin2 = new Paint();
    public static boolean MenuHasSettings = false;
    public static boolean MenuHasDelete = false;
    public static boolean MenuHasColor = false;
    public static boolean EditModeOn = false;

    public static SharedPreferences sPref;
    public static boolean is_pro = false;

    public static GoogleApiClient mGoogleApiClient;

    public static MainActivity main_activity;

    /**
     * Paints not styled here keep their default settings at this point.
     */
    public static void SetStartSettings(){
        pFGRGOALIDEAGray.setColor(Color.LTGRAY);

        pMark.setColor(Color.GREEN);
        pMark.setStrokeWidth(10.0f);
        pMark.setStyle(Paint.Style.STROKE);

        pMark2.setColor(Color.RED);
        pMark2.setStrokeWidth(10.0f);
        pMark2.setStyle(Paint.Style.STROKE);

        pMarkRed.setColor(Color.RED);
        pMarkRed.setStrokeWidth(10.0f);
        pMarkRed.setStyle(Paint.Style.STROKE);

        pMarkThin1.setColor(Color.RED);
        pMarkThin1.setStyle(Paint.Style.STROKE);
        pMarkThin1.setStrokeWidth(3.0f);

        pMarkThin2.setColor(Color.GREEN);
        pMarkThin2.setStyle(Paint.Style.STROKE);
        pMarkThin2.setStrokeWidth(3.0f);

        pFGRUSERBorder.setColor(Color.BLACK);
        pFGRUSERBorder.setStyle(Paint.Style.STROKE);
        pFGRUSERBorder.setStrokeWidth(3.0f);


    }


    /**
     * Increments in memory, then writes to the FGRCOUNTER row, which MAPNAVIG creates when it
     * opens the database.
     */
    public static int  IncFGRCOUNTER() {
        FGRCounter++;
        ContentValues cv = new ContentValues();
        cv.put("SettingVal", FGRCounter);
        db.update("Settings", cv, "SettingNam = ?", new String[] {"FGRCOUNTER"});
        return FGRCounter;
    }

    /**
     * Returns true only when a FGRCOUNTER row exists, and then loads its value into FGRCounter.
     * With no row, FGRCounter is left unchanged and false is returned.
     */
    public static boolean getFGRCOUNTER() {
        boolean FGRCOUNTERDefined = false;
        String sSetNam = "FGRCOUNTER";
        String selI = "SettingNam = ?";
        String[] selArgsI = { sSetNam };

        Cursor c = db.query("Settings", null, selI, selArgsI, null, null, null);

        if(c!= null){
            if(c.getCount() > 0){
                FGRCOUNTERDefined = true;
                if (c.moveToFirst()) {
                    FGRCounter = c.getInt(c.getColumnIndex("SettingVal"));
                }
            } else {
                FGRCOUNTERDefined = false;
            }
            c.close();
        }
        return FGRCOUNTERDefined;
    }

    /**
     * Updates the FGRCOUNTER row if present, otherwise inserts it, then sets FGRCounter to the
     * same value; it always returns true.
     */
    public static boolean setSettings_FGRCounter(int v_fgr_counter) {
        // Перевіряємо чи є запис з SettingNam = "FGRCOUNTER"
        String sSetNam = "FGRCOUNTER";
        boolean FGRCOUNTERDefined = false;

        String selI = "SettingNam = ?";
        String[] selArgsI = { sSetNam };

        Cursor c = db.query("Settings", null, selI, selArgsI, null, null, null);

        // Only the row count matters, so the cursor is closed before writing.
        if (c.getCount() > 0){
            FGRCOUNTERDefined = true;
        }
        c.close();

        if (FGRCOUNTERDefined){
            // Просто поновлюємо значення

            ContentValues cv = new ContentValues();
            cv.put("SettingVal", v_fgr_counter);
            db.update("Settings", cv, "SettingNam = ?", new String[] { sSetNam });

        } else {
            //FGRCOUNTERDefined за FALSE, треба додати значення

            ContentValues cv = new ContentValues();
            cv.put("SettingNam", sSetNam);
            cv.put("SettingVal", v_fgr_counter);
            db.insert("Settings", null, cv);
        }

        FGRCounter = v_fgr_counter;

        return true;
    }

    /**
     * Attaches a resource id to the current figure both in memory and in the database, then
     * refreshes the attachments list through FNav; CurF and FNav must be set.
     */
    public static void addLink(String ResourceId){
        CurF.Links.add(ResourceId);
        dbh.Link_Insert(ResourceId);

        FNav.RefreshAtch();
    }


}
