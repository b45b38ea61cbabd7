/*
 * Holds a link between two figures by their ids and can store it as a row of the Vectors table,
 * together with the parent figure id and the map id. It is drawn as a line with a red end mark.
 * Instances are built either from given ids or from XML read through a pull parser.
 */
package com.renbelix.mindmapgoogledrive;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VECT {
    final String  LOG_TAG   =   "myLogs";
    protected Paint p1;
    protected  long rowID;
    protected int mId1;
    protected int mId2;
    protected String mText;


    public VECT(){
        p1=new Paint();
        p1.setColor(Color.BLACK);
    }
    public  VECT(SQLiteDatabase db,int vId1,int vId2,int varPrntFgrID,int MapID){
        p1=new Paint();
        ContentValues cv=new ContentValues();
        mId1=vId1;
        mId2=vId2;
        cv.put("ID1",mId1);
        cv.put("ID2",mId2);
        cv.put("UPLVLID",varPrntFgrID);
        cv.put("MAPID",MapID);
        // insert returns the new row id, or -1 when the row could not be stored.
        rowID=db.insert("Vectors",null,cv);


    }
    public VECT(XmlPullParser xpp){
        p1=new Paint();
        p1.setColor(Color.BLACK);

        try {
            // The fixed steps expect the parser to sit on the Vector start tag, followed directly
            // by two child elements that each hold only a number, with no whitespace text between
            // tags. The last next() leaves the parser on the second child's end tag.
            xpp.next();
            xpp.next();
            mId1= Integer.parseInt(xpp.getText());
            xpp.next();
            xpp.next();
            xpp.next();
            mId2= Integer.parseInt(xpp.getText());
            xpp.next();

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    public VECT(XmlPullParser xpp,SQLiteDatabase db,int varPrntFgrID,int MapID){
        this(xpp);
        // Figure ids start at 1, so an id still 0 was not read and no row is stored.
        if (mId1==0||mId2==0)
            return;
        ContentValues cv=new ContentValues();
        cv.put("ID1",mId1);
        cv.put("ID2",mId2);
        cv.put("UPLVLID",varPrntFgrID);
        cv.put("MAPID",MapID);
        rowID=db.insert("Vectors",null,cv);
    }
    public void DrawVectEnd(float VX1,float VY1,float VX2,float VY2,Canvas canvas){
        float h=40;
        canvas.drawLine(VX1,VY1,VX2,VY2,p1);
        // The end mark is drawn only when the second point lies to the right of and below the
        // first. It is a segment of length h laid back along the line from the second point. For
        // example, from (0,0) to (30,40) the angle has cos 0.6 and sin 0.8, so the mark starts at
        // (6,8).
        if (VX1<VX2&&VY1<VY2){
                double TgAlfa=(VY2-VY1)/(VX2-VX1);
                double Alfa=Math.atan(TgAlfa);
                float X1=(float)(VX2-h*Math.cos(Alfa));
                float Y1=(float)(VY2-h*Math.sin(Alfa));
                canvas.drawLine(X1,Y1, VX2,VY2,SharedData.pMarkRed);
            }

    }
}
