/*
 * Abstract base for a mind-map node that is drawn on a canvas and stored in the SQLite tables
 * FGRs, Images and Links through SharedData.db. A node is built from an XmlPullParser placed at
 * its element. For a new node, the parsed data is then also inserted as rows. LoadImages and
 * LoadLinks fill the attachment lists from the database. X, Y and R are the current screen values,
 * while X0, Y0 and R0 hold a snapshot that Sizing and SizingR scale from, so BackUpXY must run
 * before a zoom sequence. Subclasses supply the drawing and default paint.
 */
package com.renbelix.mindmapgoogledrive;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Xml;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class FGR implements Parcelable {

    final String LOG_TAG = "myLogs";

    protected long rowID; //Saved ID (SQLite)
    public String text; //Name
    public float dragX; //rel coord
    public float dragY;
    public float XBeg=0; //rel coord
    public float YBeg=0;

    public  ArrayList<String> Images = new ArrayList<String>();
    public  ArrayList<String> Files= new ArrayList<String>();
    public  ArrayList<String> Links= new ArrayList<String>();

    protected int c; //Color
    protected int mId; //ID (SQLite)
    protected String mGoalDesc;
    /**
     * X and Y are the current drawing position. X0 and Y0 are the snapshot from BackUpXY or from
     * loading, and Sizing scales from them, so moving a node without BackUpXY makes the next zoom
     * start from the old place.
     */
    public float X; //global coord
    protected float X0; //global coord
    public float Y; //global coord
    protected float Y0; //global coord
    /**
     * Radius and text sizes saved by BackUpXY. SizingR multiplies R0, so each zoom factor is
     * relative to the last backup and not cumulative.
     */
    protected float R0 = 30;
    protected int TxtSize0 = 20;
    protected int TxtSizeHalf0 = 7;
    protected Paint p1 = new Paint(); //circle paint
    protected Paint pFGRGOALIDEAGray = new Paint(SharedData.pFGRGOALIDEAGray); //circle paint gray
    protected int height;
    protected int width;
    protected Paint pTx = new Paint(); // Goal Name paint
    protected static float R_Default = 30;
    /**
     * Shared by all nodes: SizingR writes the latest radius here and to SharedData.R, which
     * FGR2FGR reads for its sizes.
     */
    public static float RCur = 30;
    public float R = 30; // Drawing radius
    protected int TxtSize = 25;
    protected int TxtSizeHalf = 7;

    public static Paint pFGRUSERBorder = new Paint(SharedData.pFGRUSERBorder);
    public static float getR_Default() {
        return R_Default;
    }

    /**
     * Field initializers have already run, so the text size set here is TxtSize's start value of
     * 25.
     */
    protected FGR(){
        try {
            pTx.setTextSize(TxtSize);
            pTx.setTextAlign(Paint.Align.CENTER);
        }
        catch (Exception ex){}
    }

    protected FGR( int vTxtSize){
        pTx.setTextSize(vTxtSize);
        pTx.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Row values for the FGRs table, filled by InitDataRow and inserted by the XML-and-database
     * constructor. setC uses its own local ContentValues and leaves this one untouched.
     */
    protected ContentValues cv = new ContentValues();

    /**
     * Updates the paint and the Color column of the row whose ID equals mId, and returns the
     * number of rows changed, which is 0 when no row has that ID.
     */
    public long setC(int v_c) {
        c = v_c;
        p1.setColor(v_c);

        String Fid = String.valueOf(mId);
        ContentValues cv = new ContentValues();
        cv.put("Color", String.valueOf(c));
        long rowsChanged = SharedData.db.update("FGRs", cv, "ID = ?", new String[]{Fid});
        return rowsChanged;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the ID and colour go into the parcel; text, position and attachment lists do not.
        parcel.writeInt(mId);
        parcel.writeInt(c);
    }

    /**
     * Fills the shared cv with the columns of a new FGRs row. The stored colour is
     * SharedData.FGRGOALIDEAColor, not the current c.
     */
    public void InitDataRow(int varPrntFgrID, int varMapID){
        try {
            cv.put("UpLevelID", varPrntFgrID);
            cv.put("MapID", varMapID);
            cv.put("Name", text);
            cv.put("ID", mId);
            cv.put("X", X);
            cv.put("Y", Y);
            cv.put("GoalDesc", mGoalDesc);
            cv.put("Color", SharedData.FGRGOALIDEAColor);
        }
        catch (Exception ex){}
    }

    //New Nodes
    protected FGR(XmlPullParser xpp, SQLiteDatabase db, int varPrntFgrID, int varMapID){
        // Parsing runs first and outside the try, so an exception thrown while parsing reaches the
        // caller and no row is inserted.
        this(xpp);
        try {
            InitDataRow(varPrntFgrID, varMapID);
            // rowID receives the SQLite row id from insert, or -1 on failure, while the ID column
            // holds mId from the XML.
            rowID = db.insert("FGRs", null, cv);

            int ImSize = Images.size();
            if (ImSize > 0) {
                for (int i = 0; i < ImSize; i++) {
                    ContentValues cvImages = new ContentValues();
                    cvImages.put("GoalID", mId);
                    cvImages.put("Image", Images.get(i));
                    // Pos keeps list order, which LoadImages restores by sorting on Pos. Links get
                    // no position column, and Files are not stored here.
                    cvImages.put("Pos", i);
                    db.insert("Images", null, cvImages);
                }
            }

            int LnkSize = Links.size();
            if (LnkSize > 0) {
                for (int i = 0; i < LnkSize; i++) {
                    ContentValues cvLinks = new ContentValues();
                    cvLinks.put("GoalID", mId);
                    cvLinks.put("Link", Links.get(i));
                    db.insert("Links", null, cvLinks);
                }
            }

        }
        catch (Exception ex){}
    }

    //For All Nodes: Load From XML
    protected FGR(XmlPullParser xpp){
        // The fixed run of next() calls below assumes one exact event layout for the name, ID,
        // description and X and Y elements, including the whitespace text events between tags. One
        // extra or missing event shifts every later read. A NumberFormatException from the ID, X
        // or Y parse is not caught here.
        int eventType;
        try {
            xpp.next();
            xpp.next();
            text = xpp.getText();
            xpp.next();
            xpp.next();
            xpp.next();
            mId = Integer.parseInt(xpp.getText());
            xpp.next();
            xpp.next();
            xpp.next();
            mGoalDesc = xpp.getText();
            // getText is null when the description element is empty, because the parser is then
            // already on its end tag, so one step fewer is taken.
            if (mGoalDesc != null) {
                xpp.next();
            }
            xpp.next();
            xpp.next();
            xpp.next();
            xpp.next();
            xpp.next();
            xpp.next();
            xpp.next();
            xpp.next();
            // Coordinates must be integer text. The value is kept as a float and copied to X0, so
            // the first zoom starts from the loaded place.
            X = Integer.parseInt(xpp.getText());
            X0 = X;
            xpp.next();
            xpp.next();
            xpp.next();
            Y = Integer.parseInt(xpp.getText());
            Y0 = Y;
            xpp.next();

            // Each of the Images, Files and Links blocks is optional. The parser steps past a block
            // only when it was there, so an absent block leaves its event to the next check.
            // Inside a block, only TEXT events are collected, because getText returns null on tags.
            eventType = xpp.next();
            if (eventType == xpp.START_TAG && xpp.getName().equals("Images")) {
                while (eventType != xpp.END_TAG || !xpp.getName().equals("Images")) {
                    String ImTxt = xpp.getText();
                    if (ImTxt != null)
                        Images.add(ImTxt);
                    eventType = xpp.next();
                }
                eventType = xpp.next();
            }
            if (eventType == xpp.START_TAG && xpp.getName().equals("Files")) {
                while (eventType != xpp.END_TAG || !xpp.getName().equals("Files")) {
                    String FlTxt = xpp.getText();
                    if (FlTxt != null)
                        Files.add(FlTxt);
                    eventType = xpp.next();
                }
                eventType = xpp.next();
            }

            // No step follows this block, so the parser is left on the Links end tag, or on the
            // first unmatched event when the block is absent.
            if (eventType == xpp.START_TAG && xpp.getName().equals("Links")) {
                while (eventType != xpp.END_TAG || !xpp.getName().equals("Links")) {
                    String FlTxt = xpp.getText();
                    if (FlTxt != null)
                        Links.add(FlTxt);
                    eventType = xpp.next();
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs even after a caught parse error, so the text paint is always set up.
        pTx.setTextSize(TxtSize);
        pTx.setTextAlign(Paint.Align.CENTER);
    }

    protected void SaveGen(Context context) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream("userData.xml");
            fos = context.openFileOutput("userData", Context.MODE_PRIVATE);

            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void LoadImages(){

        // Appends this node's rows ordered by Pos without clearing Images first, so a second call
        // duplicates entries.
        String sFgrID = String.valueOf(mId);
        String selI = "GoalID = ?";
        String[] selArgsI = new String[]{sFgrID};
        Cursor cI = SharedData.db.query("Images", null, selI, selArgsI, null, null, "Pos");
        String ImTxt;

        if (cI != null) {
            if (cI.moveToFirst()) {
                do {
                    ImTxt = cI.getString(cI.getColumnIndex("Image"));
                    Images.add(ImTxt);
                } while (cI.moveToNext());
            }
            cI.close();
        }
    }

    public void LoadLinks(){

        // Works like LoadImages but reads the Links table with no ordering, so entries come in
        // whatever order the query returns.
        String sFgrID = String.valueOf(mId);
        String selL = "GoalID = ?";
        String[] selArgsL = new String[]{sFgrID};
        Cursor cL = SharedData.db.query("Links", null, selL, selArgsL, null, null, null);
        String FlTxtL;

        if (cL != null) {
            if (cL.moveToFirst()) {
                do {
                    FlTxtL = cL.getString(cL.getColumnIndex("Link"));
                    Links.add(FlTxtL);
                } while (cL.moveToNext());
            }
            cL.close();
        }
    }


    public abstract void Paint(Canvas canvas);

    public abstract void PaintGray(Canvas canvas);

    public void PaintDragForMark(Canvas canvas){
        try {
            Point Atop;
            Point Btop;
            Point Ctop;
            Path Ptop;

            // Marks the node with a circle of radius 2R and four triangles pointing away from it.
            // Each triangle has a base 2R wide at 11/5 R from the centre and its tip at 16/5 R.
            // With R = 30, the bases sit 66 px out and the tips 96 px out.
            canvas.drawCircle(X, Y, 2 * R, SharedData.pMark);

            //top
            Atop = new Point((int) (X - R), (int) (Y - R * 11 / 5));
            Btop = new Point((int) (X + R), (int) (Y - R * 11 / 5));
            Ctop = new Point((int) (X), (int) (Y - R * 16 / 5));
            Ptop = new Path();
            Ptop.setFillType(Path.FillType.EVEN_ODD);
            Ptop.moveTo(Atop.x, Atop.y);
            Ptop.lineTo(Btop.x, Btop.y);
            Ptop.lineTo(Ctop.x, Ctop.y);
            Ptop.lineTo(Atop.x, Atop.y);
            Ptop.close();

            //bot
            Point Abot;
            Point Bbot;
            Point Cbot;
            Path Pbot;

            Abot = new Point((int) (X - R), (int) (Y + R * 11 / 5));
            Bbot = new Point((int) (X + R), (int) (Y + R * 11 / 5));
            Cbot = new Point((int) (X), (int) (Y + R * 16 / 5));
            Pbot = new Path();
            Pbot.setFillType(Path.FillType.EVEN_ODD);
            Pbot.moveTo(Abot.x, Abot.y);
            Pbot.lineTo(Bbot.x, Bbot.y);
            Pbot.lineTo(Cbot.x, Cbot.y);
            Pbot.lineTo(Abot.x, Abot.y);
            Pbot.close();

            //lft
            Point Alft;
            Point Blft;
            Point Clft;
            Path Plft;

            Alft = new Point((int) (X - R * 11 / 5), (int) (Y - R));
            Blft = new Point((int) (X - R * 11 / 5), (int) (Y + R));
            Clft = new Point((int) (X - R * 16 / 5), (int) (Y));
            Plft = new Path();
            Plft.setFillType(Path.FillType.EVEN_ODD);
            Plft.moveTo(Alft.x, Alft.y);
            Plft.lineTo(Blft.x, Blft.y);
            Plft.lineTo(Clft.x, Clft.y);
            Plft.lineTo(Alft.x, Alft.y);
            Plft.close();

            canvas.drawPath(Pbot, SharedData.pMark);
            canvas.drawPath(Ptop, SharedData.pMark);
            canvas.drawPath(Plft, SharedData.pMark);

            //rgt
            Point Argt;
            Point Brgt;
            Point Crgt;
            Path Prgt;

            Argt = new Point((int) (X + R * 11 / 5), (int) (Y - R));
            Brgt = new Point((int) (X + R * 11 / 5), (int) (Y + R));
            Crgt = new Point((int) (X + R * 16 / 5), (int) (Y));
            Prgt = new Path();
            Prgt.setFillType(Path.FillType.EVEN_ODD);
            Prgt.moveTo(Argt.x, Argt.y);
            Prgt.lineTo(Brgt.x, Brgt.y);
            Prgt.lineTo(Crgt.x, Crgt.y);
            Prgt.lineTo(Argt.x, Argt.y);
            Prgt.close();

            canvas.drawPath(Pbot, SharedData.pMark);
            canvas.drawPath(Ptop, SharedData.pMark);
            canvas.drawPath(Plft, SharedData.pMark);
            canvas.drawPath(Prgt, SharedData.pMark);
        }
        catch (Exception ex){}
    }

    public int mIdget() {
        return mId;
    }

    /**
     * Snapshot taken before scaling. Sizing and SizingR always scale from these values, so factors
     * passed between backups are relative to this moment.
     */
    public void BackUpXY(){
        X0 = X;
        Y0 = Y;
        R0 = R;
        SharedData.R = R;
        TxtSize0 = TxtSize;
        TxtSizeHalf0 = TxtSizeHalf;
    }

    public void Sizing(float szn, int WH, int HH){
        try {
            // Scales the distance from the point (WH, HH). With WH = 500, X0 = 600 and szn = 2, X
            // becomes 500 + 100 * 2 = 700.
            X = WH + (X0 - WH) * szn;
            Y = HH + (Y0 - HH) * szn;
        }
        catch (Exception ex){}
    }

    public Point SizingR(float szn, float sznabs){
        // Text size follows the radius: R0 = 30 and szn = 1.5 give R = 45, TxtSize 45 and
        // TxtSizeHalf 22. The returned Point carries the truncated radius and the text size.
        float RNEW = R0*szn;
        R = RNEW;
        RCur = RNEW;
        SharedData.R = RNEW;
        float TxtSizeNEW = RNEW;

        TxtSize = (int) TxtSizeNEW;
        TxtSizeHalf = TxtSize/2;
        pTx.setTextSize(TxtSize);
        Point AnswRTxSize = new Point((int) RNEW, TxtSize);
        return AnswRTxSize;
    }

    public boolean IsUponMe(float vX, float vY){
        // Hit test on the square of side 2R around the centre, not on the circle.
        return (vX>=(X-R) && vX<=(X+R) && vY>=(Y-R) && vY<=(Y+R));
    }
    public void Move(float XNEW, float YNEW){
        X = XNEW;
        Y = YNEW;
    }
    public void MoveRel(float dx, float dy){
        // Places the node at the given point minus the stored dragX and dragY offset.
        X = dx - dragX;
        Y = dy - dragY;
    }
    public void MoveDxy(float dx, float dy){
        X += dx;
        Y += dy;
    }
    public boolean isNearCurF(float vCurF_X, float vCurF_Y){
        // True when the distance is under 2R. With R = 30, a point 50 away counts (25 < 30) and a
        // point 70 away does not.
        double Dist_to_CurF = Math.sqrt(Math.pow(X - vCurF_X, 2) + Math.pow(Y - vCurF_Y, 2));
        return (Dist_to_CurF/2 < R);
    }
    public abstract void setDefaultP1();
}
