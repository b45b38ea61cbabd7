/*
 * Attachments screen for one figure: it inflates its layout, wires the left button to the
 * navigator's atch_bot1, hides the right button, and embeds a FRAGATCHSmall that does the
 * attaching. setF, setCtx and setIm_vs_LV must be called before the view is created, because
 * onCreateView hands those values to the child and the button handlers cast ctx to MainActivity.
 */
package com.renbelix.mindmapgoogledrive;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FRAGATCH extends Fragment {

	private FGR goal;
	private Context ctx;
	TextView tvName;
	ImageButton ImgBtnLeft; ImageButton ImgBtnRight;
	private ATCH_Im_vs_LView Im_vs_LV;     

	public void setF(FGR vF){
		goal=vF;
	}

	public void setCtx(Context vCtx){
		ctx=vCtx;
	}
	
	public void setIm_vs_LV(ATCH_Im_vs_LView vIm_vs_LV){   
		Im_vs_LV=vIm_vs_LV;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Makes the system call onCreateOptionsMenu, which adds the fragatch menu.
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	public RelativeLayout RL1; 
	
	public LinearLayout LL1; 

	@Override
	public View onCreateView(
			LayoutInflater inflater
			, ViewGroup container
			, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragatch, null);
		RL1=(RelativeLayout)v.findViewById(R.id.RelativeLayout1);
		LL1=(LinearLayout)v.findViewById(R.id.LL1);
		
		tvName=(TextView)v.findViewById(R.id.tVName);
		
		ImgBtnLeft=(ImageButton)v.findViewById(R.id.imgBtnLeft);
		ImgBtnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) ctx).fnav.atch_bot1();	
			}
		});
		
		ImgBtnRight=(ImageButton)v.findViewById(R.id.imgBtnRight);
		ImgBtnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) ctx).fnav.atch_sbmp();	
			}
		});
		ImgBtnRight.setVisibility(View.GONE);
		
		{
			// replace puts the child into FrameLayout2 and drops any fragment already there, so
			// recreating the view does not stack copies.
			FRAGATCHSmall FAS = new FRAGATCHSmall();
			FAS.setCtx(ctx);
			FAS.setF(goal);
			FAS.setIm_vs_LV(Im_vs_LV);
			getFragmentManager().beginTransaction()
				.replace(R.id.FrameLayout2, FAS)
				.commit();
		}
		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The background follows the colour of SharedData.CurF, not the colour of the goal passed
		// to setF.
		RL1.setBackgroundColor(SharedData.CurF.c);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragatch, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}


	public FRAGATCH() {
		super();
	}
}
