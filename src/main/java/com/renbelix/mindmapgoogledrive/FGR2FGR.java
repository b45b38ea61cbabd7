/*
 * Tracks and draws a link between the current node Af and a second node B, using the Vectors table
 * in SharedData.db, where each row links ID1 to ID2. The constructor caches the IDs of nodes Af
 * links to and of nodes linking to Af. moveB sets B, the midpoint with point A and whether a link
 * between them already exists. draw shows a circle and an arrow at the midpoint, and Delete
 * removes the found link. A is read from SharedData.WHalf and getHAbovFragHalf, not from Af. moveB
 * must run before draw, IsUponMe or Delete, since they use the values it sets.
 */
package com.renbelix.mindmapgoogledrive;

import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class FGR2FGR {
    final String LOG_TAG = "myLogs";
    /**
     * Midpoint of A and B, set by moveB. The circle, arrow and hit square are centred here.
     */
    float ABMIDx;
    float ABMIDy;
    int Ax = SharedData.WHalf;
    int Ay = SharedData.getHAbovFragHalf();
    float Bx;
    float By;
    /**
     * IDs of nodes Af links to (rows with ID1 = Af), held as the strings read from the cursor.
     * moveB and Delete index into this list.
     */
    private ArrayList<String> ID2s = new ArrayList<String>();
    /**
     * IDs of nodes linking to Af (rows with ID2 = Af).
     */
    private ArrayList<String> ID1s = new ArrayList<String>();
    Boolean DeleteVect=false;
    /**
     * True when the found link runs from Af to B, so Delete trims ID2s. False means it runs from B
     * to Af, and ID1s is trimmed.
     */
    Boolean DeleteVectAB=true;
    FGR Af;
    FGR Bf;
    int DeleteVectID1;
    int DeleteVectID2;
    int DeleteVectID1i;
    int DeleteVectID2i;
    double k;
    /**
     * Half-size of the hit square and length of the arrow, twice SharedData.R and refreshed on
     * each draw.
     */
    int r;

    public FGR2FGR(FGR vCurF) {
        r = (int) (2*SharedData.R);
        try {
            Af = vCurF;
            String sCurFID = String.valueOf(vCurF.mIdget());
            String[] selArgsI = {sCurFID};
            String selI = "ID1 = ?";
            // Both queries use Af's ID, and an empty result simply leaves its list empty.
            Cursor cI = SharedData.db.query("Vectors", null, selI, selArgsI, null, null, null);
            if (cI != null) {
                if (cI.moveToFirst()) {

                    do{


                        ID2s.add(cI.getString(cI.getColumnIndex("ID2")));

                    }while (cI.moveToNext());
                }
                cI.close();
            }

            String selI2 = "ID2 = ?";
            Cursor cI2 = SharedData.db.query("Vectors", null, selI2, selArgsI, null, null, null);
            if (cI2 != null) {
                if (cI2.moveToFirst()) {

                    do{


                        ID1s.add(cI2.getString(cI2.getColumnIndex("ID1")));

                    }while (cI2.moveToNext());
                }
                cI2.close();
            }
        }
        catch (Exception ex){}
    }
    public void setDeleteVect(boolean sdv){
        DeleteVect = sdv;
    }
    public void moveB(FGR NeaF){
        try {
            Bx = NeaF.X;
            By = NeaF.Y;
            ABMIDx = (Ax + Bx)/2;
            ABMIDy = (Ay + By)/2;

            int NeaFId = NeaF.mIdget();

            // Outgoing links are checked first, so when links exist in both directions the Af to B
            // row is picked. Example: Af has ID 5, ID2s holds "7" and B has ID 7, which gives ID1
            // 5, ID2 7 and index 0 in ID2s.
            int ID2Size = ID2s.size();
            if (ID2Size > 0) {
                for (int i = 0; i < ID2Size; i++) {
                    if (NeaFId == Integer.parseInt(ID2s.get(i))) {
                        DeleteVect = true;
                        DeleteVectID1 = Af.mIdget();
                        DeleteVectID2 = NeaF.mIdget();
                        DeleteVectAB = true;
                        DeleteVectID2i = i;
                        return;
                    }
                }
            }

            int ID1Size = ID1s.size();
            if (ID1Size>0){
                for (int i = 0; i<ID1Size; i++) {
                    if (NeaFId == Integer.parseInt(ID1s.get(i))) {
                        DeleteVect = true;
                        DeleteVectID1 = NeaF.mIdget();
                        DeleteVectID2 = Af.mIdget();
                        DeleteVectAB = false;
                        DeleteVectID1i = i;
                        return;
                    }
                }
            }
            // No link exists in either direction.
            DeleteVect = false;
        }
        catch (Exception ex){}
    }
    public void draw(Canvas canvas,Paint vp, Paint vpthin) {

        r = (int) (2*SharedData.R);
        canvas.drawCircle(ABMIDx, ABMIDy, 2*SharedData.R, vp);

        Ax = SharedData.WHalf;
        Ay = SharedData.getHAbovFragHalf();

        // When B is level with the centre, By - Ay is zero. This branch draws a horizontal arrow
        // through the midpoint, pointing at B, so that k is never divided by zero.
        if ((By)==SharedData.getHAbovFragHalf()){
            float x3 = ABMIDx;
            float x4 = ABMIDx;
            float y3 = ABMIDy - 2*SharedData.R;
            float y4 = y3 + 4*SharedData.R;
            if (Ax < Bx) {
                // The shaft runs from R left of the midpoint to 3R right of it, and the head arms
                // start 2R above and below the midpoint. The else case mirrors this for B on the
                // left.
                float x1 = (int) (ABMIDx - SharedData.R);
                float x2 = (int) (x1 + 4*SharedData.R);
                float y1 = By;
                float y2 = By;
                canvas.drawLine(x1, y1, x2, y2, vpthin);
                canvas.drawLine(x3, y3, x2, y2, vpthin);
                canvas.drawLine(x4, y4, x2, y2, vpthin);
            }
            else {
                float x1 = (int) (ABMIDx + SharedData.R);
                float x2 = (int) (x1 - 4*SharedData.R);
                float y1 = By;
                float y2 = By;
                canvas.drawLine(x1, y1, x2, y2, vpthin);
                canvas.drawLine(x3, y3, x2, y1, vpthin);
                canvas.drawLine(x4, y4, x2, y2, vpthin);
            }
        }
        else{
            // k is dx/dy of AB. With d = r / sqrt(1 + k*k), points 1 and 2 lie at (a -/+ d, b +/-
            // d*k), r away on the perpendicular through the midpoint, and points 3 and 4 lie at (a
            // -/+ d*k, b -/+ d), r away along AB. The head goes to point 4 when B is below A and
            // to point 3 otherwise, so it faces B. With r = 60 and k = 0, the shaft spans (a,
            // b-60) to (a, b+60) and the arms start at (a-60, b) and (a+60, b).
            k = (Bx-Ax)/(By-Ay);
            if (Ax < Bx) {
                float a = (int) ABMIDx;
                float b = (int) ABMIDy;
                float x1 = a - (float) (r * r / Math.sqrt(r * r + Math.pow(r * k, 2)));
                float x2 = a + (float) (r * r / Math.sqrt(r * r + Math.pow(r * k, 2)));
                float y1 = (float) ((-(x1 - a) * k) + b);
                float y2 = (float) ((-(x2 - a) * k) + b);
                float y3 = b - (float) (r * r / Math.sqrt(r * r + Math.pow(r * k, 2)));
                float y4 = b + (float) (r * r / Math.sqrt(r * r + Math.pow(r * k, 2)));
                float x3 = (float) (((y3 - b) * k) + a);
                float x4 = (float) (((y4 - b) * k) + a);
                if (Ay < By) {
                    canvas.drawLine(x3, y3, x4, y4, vpthin);
                    canvas.drawLine(x1, y1, x4, y4, vpthin);
                    canvas.drawLine(x2, y2, x4, y4, vpthin);
                }
                else {
                    canvas.drawLine(x3, y3, x4, y4, vpthin);
                    canvas.drawLine(x1, y1, x3, y3, vpthin);
                    canvas.drawLine(x2, y2, x3, y3, vpthin);
                }
            }
            else {
                // Same geometry, with the midpoint and offsets truncated to int.
                int a = (int) ABMIDx;
                int b = (int) ABMIDy;
                int x1 = a - (int) (r * r / Math.sqrt(r * r + Math.pow(r * k, 2)));
                int x2 = a + (int) (r * r / Math.sqrt(r * r + Math.pow(r * k, 2)));
                float y1 = (float) ((-(x1 - a) * k) + b);
                float y2 = (float) ((-(x2 - a) * k) + b);
                int y3 = b - (int) (r * r / Math.sqrt(r * r + Math.pow(r * k, 2)));
                int y4 = b + (int) (r * r / Math.sqrt(r * r + Math.pow(r * k, 2)));
                float x3 = (float) (((y3 - b) * k) + a);
                float x4 = (float) (((y4 - b) * k) + a);
                if (Ay < By) {
                    canvas.drawLine(x3, y3, x4, y4, vpthin);
                    canvas.drawLine(x1, y1, x4, y4, vpthin);
                    canvas.drawLine(x2, y2, x4, y4, vpthin);
                    return;
                }
                canvas.drawLine(x3, y3, x4, y4, vpthin);
                canvas.drawLine(x1, y1, x3, y3, vpthin);
                canvas.drawLine(x2, y2, x3, y3, vpthin);
            }
        }
    }

    public boolean IsUponMe(float vX, float vY){
        // Hit test on the square of half-size r around the midpoint.
        return (vX>=(ABMIDx-r) && vX<=(ABMIDx+r) && vY>=(ABMIDy-r) && vY<=(ABMIDy+r));
    }
    public void Delete(){
        try {
            // Relies on an earlier moveB that found a link: the two IDs and the list index come
            // from that call, and the cached entry is removed by index.
            String sID1 = String.valueOf(DeleteVectID1);
            String sID2 = String.valueOf(DeleteVectID2);
            String[] selArgsI = {sID1, sID2};
            SharedData.db.delete("Vectors", "ID1 = ? AND ID2 = ? ", selArgsI);
            if (DeleteVectAB) {
                ID2s.remove(DeleteVectID2i);
            } else {
                ID1s.remove(DeleteVectID1i);
            }
        }
        catch (Exception ex){}
    }
    public void Add(int vID1, int vID2){
        // Records vID2 in the outgoing list, so a later moveB towards that node finds the link.
        ID2s.add(String.valueOf(vID2));
    }
}
