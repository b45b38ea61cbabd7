/*
 * Keeps a growing list of figure ids reported through putNext and, unless the app is pro, runs a
 * background thread that wakes every 60 seconds. On each wake it logs the ids and, if any exist,
 * hands a randomly picked one to SharedData.main_activity.AdMobStart. Access goes through
 * getInstance, so every caller shares one list and at most one thread.
 */
package com.renbelix.mindmapgoogledrive;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class AdFgrTxtTracker {
    final String LOG_TAG = "myLogs";

    private int Fgr1Id;
    private String[] Fgr1KeyWds;
    private double Fgr1Pb;
    private int Fgr2Id;
    private String[] Fgr2KeyWds;
    private double Fgr2Pb;
    private int Fgr3Id;
    private String[] Fgr3KeyWds;
    private double Fgr3Pb;
    private int Fgr4Id;
    private String[] Fgr4KeyWds;
    private double Fgr4Pb;
    private int Fgr5Id;
    private String[] Fgr5KeyWds;
    private double Fgr5Pb;

    // putNext runs on the UI thread while the ad thread reads the list.
    List<Integer> FgrIds = Collections.synchronizedList(new ArrayList<Integer>());
    private static AdFgrTxtTracker instance;

    /**
     * The thread starts only if SharedData.is_pro is false when the single instance is first
     * created; a later change to is_pro does not start or stop it.
     */
    private AdFgrTxtTracker() {
        if(!SharedData.is_pro) {
            Thread adThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Loops for the life of the process; an interrupt is only printed, and the
                    // next cycle runs as usual.
                    while (true) {
                        try {
                            TimeUnit.SECONDS.sleep(60);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }


                        int FgrIdSize = FgrIds.size();
                        String FgrIdsStr = "";
                        for (int i = 0; i < FgrIdSize; i++) {
                            FgrIdsStr = FgrIdsStr + String.valueOf(FgrIds.get(i)) + ",";
                        }
                        Log.d(LOG_TAG, FgrIdsStr);

                        //get ID of fragment to be Advertised
                        if (FgrIdSize > 0) {
                            int RandFgrId = getRandFgr();
                            Log.d(LOG_TAG, "rand fgr to be Advertised = " + RandFgrId);
                            SharedData.main_activity.AdMobStart(RandFgrId);
                        }
                    }
                }
            });

            adThread.start();
        }
    }

    public static AdFgrTxtTracker getInstance(){
        if(instance == null ){
            instance = new AdFgrTxtTracker();
        }
        return instance;
    }

    /**
     * Duplicates are kept, so an id reported more often is more likely to be picked.
     */
    public void putNext(int vFgrId) {
        FgrIds.add(vFgrId);
        int FgrIdSize = FgrIds.size();
        String FgrIdsStr = "";
        for (int i = 0; i<FgrIdSize; i++){
            FgrIdsStr = FgrIdsStr + String.valueOf(FgrIds.get(i)) + ",";
        }
        Log.d(LOG_TAG, FgrIdsStr);

    }

    /**
     * Picks uniformly by index, so with [5, 5, 7] the id 5 comes back with chance 2/3. The caller
     * must ensure the list is non-empty, since nextInt(0) throws.
     */
    private int getRandFgr(){
        int FgrIdSize = FgrIds.size();
        int index;
        Random r = new Random();
        index = r.nextInt(FgrIdSize);
        return FgrIds.get(index);
    }

}
