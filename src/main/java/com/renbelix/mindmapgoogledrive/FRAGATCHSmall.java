/*
 * Attachment list with two actions for one goal: a Drive button launches DriveActivity for a
 * result, and an other button opens ATCHOTHERDLG, whose choice comes back through
 * mResponseHandler. Depending on msg.what, the handler swaps the list for a link EditText, opens a
 * file picker whose pick is added to goal.Images and to the Images table, or opens
 * FragatchActivity. The list view, image, buttons and link field are moved in and out of RL1 by
 * hand, so each branch that hides one of them must add it back. setCtx and setIm_vs_LV must be
 * called before onCreate and onCreateView.
 */
package com.renbelix.mindmapgoogledrive;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class FRAGATCHSmall extends Fragment {

	private FGR goal;
	private Context ctx;
	Button bttn_atch_adriv; Button bttn_atch_other;
	private ImageView ivImages;
	public RelativeLayout RL1;
	private EditText etLink;
	private ListView lvSimple; 
	ATCH_Im_vs_LView Im_vs_LV;
	private ATCHOTHERDLG otherDialog;

	public void setF(FGR vF) {
		goal = vF;
	}
	
	public void setCtx(Context vCtx) {
		ctx = vCtx;
	}
	
	public void setIm_vs_LV(ATCH_Im_vs_LView vIm_vs_LV){   
		Im_vs_LV=vIm_vs_LV;
	}

	/**
	 * Removes both buttons; bttn_show adds both back.
	 */
	private void bttn_hide(){
		RL1.removeView(bttn_atch_adriv);
		RL1.removeView(bttn_atch_other);
	}
	private void bttn_show(){
		RL1.addView(bttn_atch_adriv);
		RL1.addView(bttn_atch_other);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
		// The link field is built once, here, from ctx, and is added to RL1 only when a link is
		// requested.
		etLink=new EditText(ctx);
		etLink.setSingleLine(true);
		LinearLayout.LayoutParams lpET=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		etLink.setLayoutParams(lpET);
		etLink.setOnKeyListener(new View.OnKeyListener()  {
			@Override
			public boolean onKey(final View v,  int keyCode,  KeyEvent event) {
				// Only key-down events are handled, so each press runs once; all other keys return
				// false and reach the EditText as usual.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						InputMethodManager imm = (InputMethodManager) ctx.getSystemService(
							      Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(etLink.getWindowToken(), 0);
						String link=etLink.getText().toString();
						link=(link.startsWith("http://") || link.startsWith("https://"))?link:"http://"+link;
						SharedData.addLink(link);
						RL1.removeView(etLink);
						RL1.addView(lvSimple);
						bttn_show();
						return true;					
					}
					else if (keyCode == KeyEvent.KEYCODE_BACK) {
						// Back cancels the entry: the typed text is not saved, and the list, the
						// image and the buttons are put back.
						RL1.removeView(etLink);
						RL1.addView(lvSimple);
						RL1.addView(ivImages);
						bttn_show();
						InputMethodManager imm = (InputMethodManager) ctx.getSystemService(
							      Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(etLink.getWindowToken(), 0);
						return true;					
					}
				}
				return false;
			}
		});
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater
			, ViewGroup container
			, Bundle savedInstanceState){
			View v = inflater.inflate(R.layout.fragatchsmall, null);
			ivImages=(ImageView)v.findViewById(R.id.iv_atch);
			ivImages.setImageResource(R.drawable.ic_listview_background2);
			
		RL1=(RelativeLayout)v.findViewById(R.id.RelativeLayout1);

		// The data is refreshed before the shared list view is fetched, and the list is then added
		// full-size and centred in RL1.
		Im_vs_LV.ATCHLV_refresh_data();
		lvSimple = Im_vs_LV.getATCHLV();
		lvSimple.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		RL1.addView(lvSimple,layoutParams);
		
		bttn_atch_adriv=(Button)v.findViewById(R.id.bttn_atch_adrive);
		bttn_atch_adriv.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started through MainActivity with request code 1, so the result goes to the
				// activity's onActivityResult rather than to this fragment.
				Intent intentDrive = new Intent(ctx,DriveActivity.class);
				((MainActivity) ctx).startActivityForResult(intentDrive, 1);
			}
		});
			
		bttn_atch_other=(Button)v.findViewById(R.id.bttn_atch_others);
		bttn_atch_other.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh dialog is made on each click, and it reports the user's choice through
				// mResponseHandler.
				otherDialog = new ATCHOTHERDLG(ctx,mResponseHandler);
				otherDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				otherDialog.show();
			}
			
		});
		
		return v;
	}

	/**
	 * msg.what dlgResultURL switches to link entry, dlgResultFIL opens a file picker in DCIM, and
	 * dlgResultEDT opens FragatchActivity for the goal.
	 */
	private Handler mResponseHandler =new Handler(){
		String m_chosen;

		@Override
        public void handleMessage(Message msg) {
			if(msg!=null){
				if(msg.what==SharedData.dlgResultURL){
					Toast.makeText(ctx, "Enter a link", Toast.LENGTH_SHORT).show();
					bttn_hide();
					// The list and the image are taken out so that the link field can take their
					// place, and then the soft keyboard is requested for it.
					if(lvSimple!=null){
						RL1.removeView(lvSimple);
						RL1.removeView(ivImages);
					}
					RL1.addView(etLink);
					etLink.requestFocus();
					InputMethodManager imm = (InputMethodManager) ctx.getSystemService(
						      Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(etLink, InputMethodManager.SHOW_IMPLICIT);				
				}else if(msg.what==SharedData.dlgResultFIL){
					SimpleFileDialog FileOpenDialog = new SimpleFileDialog(ctx, "FileOpen",
							new SimpleFileDialog.SimpleFileDialogListener()
							{
								@Override
								public void onChosenDir(String chosenDir)
								{
									// When a file is picked, its path joins goal.Images in memory,
									// the navigator refreshes its attachment view, and a row
									// pairing the goal id with the path is inserted into Images.
									m_chosen = chosenDir;
									Toast.makeText(ctx, "Chosen FileOpenDialog File: " + m_chosen,
											Toast.LENGTH_LONG).show();
									goal.Images.add(m_chosen);
									SharedData.FNav.RefreshAtch();
									ContentValues cv=new ContentValues();
									cv.put("GoalID", String.valueOf(goal.mId));
									cv.put("Image", String.valueOf(m_chosen));
									SharedData.db.insert("Images", null, cv);
								}
							}); 
						// The picker starts in the DCIM folder of external storage, with no
						// default file name.
						FileOpenDialog.set_Dir(Environment.getExternalStorageDirectory()+"/"+Environment.DIRECTORY_DCIM+"/");

						FileOpenDialog.Default_File_Name = "";
						FileOpenDialog.chooseFile_or_Dir();
				}
				if(msg.what==SharedData.dlgResultEDT){
					Intent intent = new Intent(ctx, FragatchActivity.class);
					// The goal travels as a Parcelable extra keyed by FGR's canonical class name.
					intent.putExtra(FGR.class.getCanonicalName(), goal);
					startActivity(intent);
				}
				
			}
        }    
    };
}
