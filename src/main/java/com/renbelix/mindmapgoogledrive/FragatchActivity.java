/*
 * Lets the user view and delete the link and file attachments of the object held in
 * SharedData.CurF, shown as a URLs tab and a Files tab. In each tab, tapping a row leaves one row
 * checked, stores its position and enables that tab's buttons. The dialog's Ok handler then edits
 * the shared list and the database. File changes also drop and rewrite every Images row for the
 * goal's mId, so Pos follows list order, and then rebuild the map list behind the file adapter.
 * When the activity stops, SharedData.FNav.RefreshAtch() is called.
 */
package com.renbelix.mindmapgoogledrive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragatchActivity extends Activity {
    FGR currentFgr;
    final String LOG_TAG = "myLogs";
    ListView lvLinks, lvFiles;
    Button BtnSetDefault_Img, BtnDel_Url, BtnDel_Fil;
    CheckedTextView tvChecked_Url, tvChecked_Fil;
    AtchListAdapter adapter_Fil;
    ArrayAdapter<String> adapter_Url;
    /**
     * One map per entry of currentFgr.Images, in the same order, so a list position is also an
     * index into Images; filled in onCreate and rebuilt by refresh_data_Fil.
     */
    ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    /**
     * -1 means no row tapped yet; the buttons that read these stay disabled until a tap stores a
     * real position.
     */
    int CheckedLVPos_Fil = -1, CheckedLVPos_Url = -1;
    final String ATTRIBUTE_NAME_TEXT = "text";
    final String ATTRIBUTE_NAME_IMAGE = "image";
    /**
     * setViewImage compares an image value against positive and negative to choose a red or green
     * background.
     */
    final int positive = android.R.drawable.arrow_up_float;
    final int negative = android.R.drawable.arrow_down_float;
    final int linkIcon = R.drawable.ic_insert_link_black_48dp;
    final int photoIcon = R.drawable.ic_insert_photo_black_48dp;
    final int fileIcon = R.drawable.ic_insert_drive_file_black_48dp;

    @Override
    protected void onStop() {
        super.onStop();
        // Edits made here act directly on the shared currentFgr lists, and RefreshAtch runs each
        // time the activity stops.
        SharedData.FNav.RefreshAtch();
    }

    /**
     * Rebuilds data from currentFgr.Images and notifies adapter_Fil, so it can only run after
     * onCreate has created that adapter.
     */
    final void refresh_data_Fil() {
            data.clear();
            int ImgCnt = currentFgr.Images.size();
            for (int i = 0; i < ImgCnt; i++) {
                Map<String, Object> m = new HashMap<String, Object>();
                m.put(ATTRIBUTE_NAME_TEXT, currentFgr.Images.get(i));
                String filPath = currentFgr.Images.get(i);
                // Example: "dir/photo.jpg" gives a last dot at 9 and extension "jpg", so
                // photoIcon; a path with no dot gives -1 and the whole path as extension. The
                // match is case-sensitive, so "PNG" gets 0.
                int LastIndOfDot = filPath.lastIndexOf(".");
                String imgPath_extension = filPath.substring(LastIndOfDot + 1);
                if (imgPath_extension.equals("gif") ||
                        imgPath_extension.equals("bmp") ||
                        imgPath_extension.equals("jpg") ||
                        imgPath_extension.equals("jpe") ||
                        imgPath_extension.equals("jpeg") ||
                        imgPath_extension.equals("png") ||
                        imgPath_extension.equals("svg") ||
                        imgPath_extension.equals("svgz") ||
                        imgPath_extension.equals("tif") ||
                        imgPath_extension.equals("tiff") ||
                        imgPath_extension.equals("ico") ||
                        imgPath_extension.equals("wbmp"))
                    m.put(ATTRIBUTE_NAME_IMAGE, photoIcon);
                else
                    m.put(ATTRIBUTE_NAME_IMAGE, 0);
                data.add(m);
            }
        adapter_Fil.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragatch);
        FGR temp = getIntent().getParcelableExtra(FGR.class.getCanonicalName());
        // currentFgr is the same object as SharedData.CurF, not a copy, so removing from its lists
        // changes the shared data.
        currentFgr = SharedData.CurF;
        LinearLayout LLImg = (LinearLayout) findViewById(R.id.tab_atch_img);
        LinearLayout LLUrl = (LinearLayout) findViewById(R.id.tab_atch_url);
        LinearLayout LLFil = (LinearLayout) findViewById(R.id.tab_atch_fil);
        // All three tab layouts take the object's colour field c as background.
        LLImg.setBackgroundColor(currentFgr.c);
        LLUrl.setBackgroundColor(currentFgr.c);
        LLFil.setBackgroundColor(currentFgr.c);
        TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() must come before addTab when the TabHost is found with findViewById.
        tabHost.setup();
        TabHost.TabSpec tabSpec;

        tabSpec = tabHost.newTabSpec("tag2");
        tabSpec.setIndicator("URLs");
        tabSpec.setContent(R.id.tab_atch_url);
        tabHost.addTab(tabSpec);

        tabSpec = tabHost.newTabSpec("tag3");
        tabSpec.setIndicator("Files");
        tabSpec.setContent(R.id.tab_atch_fil);
        tabHost.addTab(tabSpec);

        BtnDel_Url = (Button) findViewById(R.id.BtnDel_Url);
        // Kept disabled until a row is tapped, so the delete handler never reads index -1.
        BtnDel_Url.setEnabled(false);

        BtnDel_Url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder adb = new AlertDialog.Builder( FragatchActivity.this);
                adb.setTitle("Delete?");
                adb.setMessage("Are you sure you want to delete " + CheckedLVPos_Url);
                adb.setNegativeButton("Cancel", null);
                adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The link text is read before removal because Link_Delete identifies the
                        // database row by that string.
                        String RemovedLink = currentFgr.Links.get(CheckedLVPos_Url);
                        currentFgr.Links.remove(CheckedLVPos_Url);
                        SharedData.dbh.Link_Delete(RemovedLink);
                        tvChecked_Url.setChecked(false);
                        // adapter_Url wraps currentFgr.Links itself, so notifying after the list
                        // removal is enough to redraw.
                        adapter_Url.notifyDataSetChanged();
                        // The stored index no longer names a checked row, so wait for a new tap.
                        BtnDel_Url.setEnabled(false);
                    }
                });
                adb.show();
            }
        });

        lvLinks = (ListView) findViewById(R.id.tab_atch_url_lv);
        adapter_Url = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_checked, currentFgr.Links);
        lvLinks.setAdapter(adapter_Url);
        lvLinks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BtnDel_Url.setEnabled(true);
                // only the visible rows exist as child views
                int Imlen = parent.getChildCount();
                // After every visible row is cleared, the tapped row is unchecked too, so the
                // toggle below always leaves it checked.
                for (int i = 0; i < Imlen; i++)
                    ((CheckedTextView) parent.getChildAt(i)).setChecked(false);
                tvChecked_Url = (CheckedTextView) view;
                tvChecked_Url.setChecked(!tvChecked_Url.isChecked());

                CheckedLVPos_Url = position;
                // Shows the stored position as a short toast.
                Toast.makeText(FragatchActivity.this.getBaseContext(), "Checked pos = " + CheckedLVPos_Url, Toast.LENGTH_SHORT).show();
            }
        });
        BtnDel_Fil = (Button) findViewById(R.id.BtnDel_fil);
        BtnDel_Fil.setEnabled(false);

        BtnDel_Fil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder adb = new AlertDialog.Builder( FragatchActivity.this);
                adb.setTitle("Delete?");
                adb.setMessage("Are you sure you want to delete " + CheckedLVPos_Fil);
                adb.setNegativeButton("Cancel", null);
                adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The path is read by index first; remove(int) then drops exactly the
                        // checked position.
                        String ImageToDel = currentFgr.Images.get(CheckedLVPos_Fil);
                        currentFgr.Images.remove(CheckedLVPos_Fil);
                        // rewrite the goal's image rows with the new order
                        SharedData.db.delete("Images", "GoalID = ?", new String[] {String.valueOf(currentFgr.mId)});
                        // Reinserted rows get Pos 0 to n-1 from the current list order, for
                        // example [a, c] after deleting b from [a, b, c].
                        int ImLen = currentFgr.Images.size();
                        for (int i = 0; i < ImLen; i++){
                            ContentValues cvImages = new ContentValues();
                            cvImages.put("GoalID", currentFgr.mId);
                            cvImages.put("Image", currentFgr.Images.get(i));
                            cvImages.put("Pos", i);
                            SharedData.db.insert("Images", null, cvImages);
                        }
                        tvChecked_Fil.setChecked(false);
                        // adapter_Fil reads data, not Images, so data has to be rebuilt after the
                        // list change.
                        refresh_data_Fil();
                        // Both buttons are disabled because CheckedLVPos_Fil no longer names a
                        // checked row.
                        BtnSetDefault_Img.setEnabled(false); BtnDel_Fil.setEnabled(false);
                    }
                });
                adb.show();
            }
        });

        BtnSetDefault_Img = (Button) findViewById(R.id.BtnSetDefault_Img);
        BtnSetDefault_Img.setEnabled(false);
        BtnSetDefault_Img.setOnClickListener(new View.OnClickListener() {
            String m_chosen;
            @Override
            public void onClick(View v) {
                // The checkmark and buttons are cleared first, because the list order is about to
                // change.
                tvChecked_Fil.setChecked(false);
                BtnSetDefault_Img.setEnabled(false); BtnDel_Fil.setEnabled(false);
                m_chosen = currentFgr.Images.get(CheckedLVPos_Fil);
                // move the chosen image to the front
                currentFgr.Images.remove(m_chosen);
                currentFgr.Images.add(0, m_chosen);
                // Deleting and reinserting every row makes the database Pos match the new order,
                // with the chosen image at Pos 0.
                SharedData.db.delete("Images", "GoalID = ?", new String[]{String.valueOf(currentFgr.mId)});
                int ImLen = currentFgr.Images.size();
                for (int i = 0; i < ImLen; i++){
                    ContentValues cvImages = new ContentValues();
                    cvImages.put("GoalID", currentFgr.mId);
                    cvImages.put("Image", currentFgr.Images.get(i));
                    cvImages.put("Pos", i);
                    SharedData.db.insert("Images", null, cvImages);
                }
                refresh_data_Fil();
            }
        });

        lvFiles = (ListView) findViewById(R.id.tab_atch_fil_lv);
        // The initial fill repeats refresh_data_Fil's logic here because adapter_Fil is still null
        // and notifyDataSetChanged cannot be called yet.
        int FilCnt = currentFgr.Images.size();
        for (int i = 0; i < FilCnt; i++){
            String filPath = currentFgr.Images.get(i);
            int LastIndOfDot = filPath.lastIndexOf(".");
            String imgPath_extension = filPath.substring(LastIndOfDot + 1);
            Map<String, Object> m = new HashMap<String, Object>();
            m.put(ATTRIBUTE_NAME_TEXT, filPath);
            if (imgPath_extension.equals("gif") ||
                    imgPath_extension.equals("bmp") ||
                    imgPath_extension.equals("jpg") ||
                    imgPath_extension.equals("jpe") ||
                    imgPath_extension.equals("jpeg") ||
                    imgPath_extension.equals("png") ||
                    imgPath_extension.equals("svg") ||
                    imgPath_extension.equals("svgz") ||
                    imgPath_extension.equals("tif") ||
                    imgPath_extension.equals("tiff") ||
                    imgPath_extension.equals("ico") ||
                    imgPath_extension.equals("wbmp"))
                m.put(ATTRIBUTE_NAME_IMAGE, photoIcon);
            else
                m.put(ATTRIBUTE_NAME_IMAGE, 0);
            data.add(m);
        }
        // The text key binds to tvText and the icon key to ivImg in each file row.
        String[] from = { ATTRIBUTE_NAME_TEXT, ATTRIBUTE_NAME_IMAGE };
        adapter_Fil = new AtchListAdapter(this, data, R.layout.activity_fragatch_file_item,
                from, new int[] { R.id.tvText, R.id.ivImg });
        lvFiles.setAdapter(adapter_Fil);
        lvFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because data contains only HashMap entries.
                Map<String, Object> item = (HashMap<String, Object>) parent.getAdapter().getItem(position);
                // The map value is always an Integer, either photoIcon or 0, because both loops
                // that fill data put one of those two values.
                int image = (int) item.get(ATTRIBUTE_NAME_IMAGE);
                // Only rows whose extension matched the image list can be made the default image.
                if (image!=0)
                    BtnSetDefault_Img.setEnabled(true);
                else
                    BtnSetDefault_Img.setEnabled(false);
                BtnDel_Fil.setEnabled(true);
                // only the visible rows exist as child views
                int Imlen = parent.getChildCount();
                // Each file row's tvText is used as a CheckedTextView, so checks are cleared per
                // visible row.
                for (int i = 0; i < Imlen; i++) {
                    View v = parent.getChildAt(i);
                    ((CheckedTextView)v.findViewById(R.id.tvText)).setChecked(false);
                }
                tvChecked_Fil = (CheckedTextView)view.findViewById(R.id.tvText);
                tvChecked_Fil.setChecked(!tvChecked_Fil.isChecked());

                // The stored position indexes both data and currentFgr.Images, since the two share
                // order.
                CheckedLVPos_Fil = position;
            }
        });
    }

    /**
     * SimpleAdapter subclass whose only change is colouring the icon's background after the image
     * is set.
     */
    class AtchListAdapter extends SimpleAdapter{
        public AtchListAdapter(Context context,
                               List<? extends Map<String, ?>> data,
                               int resource,
                               String[] from,
                               int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public void setViewText(TextView v, String text) {
            // Defers fully to SimpleAdapter; present only as an override point.
            super.setViewText(v, text);
        }

        @Override
        public void setViewImage(ImageView v, int value) {
            super.setViewImage(v, value);
            // value is the icon resource id taken from the row map; for any value other than
            // negative or positive, the background is left unchanged.
            if (value==negative)
                v.setBackgroundColor(Color.RED);
            else if (value==positive)
                v.setBackgroundColor(Color.GREEN);
        }
    }
}
