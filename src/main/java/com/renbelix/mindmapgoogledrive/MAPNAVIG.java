/*
 * Keeps the map being shown and a stack of the maps left behind. FW opens a map reached through a
 * figure and pushes the current one, and BC pops the last one back; both reset the activity's
 * fragments and center and fit the map they show.
 */
package com.renbelix.mindmapgoogledrive;

import android.content.Context;

import java.util.ArrayList;

public class MAPNAVIG {
    final String LOG_TAG = "myLogs";
    public MAP M;
    public MAP MainM;
    public ArrayList<MAP> Maps=new ArrayList<MAP>();
    private String Path;
    private Context ctx;
    /**
     * Opens the database, creates the FGRCOUNTER row when it is missing, and loads the main map
     * (parent 0, map 1) as the current one.
     */
    public MAPNAVIG(Context context,int mode){
        ctx=context;
        SharedData.dbh = new DBHelper(context, 2);
        SharedData.db = SharedData.dbh.getReadableDatabase();
        if (!SharedData.getFGRCOUNTER())
            SharedData.setSettings_FGRCounter(SharedData.FGRCounter);
        MainM=new MAP(0,1,SharedData.WHalf,SharedData.HHalf);
        M=MainM;
    };

    /**
     * Opens Mto as the current map and returns a trail string such as "Main --> figure text :
     * Sub". The map is centered before it is fitted, because SizeToMatchParent snapshots the
     * positions it finds and scales them about the view center.
     */
    public String FW(FGR Fto,MAP Mto) {
        MAP M1;
        ((MainActivity) ctx).fnav.replaceAllFrags();
        ((MainActivity) ctx).tt.setCurF(null);
        ((MainActivity) ctx).tt.setM(Mto);
        ((MainActivity) ctx).tt.W=SharedData.W;
        ((MainActivity) ctx).tt.H=SharedData.H;
        ((MainActivity) ctx).tt.HHalf=SharedData.HHalf;
        ((MainActivity) ctx).tt.WHalf=SharedData.WHalf;
        Mto.setCenter(SharedData.WHalf,SharedData.HHalf);
        Mto.setDY(-SharedData.NavBarHeight/2);
        Mto.MoveToCenter(SharedData.WHalf,SharedData.HHalf);
        Mto.SizeToMatchParent(((MainActivity) ctx).tt);
        Maps.add(M);
        M1=M;
        M=Mto;
        Path=M1.Name+" --> "+Fto.text+" : "+Mto.Name;
        return Path;
    }

    /**
     * Returns to the most recently left map and makes it current; with an empty stack it returns
     * null and the current map stays as it was.
     */
    public MAP BC(){
        MAP M2=null;
        try {
            ((MainActivity) ctx).fnav.replaceAllFrags();
            if (Maps.size() > 0) {
                M2 = Maps.get(Maps.size() - 1);
                Maps.remove(Maps.size() - 1);
                ((MainActivity) ctx).tt.setM(M2);
                M2.setCenter(SharedData.WHalf,SharedData.HHalf);
                M2.MoveToCenter(SharedData.WHalf,SharedData.HHalf);
                M2.SizeToMatchParent(((MainActivity) ctx).tt);
                M=M2;
            }
        }catch (Exception e) {}
        return M2;
    }
}
