/*
 * Circular map figure for goals and ideas: it draws a filled circle with a border and a centred
 * label, is rebuilt from a parcel, from XML, or from XML plus a database, and tags the data rows
 * it starts with GoalType 1. The XML constructors swap in the shared object
 * SharedData.pFGRGOALIDEA as p1, so a colour change on that paint reaches every figure holding it.
 */
package com.renbelix.mindmapgoogledrive;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class FGRGOALIDEA extends FGR {

	public static final Parcelable.Creator<FGR> CREATOR =new Parcelable.Creator<FGR>() {
        
        @Override
        public FGR[] newArray(int size) {
                return new FGR[size];
        }
        
        @Override
        public FGR createFromParcel(Parcel source) {
                return new FGRGOALIDEA(source);
        }
	};
	
	public ArrayList<String>	Maps = new ArrayList<String> ();
	public Boolean hasSubMaps = false;
	
	@Override
	public void setDefaultP1(){
		p1.setColor(SharedData.FGRGOALIDEAColor);
	}

	
	protected FGRGOALIDEA() {
		super();
		p1.setColor(c);
	}
	
	protected FGRGOALIDEA(int vTxtSize) {
		super(vTxtSize);
	}

	/**
	 * Reads the id and then the colour; a parcel is read in the order it was written, so the
	 * writing side has to put them in this same sequence.
	 */
	private FGRGOALIDEA(Parcel parcel) {
		super();
		mId=parcel.readInt();
		c=parcel.readInt();
	}

	public FGRGOALIDEA(XmlPullParser xpp) {
		super(xpp);
		p1=SharedData.pFGRGOALIDEA;
	}

	protected FGRGOALIDEA(
			XmlPullParser xpp
			,SQLiteDatabase db, int varPrntFgrID, int varMapID) {
		super(xpp,db, varPrntFgrID, varMapID);
		p1=SharedData.pFGRGOALIDEA;
	}

	@Override
	public void Paint(Canvas canvas) {
		canvas.drawCircle(X, Y, R, p1);
		canvas.drawCircle(X, Y, R, pFGRUSERBorder);
		canvas.drawText(text, X, Y+TxtSizeHalf, pTx);
	}

	@Override
	public void PaintGray(Canvas canvas) {
		// Same as Paint but without the fill, so only the outline and the label show.
		canvas.drawCircle(X, Y, R, pFGRUSERBorder);
		canvas.drawText(text, X, Y+TxtSizeHalf, pTx);
	}
	
	@Override
	public void InitDataRow(
			int varPrntFgrID
			,int varMapID){
		super.InitDataRow(varPrntFgrID,varMapID);
		cv.put("GoalType", 1);
	}
}
