/*
 * Actor figure on the map, drawn as a stick person: a head circle of radius R/2 centred on (X,Y),
 * a body line, arms and an arc for the legs, with the label inside the head. It follows
 * FGRGOALIDEA in its parcel, XML and database constructors, and marks the data rows it starts with
 * GoalType 0.
 */
package com.renbelix.mindmapgoogledrive;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import org.xmlpull.v1.XmlPullParser;

public class FGRUSER extends FGR {

	public static final Parcelable.Creator<FGR> CREATOR =new Parcelable.Creator<FGR>() {
        
        @Override
        public FGR[] newArray(int size) {
                return new FGR[size];
        }
        
        @Override
        public FGR createFromParcel(Parcel source) {
                return new FGRUSER(source);
        }
	};
	
	private FGRUSER(Parcel parcel) {
		super();
		mId=parcel.readInt();
		c=parcel.readInt();
	}

	
	public FGRUSER(XmlPullParser xpp) {
		super(xpp);
		p1.setColor(Color.RED);
	    pTx.setColor(Color.BLACK);
	    pTx.setTextSize(TxtSize);
	    pTx.setTextAlign(Paint.Align.CENTER);
	}

	protected FGRUSER(int vTxtSize) {
		super(vTxtSize);
	}

	protected FGRUSER(
			XmlPullParser xpp
			,SQLiteDatabase db, int varPrntFgrID, int varMapID) {
		super(xpp,db, varPrntFgrID, varMapID);
	}

	@Override
	public void setDefaultP1(){
		p1.setColor(SharedData.FGRGOALIDEAColor);
	}

	protected FGRUSER() {
		super();
		// p1 becomes the shared SharedData.pFGRUSER object, so a setColor on it changes every
		// actor that holds that paint.
		p1=SharedData.pFGRUSER;
	}
	
	@Override
	public void Paint(Canvas canvas) {
		// Worked case with R=40 and X=Y=100: the arms run at y=130 from x=80 to 120, and the body
		// runs from y=100 down to 140. The arc's box spans x 80..120 and y 140..180, and sweeping
		// -180 degrees from 0 traces the upper half of that box, an upside-down U for the legs.
		float left=X-R/2;
        float right=X+R/2;
        float vertical=Y+R*3/4;
        float horizontal=Y+R*1;
        RectF rf=new RectF(left,horizontal,left+R,horizontal+R);
        canvas.drawLine(left, vertical, right, vertical, SharedData.pFGRUSERBorder);
        canvas.drawArc(rf, 0.0F, -180,false, SharedData.pFGRUSERBorder);
        canvas.drawLine(X, Y, X, horizontal, SharedData.pFGRUSERBorder);

		// The head is painted after the body line, so its fill covers the part of the line that
		// falls inside the circle.
		canvas.drawCircle(X, Y, R/2, p1);
		canvas.drawCircle(X, Y, R/2, SharedData.pFGRUSERBorder);
		canvas.drawText(text, X, Y+TxtSizeHalf, pTx);
	}

	@Override
	public void PaintGray(Canvas canvas) {
		float left=X-R/2;
		float right=X+R/2;
		float vertical=Y+R*3/4;
		float horizontal=Y+R*1;
		RectF rf=new RectF(left,horizontal,left+R,horizontal+R);
		canvas.drawLine(left, vertical, right, vertical, SharedData.pFGRUSERBorder);
		canvas.drawArc(rf, 0.0F, -180.0F,false, SharedData.pFGRUSERBorder);
		canvas.drawLine(X, Y, X, horizontal, SharedData.pFGRUSERBorder);
		
		canvas.drawCircle(X, Y, R/2, SharedData.pFGRUSERBorder);
		canvas.drawText(text, X, Y+TxtSizeHalf, pTx);
	}
	
	@Override
	public void InitDataRow(
			int varPrntFgrID
			,int varMapID){
		super.InitDataRow(varPrntFgrID,varMapID);
		cv.put("GoalType", 0);
	}
}
