/*
 * Bottom panel for naming and adding a new figure: pressing Enter in the name field, or the Add
 * button, calls AddNew. AddNew works out where the new figure sits in map coordinates and adds a
 * goal/idea figure, an actor, or both, to the current map according to FGRbyte. It inserts
 * matching FGRs rows, then clears the touch view's edit flags and rebuilds the fragments. setCtx
 * and setFGRbyte must be called first, because ctx is cast to MainActivity.
 */
package com.renbelix.mindmapgoogledrive;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class FRAGBOT0 extends Fragment {

    private Context ctx;
    private Button BtnAdd;
    private EditText etName,etDesc;
    /**
     * Bit 1 asks for a goal/idea figure and bit 2 for an actor; a value of 3 creates both.
     */
    private byte FGRbyte = 0;
	private boolean IsFGR=false,IsActor=false;

    /**
     * The flags are only ever switched on here, never back off.
     */
    public void	setFGRbyte(byte v_FGRbyte){
    	FGRbyte=v_FGRbyte;
    	if((FGRbyte & 1 )==1 ) IsFGR = true; 
    	if((FGRbyte & 2 )==2 ) IsActor = true;
    }
    
    public void setCtx(Context vCtx){
    	ctx = vCtx;
    }
    
	public FRAGBOT0() {
		super();
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater
			, ViewGroup container
			, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragbot0, null);

		etName=(EditText)v.findViewById(R.id.etName);
		etName.setSingleLine(true);
		etName.setOnKeyListener(new View.OnKeyListener()  {
			@Override
			public boolean onKey(final View v,  int keyCode,  KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						AddNew();
						InputMethodManager imm = (InputMethodManager) ctx.getSystemService(
							      Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
						return true;					
					}
				}
				return false;
			}
		});
		etDesc = (EditText)v.findViewById(R.id.etDesc); 
		// This placeholder is cleared again by onStart.
		etDesc.setText("Description...");
		BtnAdd = (Button) v.findViewById(R.id.BtnAdd);
		BtnAdd.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddNew();
	            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(
	                    Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
			}
		});
		return v;
	}
	
	@Override
	public void onStart(){
		super.onStart();
		// Each restart empties both fields and prompts for a name.
		if(etName!=null){
		etName.setText("");
	    if(etDesc!=null){
	    	etDesc.setText("");
	    	Toast.makeText(ctx, "Enter name", Toast.LENGTH_SHORT).show();
	    }
		}
	}
	
	public void AddNew(){
		// Runs even when the name turns out to be empty and nothing is added.
		SharedData.MNavig.M.
			setMinMax_with_NewFGR
				(SharedData.WHalf,SharedData.getHAbovFragHalf());
		
		String nam=String.valueOf(etName.getText());
		if(nam.equals("")){
			Toast.makeText(ctx, "Empty name", Toast.LENGTH_SHORT).show();
		}	else{
		MAP M = SharedData.MNavig.M;
		M.getSizing();
		float TxtSize = M.getTxtSize();
        float Lft,Rgt,NewX,a;
        // The screen centre's position between MinX and MaxX is carried over to the XBeg range.
        // With WHalf=200, MinX=0 and MaxX=600, a is 200/600=1/3, so MinXBeg=10 and MaxXBeg=70 give
        // NewX=30. A zero span falls back to WHalf.
        Lft=SharedData.WHalf-M.MinX;
        Rgt=M.MaxX-SharedData.WHalf;
        if(Lft+Rgt==0)
        	NewX=SharedData.WHalf;
        else{
        	a=(Lft)/(Lft+Rgt);
        	NewX=M.MinXBeg+(M.MaxXBeg-M.MinXBeg)*a;
        }
        
        float Top,Bot,NewY,b;
        Top=SharedData.getHAbovFragHalf()-M.MinY;
        Bot=M.MaxY-SharedData.getHAbovFragHalf();
        // The same mapping applied vertically, around the centre of the area above the fragment.
        if(Top+Bot==0)
        	NewY=SharedData.getHAbovFragHalf();
        else{
                b=(Top)/(Top+Bot);
                NewY=M.MinYBeg+(M.MaxYBeg-M.MinYBeg)*b;        
        }
        
		if((FGRbyte & 1 )==1 ){
			FGR F = new FGRGOALIDEA((int)TxtSize);
			
			F.R=SharedData.R;
			// The counter value is both the figure's mId and the row's ID column.
			F.mId=SharedData.IncFGRCOUNTER();
			// X and Y put the figure at the screen centre, while XBeg, YBeg and the database row
			// keep the mapped coordinates.
			F.X=SharedData.WHalf;
			F.XBeg=NewX;
			F.Y=SharedData.getHAbovFragHalf();
			F.YBeg=NewY;
			F.text=nam;
			F.mGoalDesc=String.valueOf(etDesc.getText());
			F.c=SharedData.FGRGOALIDEAColor;
			F.setDefaultP1();
			SharedData.MNavig.M.FGR_Add(F);
		    ContentValues cv=new ContentValues();
			cv.put("ID",F.mId);
			cv.put("X",String.valueOf(NewX));
			cv.put("Y",String.valueOf(NewY));
			cv.put("UpLevelID",SharedData.MNavig.M.PrntFgrId);
			cv.put("MapID",SharedData.MNavig.M.mId);
			cv.put("Name",String.valueOf(F.text));
			cv.put("GoalDesc",String.valueOf(etDesc.getText()));
			cv.put("GoalType",1);
			cv.put("Color",SharedData.FGRGOALIDEAColor);

			SharedData.db.insert("FGRs",null,cv);
		}

		// Actors also get the goal/idea colour but GoalType 0. With both bits set, two figures
		// with separate ids share the same spot.
		if((FGRbyte & 2 )==2 ){
			FGR F = new FGRUSER((int)TxtSize);
			F.R=SharedData.R;
			F.mId=SharedData.IncFGRCOUNTER();
			F.X=SharedData.WHalf;
			F.XBeg=NewX;
			F.Y=SharedData.getHAbovFragHalf();
			F.YBeg=NewY;
			F.text=nam;
			F.mGoalDesc=String.valueOf(etDesc.getText());
			F.c=SharedData.FGRGOALIDEAColor;
			F.setDefaultP1();
			SharedData.MNavig.M.FGR_Add(F);
			
			ContentValues cv=new ContentValues();
			cv.put("ID",F.mId);
			cv.put("X",String.valueOf(NewX));
			cv.put("Y",String.valueOf(NewY));
			cv.put("UpLevelID",SharedData.MNavig.M.PrntFgrId);
			cv.put("MapID",SharedData.MNavig.M.mId);
			cv.put("Name",String.valueOf(etName.getText()));
			cv.put("GoalDesc",String.valueOf(etDesc.getText()));
			cv.put("GoalType",0);
			cv.put("Color",SharedData.FGRGOALIDEAColor);
			SharedData.db.insert("FGRs",null,cv);
		}
		
		((MainActivity)ctx).tt.EditModeOn=false;
		((MainActivity)ctx).tt.addFGR=false;
		((MainActivity)ctx).tt.addActor=false;
		((MainActivity)ctx).tt.isSizable = true;
		((MainActivity)ctx).fnav.replaceAllFrags();
		((MainActivity)ctx).tt.invalidate();
	}
	}
	
	/**
	 * Stopping the panel resets the same touch-view flags as a successful add, so add mode ends
	 * whenever the panel stops.
	 */
	@Override
	public void onStop(){
		super.onStop();
		((MainActivity)ctx).tt.EditModeOn=false;
		((MainActivity)ctx).tt.addFGR=false;
		((MainActivity)ctx).tt.addActor=false;
		((MainActivity)ctx).tt.isSizable = true;
	}
}
