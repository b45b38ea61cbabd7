/*
 * Holds one mind map: its figures, the links between them, and the on-screen bounding box
 * (MinX..MaxX, MinY..MaxY) that is kept in step with every move, centering and zoom. A map is
 * loaded from the Maps, FGRs and Vectors tables by parent figure id and map id, or is read from
 * XML, and is then centered with MoveToCenter and fitted with SizeToMatchParent. Figures sit both
 * in the Figures list, which sets drawing and hit-test order, and in FiguresV, indexed by figure
 * id; FGR_Add and FGR_Del keep the two in step. Zooming needs a snapshot first: BackUpXY stores
 * the current positions and bounds in the *0 fields, and Size scales from that snapshot.
 */
package com.renbelix.mindmapgoogledrive;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Point;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MAP {
    final String LOG_TAG = "myLogs";
    private int WHalf;
    private int HHalf;
    private float TxtSize;
    protected int TxtSize00;

    public String Name;
    public long rowID;
    public ArrayList<FGR> Figures=new ArrayList<FGR>();
    /**
     * Lookup by figure id; ids must lie in 0..65535 to fit.
     */
    public FGR[] FiguresV=new FGR[65536];
    public ArrayList<VECT> Vectors = new ArrayList<VECT>();
    public float MaxX=0,MaxY=0;//Maximums calculated from figures XY
    public float MinX=0,MinY=0;
    /**
     * Bounds as loaded from the database, copied at the end of the loading constructor before any
     * centering or scaling.
     */
    public float MaxXBeg=0,MaxYBeg=0;//-"- for Abs
    public float MinXBeg=0,MinYBeg=0;//-"- for Abs
    /**
     * Snapshot of the bounds taken by BackUpXY; Size scales from these values, not from the live
     * bounds.
     */
    public float MaxX0=0,MaxY0=0;
    public float MinX0=0,MinY0=0;
    private float Sizing;
    private float DY=0;
    public float SizingAbs0=1f,SizingAbs=1f;
    public int PrntFgrId;
    public int mId; //MapID
    public float dragMaxX,dragMaxY;
    public float dragMinX,dragMinY;

    public int Status;
    /**
     * Grows with the square of Sizing: at Sizing 0.5 the radius is a quarter of the default.
     */
    public float getR(){
        return  FGR.getR_Default()*Sizing*Sizing;
    }

    /**
     * Drops the figure from both the list and the id lookup, then removes every link that has it
     * at either end.
     */
    public void FGR_Del(FGR v_F){
        Figures.remove(v_F);
        int v_Id=v_F.mId;
        FiguresV[v_Id]=null;
        int MVlen=Vectors.size();
        int Vid1,Vid2;
        // Links are gathered first and removed afterwards, so the index loop never runs over a
        // list that is shrinking.
        ArrayList<VECT> Vectors2Del=new ArrayList<VECT>();
        for (int i=0;i<MVlen;i++){
            VECT V=Vectors.get(i);
            Vid1=V.mId1;
            Vid2=V.mId2;
            if(    (Vid2==v_Id)
                |  (Vid1==v_Id)) {
                Vectors2Del.add(V);
            }
        }
        int MVDellen = Vectors2Del.size();
        for (int i=0;i<MVDellen;i++){
            VECT V=Vectors2Del.get(i);
            Vectors.remove(V);
        }
        // A goal figure with submaps also takes its stored submap along: the Maps rows whose
        // GoalID is this id and the FGRs rows whose UpLevelID is this id, both only for MapID 1.
        if (v_F instanceof FGRGOALIDEA){
            if (((FGRGOALIDEA) v_F).hasSubMaps) {
                //DELETING submaps data
                SharedData.dbh.getTableRowCount(SharedData.db, "Maps");
                String[] selArgs_M = new String[2];
                selArgs_M[0] = String.valueOf(v_Id);
                selArgs_M[1] = "1";
                SharedData.db.delete("Maps ", "GoalID = ? and MapID = ?", selArgs_M);
                SharedData.dbh.getTableRowCount(SharedData.db, "Maps");

                SharedData.dbh.getTableRowCount(SharedData.db, "FGRs");
                SharedData.db.delete("FGRs ", "UpLevelID = ? and MapID = ?", selArgs_M);
                SharedData.dbh.getTableRowCount(SharedData.db, "FGRs");

                //DELETING submaps data - END
            }
        }
    }
    public void FGR_Add(FGR v_F){
        Figures.add(v_F);
        int v_Id=v_F.mId;
        FiguresV[v_Id]=v_F;
    }

    public void DrawFigures(Canvas canvas){
        int MFlen=Figures.size();
        for (int i=0;i<MFlen;i++){
            Figures.get(i).Paint(canvas);
        }
    }

    public void FGR_DrawFiguresGray(Canvas canvas) {
        int MFlen=Figures.size();
        for (int i=0;i<MFlen;i++){
            Figures.get(i).Paint(canvas);
        }
    }

    /**
     * Called on touch-down: stores the offset from the touch point to each figure and to each
     * bound, which the move handlers below use to place the bounds.
     */
    public void FGR_setdragXY_onTouch(float evX,float evY){
        int Flen=Figures.size();
        for (int i=0;i<Flen;i++){
            Figures.get(i).dragX=evX-Figures.get(i).X;
            Figures.get(i).dragY=evY-Figures.get(i).Y;
        }
        dragMaxX=evX-MaxX;
        dragMinX=evX-MinX;
        dragMaxY=evY-MaxY;
        dragMinY=evY-MinY;
    }

    /**
     * Needs FGR_setdragXY_onTouch at touch-down first. Each bound is set to the touch point minus
     * its stored offset, so all four move by the same amount: MaxX 500 touched at 200 gives an
     * offset of -300, and a move to 250 gives MaxX 550.
     */
    public void FGR_MoveRel_onACTION_MOVE(float evX,float evY){
        int Flen=Figures.size();
        for (int i=0;i<Flen;i++){
            Figures.get(i).MoveRel(evX,evY);
        }
        MaxX=evX-dragMaxX;
        MinX=evX-dragMinX;
        MaxY=evY-dragMaxY;
        MinY=evY-dragMinY;
    }

    /**
     * Like FGR_MoveRel_onACTION_MOVE but leaves CurF where it is; each other figure for which
     * isNearCurF, tested with the half-width and SharedData.getHAbovFragHalf(), returns true is
     * passed to F2F.moveB.
     */
    public void FGR_MoveRelNearCurF(float evX,float evY,FGR CurF,FGR NeaF,FGR2FGR F2F){
        int Flen=Figures.size();
        FGR iFGR;
        for (int i=0;i<Flen;i++){
            iFGR=Figures.get(i);
            if (!iFGR.equals(CurF)) {
                iFGR.MoveRel(evX,evY);
                if (iFGR.isNearCurF(WHalf,SharedData.getHAbovFragHalf())) {
                    F2F.moveB(iFGR);
                }
            }
        }
        MaxX=evX-dragMaxX;
        MinX=evX-dragMinX;
        MaxY=evY-dragMaxY;
        MinY=evY-dragMinY;
    }

    /**
     * Returns the first figure in list order that reports the point as on it, or null when none
     * does.
     */
    public FGR FGR_FindTouched(float evX,float evY){
        int Flen=Figures.size();
        FGR fgr;
        for (int i=0;i<Flen;i++){
            fgr=Figures.get(i);
            if (fgr.IsUponMe(evX,evY)){
                return fgr;
            }
        }
        return null;
    }

    public int FGR_getSize(){
        return Figures.size();
    }

    public float getTxtSize(){
        return TxtSize;
    }

    public float getSizing(){
        return Sizing;
    }

    public void setDY(float vDY){
        DY=vDY;
    }

    public float getMAPCtrX(){
        float MCtrX=0;
        MCtrX=MinX + (MaxX - MinX) / 2;
        return MCtrX;
    }

    public float getMAPCtrY(){
        float MCtrY=0;
        MCtrY=MinY + (MaxY - MinY) / 2;
        return MCtrY;
    }

    /**
     * Maps X onto the box so that the center is 0 and the edges are -1 and +1: MinX 100 and MaxX
     * 300 give center 200, and vX 250 gives 50/100 = 0.5. A box of zero width returns 0 and avoids
     * dividing by zero.
     */
    public double getRelCtrX(float vX){
        double RelX=0;
        if (MaxX!=MinX) {
            RelX=(vX - getMAPCtrX()) / ((MaxX - MinX) / 2);
        }
        return RelX;
    }

    public double getRelCtrY(float vY){
        double RelY=0;
        if (MaxY!=MinY) {
            RelY=(vY - getMAPCtrY()) / ((MaxY - MinY) / 2);
        }
        return RelY;
    }

    public void setCenter(int varWHalf,int varHHalf){
        WHalf = varWHalf;
        HHalf = varHHalf;
    }

    /**
     * Reads three text nodes in a fixed order, with next() skipping the nodes between them: parent
     * figure id, map id, then name. An XML or I/O error is printed and leaves the remaining fields
     * at their defaults; non-numeric text throws NumberFormatException, which is not caught here.
     */
    public MAP(XmlPullParser xpp){
        try {
            WHalf=SharedData.WHalf;
            HHalf=SharedData.HHalf;
            xpp.next();
            PrntFgrId=Integer.parseInt(xpp.getText());
            xpp.next();//Here XmlPullParser.IGNORABLE_WHITESPACE goes but we do not use it
            xpp.next();
            xpp.next();
            mId=Integer.parseInt(xpp.getText());
            xpp.next();
            xpp.next();
            xpp.next();
            Name=xpp.getText();
            xpp.next();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public MAP(XmlPullParser xpp,SQLiteDatabase db){
        this(xpp);
        try {
            ContentValues cvMAP = new ContentValues();
            cvMAP.put("GoalID", PrntFgrId);
            cvMAP.put("MapID", mId);
            cvMAP.put("Name", Name);
            // SQLiteDatabase.insert returns -1 on failure, and any exception is ignored, so rowID
            // is -1 or left at 0 when no row was written.
            rowID = db.insert("Maps", null, cvMAP);
        }
        catch (Exception e){
        }

    }

    /**
     * Loads the map's name, its figures and their links from the database and builds the bounding
     * box from the stored coordinates.
     */
    public MAP(int varPrntFgrID,int varMapID,int vWHalf,int vHHalf){
        PrntFgrId=varPrntFgrID;
        mId=varMapID;
        WHalf = vWHalf;
        HHalf = vHHalf;

        String sPrntFgrID=String.valueOf(varPrntFgrID);
        String sMapID=String.valueOf(varMapID);
        String selectM="GoalID = ? AND MapID = ?";
        String[] selectArgsM=new String[] {sPrntFgrID,sMapID};
        Cursor cM=SharedData.db.query("Maps",null,selectM,selectArgsM,null,null,null);
        if (cM!=null){
            if (cM.moveToFirst()) {
                Name=cM.getString(cM.getColumnIndex("Name"));
                SharedData.dbh.logCursor(cM);
            }
            else{
                // Sizing is set only when no Maps row matches; otherwise it stays 0 until
                // SizeToMatchParent or Size sets it.
                Sizing=1;
            }
            cM.close();
        }

        String selectF="UpLevelID = ? AND MapID = ?";
        String[] selectArgsF=new String[] {sPrntFgrID,sMapID};
        Cursor cF=SharedData.db.query("FGRs",null,selectF,selectArgsF,null,null,null);
        if (cF!=null){
            if (cF.moveToFirst()){
                int FId;
                float FX,FY;
                int FGoalType;
                do{
                    FGoalType=Integer.parseInt(cF.getString(cF.getColumnIndex("GoalType")));
                    FGR F;
                    // GoalType 0 becomes a plain user figure and 1 a goal figure; rows of any
                    // other type are skipped.
                    if (FGoalType==0){
                        F=new FGRUSER();
                        F.mId=FId=Integer.parseInt(cF.getString(cF.getColumnIndex("ID")));
                        F.X=F.XBeg=FX=Float.parseFloat(cF.getString(cF.getColumnIndex("X")));
                        F.Y=F.YBeg=FY=Float.parseFloat(cF.getString(cF.getColumnIndex("Y")));

                        F.text=cF.getString(cF.getColumnIndex("Name"));
                        F.mGoalDesc=cF.getString(cF.getColumnIndex("GoalDesc"));
                        F.c=Integer.parseInt(cF.getString(cF.getColumnIndex("Color")));
                        F.p1.setColor(F.c);
                        Figures.add(F);
                        FiguresV[FId]=F;

                        // A MinX of zero counts as not yet set, so the current X seeds it. For X
                        // values 100, 40 and 300, MinX goes 0, 100, 40 and MaxX goes 0, 100, 300.
                        MinX=0.0f==MinX?FX:MinX;
                        MinY=0.0f==MinY?FY:MinY;

                        MinX=(FX<=MinX)?FX:MinX;
                        MinY=(FY<=MinY)?FY:MinY;

                        MaxX=(FX>=MaxX)?FX:MaxX;
                        MaxY=(FY>=MaxY)?FY:MaxY;
                    }
                    if (FGoalType==1){
                        F=new FGRGOALIDEA();
                        F.mId=FId=Integer.parseInt(cF.getString(cF.getColumnIndex("ID")));
                        F.X=F.XBeg=FX=Float.parseFloat(cF.getString(cF.getColumnIndex("X")));
                        F.Y=F.YBeg=FY=Float.parseFloat(cF.getString(cF.getColumnIndex("Y")));

                        F.text=cF.getString(cF.getColumnIndex("Name"));
                        F.mGoalDesc=cF.getString(cF.getColumnIndex("GoalDesc"));
                        F.c=Integer.parseInt(cF.getString(cF.getColumnIndex("Color")));

                        F.p1.setColor(F.c);
                        Figures.add(F);
                        FiguresV[FId]=F;

                        MinX=0.0f==MinX?FX:MinX;
                        MinY=0.0f==MinY?FY:MinY;

                        MinX=(FX<=MinX)?FX:MinX;
                        MinY=(FY<=MinY)?FY:MinY;

                        MaxX=(FX>=MaxX)?FX:MaxX;
                        MaxY=(FY>=MaxY)?FY:MaxY;

                    }
                }while (cF.moveToNext());
            }
            cF.close();
        }
        String selectV="UPLVLID = ? AND MAPID = ?";
        String[] selectArgsV=new String[] {sPrntFgrID,sMapID};
        Cursor cV=SharedData.db.query("Vectors",null,selectV,selectArgsV,null,null,null);
        if (cV!=null){
            if (cV.moveToFirst()){
                VECT V;
                Integer mId1,mId2;
                do{
                    mId1=Integer.parseInt(cV.getString(cV.getColumnIndex("ID1")));
                    mId2=Integer.parseInt(cV.getString(cV.getColumnIndex("ID2")));
                    // A link is kept only when both of its ends were loaded into this map.
                    if ((FiguresV[mId1]!=null)
                        &&
                        (FiguresV[mId2]!=null)
                       ) {
                        V=new VECT();
                        V.mId1=mId1;
                        V.mId2=mId2;
                        Vectors.add(V);
                    }
                }while (cV.moveToNext());
            }
            cV.close();
        }
        MaxXBeg=MaxX;
        MaxYBeg=MaxY;
        MinXBeg=MinX;
        MinYBeg=MinY;
    }

    public MAP(int varPrntFgrID,int varMapID,String varName){
        PrntFgrId=varPrntFgrID;
        mId=varMapID;
        Name=varName;
        WHalf = SharedData.WHalf;
        HHalf = SharedData.HHalf;
    }

    /**
     * Shifts the whole map so that figure f lands at (WHalf, HHalfnew): with WHalf 540 and f.X
     * 300, every figure and both X bounds move by +240.
     */
    public void MarkFGR(FGR f,int HHalfnew){
        try {
            int Flen=Figures.size();
            float Dx=WHalf-f.X;
            float Dy=HHalfnew-f.Y;
            for (int i=0;i<Flen;i++){
                Figures.get(i).MoveDxy(Dx, Dy);
            }
            MaxX+=Dx;
            MinX+=Dx;
            MaxY+=Dy;
            MinY+=Dy;
        }catch (Exception e){}
    }

    /**
     * Moves the center of the bounding box onto the given point: bounds 100..300 have center 200,
     * so for 540 everything shifts by +340.
     */
    public void MoveToCenter(int vTTWH,int vTTHH){
        try {
            float MapCntrX = MinX + (MaxX - MinX) / 2;
            float MapCntrY = MinY + (MaxY - MinY) / 2;
            float dMapViewCntrX = vTTWH - MapCntrX;
            float dMapViewCntrY = vTTHH - MapCntrY;
            int Flen = Figures.size();
            FGR F;
            for (int i = 0; i < Flen; i++) {
                F = Figures.get(i);
                F.MoveDxy(dMapViewCntrX, dMapViewCntrY);
            }
            MaxX += dMapViewCntrX;
            MinX += dMapViewCntrX;
            MaxY += dMapViewCntrY;
            MinY += dMapViewCntrY;
        }catch (Exception e){}
    }

    /**
     * Picks the largest scale that fits both axes, capped at 2. For a width of 1080 over a
     * 360-wide box (3) and a height of 1600 over an 800-high box (2), Sizing is 2. A box of zero
     * width divides to Infinity and is also capped at 2. The snapshot is taken before Size because
     * Size scales from it.
     */
    public void SizeToMatchParent(TuneTab vTT){
        float maxSizing=2f;
        if (Figures.size()>0) {
            float SizingX = vTT.getW() / (MaxX - MinX);
            float SizingY = vTT.getH() / (MaxY - MinY);
            float SizingMin = (SizingX < SizingY) ? SizingX : SizingY;
            Sizing = SizingMin;
            Sizing = (Sizing > maxSizing) ? maxSizing : Sizing;
            SizingAbs0=SizingAbs;
            BackUpXY();
            Point RNew_TxtSizeNew=Size(Sizing,vTT.getWHalf(),vTT.getHHalf());
            TxtSize=RNew_TxtSizeNew.y;
        }else{
            // With no figures there is nothing to scale, and only the text size is set.
            TxtSize=25f;
        }
    }

    public FGR FindCurF(float vX,float vY){
        try {
            int Mlen = Figures.size();
            FGR fgr;
            for (int i = 0; i < Mlen; i++) {
                fgr = Figures.get(i);
                if (fgr.IsUponMe(vX, vY)) {
                    return fgr;
                }
            }
        }catch (Exception e){}
        return null;
    }

    public int FLen(){
        return Figures.size();
    }

    /**
     * Scales each figure and the bounds about the view center from the snapshot made by BackUpXY:
     * MaxX0 700 about center 540 at scale 2 gives 540 + 160 * 2 = 860. SizingAbs builds up across
     * zooms as SizingAbs0 times szn. The returned point and TxtSize come from the last figure in
     * the list, so at least one figure is expected; SizeToMatchParent calls it only when the list
     * is non-empty.
     */
    public Point Size(float szn,int vViewCntrX,int vViewCntrY){
        FGR F;
        Point Rnew_TxtSizenew=null;
        Sizing = szn;
        int Flen=Figures.size();
        SizingAbs=SizingAbs0*szn;
        for (int i=0;i<Flen;i++){
            F=Figures.get(i);
            F.Sizing(szn,vViewCntrX,vViewCntrY);
            Rnew_TxtSizenew=F.SizingR(szn,SizingAbs);
        }
        TxtSize=Rnew_TxtSizenew.y;
        MaxX = vViewCntrX + (MaxX0 - vViewCntrX) * szn;
        MinX = vViewCntrX + (MinX0 - vViewCntrX) * szn;
        MaxY = vViewCntrY + (MaxY0 - vViewCntrY) * szn;
        MinY = vViewCntrY + (MinY0 - vViewCntrY) * szn;
        return Rnew_TxtSizenew;
    }

    /**
     * Ends a zoom: the total scale so far becomes the base for the next call to Size.
     */
    public void BackUp(){
        SizingAbs0=SizingAbs;
        BackUpXY();
    }

    public void BackUpXY(){
        int Mlen=Figures.size();
        for (int i=0;i<Mlen;i++){
            Figures.get(i).BackUpXY();
        }
        MaxX0=MaxX;
        MinX0=MinX;
        MaxY0=MaxY;
        MinY0=MinY;
    }

    /**
     * Rebuilds the X bounds from the current figure positions, using the same zero-as-unset rule
     * as the loader; with no figures it returns false and leaves the bounds as they are.
     */
    public boolean setMinMaxX(){
        int Flen=Figures.size();
        float FX;
        boolean hasFigures=false;
        if (Flen>0) {
            MinX=0f;
            MaxX=0f;
            for (int i=0;i<Flen;i++){
                FX=Figures.get(i).X;
                MinX=0f==MinX?FX:MinX;
                MinX=(FX<=MinX)?FX:MinX;
                MaxX=(FX>=MaxX)?FX:MaxX;
            }
            hasFigures=true;
        }
        return hasFigures;
    }

    public boolean setMinMaxY(){
        int Flen=Figures.size();
        float FY;
        boolean hasFigures=false;
        if (Flen>0) {
            MinY=0f;
            MaxY=0f;
            for (int i=0;i<Flen;i++){
                FY=Figures.get(i).Y;
                MinY=0f==MinY?FY:MinY;
                MinY=(FY<=MinY)?FY:MinY;
                MaxY=(FY>=MaxY)?FY:MaxY;

            }
            hasFigures=true;
        }
        return hasFigures;
    }

    /**
     * Only acts on an axis whose bounds have collapsed to one value. It rebuilds them from the
     * figures and then takes in the new point. When the database bounds have also collapsed, one
     * side of them is widened by the new on-screen width divided by Sizing, taking it back to
     * unscaled units: with one figure at X 540 equal to the half-width, a new point at 300 and
     * Sizing 2, MaxXBeg grows by 240 / 2 = 120. With no figures, both bounds take the new point.
     */
    public void setMinMax_with_NewFGR(float vFX,float vFY){
        if (MinX==MaxX){
            if (setMinMaxX()){
                MinX=0f==MinX?vFX:MinX;
                MinX=(vFX<=MinX)?vFX:MinX;
                MaxX=(vFX>=MaxX)?vFX:MaxX;
                if (MinXBeg==MaxXBeg){
                    if (MaxX==SharedData.WHalf){
                        MaxXBeg=MaxXBeg+(MaxX-MinX)/Sizing;
                    }else{
                        MinXBeg=MinXBeg-(MaxX-MinX)/Sizing;
                    }
                }
            }else{
                MinX=MaxX=vFX;
                MaxXBeg=MinXBeg=vFX;
            }
        }
        if (MinY==MaxY){
            if (setMinMaxY()){
                MinY=0f==MinY?vFY:MinY;
                MinY=(vFY<=MinY)?vFY:MinY;
                MaxY=(vFY>=MaxY)?vFY:MaxY;
                if (MinYBeg==MaxYBeg){
                    if (MaxY==SharedData.getHAbovFragHalf()){
                        MaxYBeg=MaxYBeg+(MaxY-MinY)/Sizing;
                    }else{
                        MinYBeg=MinYBeg-(MaxY-MinY)/Sizing;
                    }
                }
            }else{
                MinY=MaxY=vFY;
                MaxYBeg=MinYBeg=vFY;
            }
        }
    }

}
