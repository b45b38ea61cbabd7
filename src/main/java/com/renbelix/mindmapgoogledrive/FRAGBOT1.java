/*
 * Shows the bottom panel for one figure F: its name, an optional description and either its first
 * attached image or a small attachment list. The host must call setCtx and setF before the
 * fragment is created, because onCreate builds the ATCH_Im_vs_LView helper from both and
 * onCreateView reads F directly. When F is an FGRGOALIDEA, onCreateView queries the Maps table and
 * stores whether any submap exists in hasSubMaps, which FRAGSBMP later reads. Clicks on the name,
 * description and arrow buttons go through MainActivity's fnav navigator rather than changing
 * fragments here.
 */
package com.renbelix.mindmapgoogledrive;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

public class FRAGBOT1 extends Fragment {
    private TextView tvName, tvDesc, tvImages, tvLinks, tvFiles;
    private EditText etDesc;
    public RelativeLayout RL1;
    private ImageView ivImages;
    private Context ctx;
    private FGR F;

    private ImageButton ImgBtnLeft, ImgBtnRight;
    ATCH_Im_vs_LView Im_vs_LV;

    Button bttn_atch_adimg;
    public LinearLayout LL1;
    public LinearLayout LLHor1;

    String CurFgrImagePath;
    /**
     * Delegates to the attachment list held inside Im_vs_LV, so the list must already exist, which
     * is true once onCreate has run.
     */
    public void refresh_data() {
        (Im_vs_LV.getATCHLV()).refresh_data();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set on every start, so the panel follows the colour of SharedData.CurF whenever the
        // fragment comes back into view.
        RL1.setBackgroundColor(SharedData.CurF.c);
    }

    public void setF(FGR vF) {
        F = vF;
    }

    public void setCtx(Context vCtx) {
        ctx = vCtx;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this flag the framework never calls onCreateOptionsMenu, and the fragbot1 menu
        // would not be added.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        Im_vs_LV=new ATCH_Im_vs_LView(ctx,F);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragbot1, null);
        RL1 = (RelativeLayout) v.findViewById(R.id.RelativeLayout1);

        tvName = (TextView) v.findViewById(R.id.tVName);
        tvName.setText(F.text);
        tvName.setGravity(android.view.Gravity.CENTER_HORIZONTAL
                | android.view.Gravity.CENTER_VERTICAL);
        tvName.setBackgroundColor(Color.parseColor("#adcbccd1"));
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) ctx).fnav.bot1_desc(F);
            }
        });


        ImgBtnLeft = (ImageButton) v.findViewById(R.id.imgBtnLeft);
        ImgBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button's measured height is passed to the navigator; before layout it
                // would be 0.
                int ImgBtnLeftHeight= ImgBtnLeft.getHeight();
                ((MainActivity) ctx).fnav.bot1_sbmp(F,ImgBtnLeftHeight);
            }
        });

        ImgBtnRight = (ImageButton) v.findViewById(R.id.imgBtnRight);
        ImgBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the route by the helper's image path: one branch opens attachments
                // through the navigator, the other starts FragatchActivity.
                if (Im_vs_LV.getImgPath()!="") {
                    ((MainActivity) ctx).fnav.bot1_atch(F,Im_vs_LV);
                } else {
                    Intent intent = new Intent(ctx, FragatchActivity.class);
                    // Передача данных в Activity
                    intent.putExtra(FGR.class.getCanonicalName(),  F);
                    startActivity(intent);
                }
            }

        });

        LL1 = (LinearLayout) v.findViewById(R.id.LL1);
        if(F!=null) {
            if (F instanceof FGRGOALIDEA) {
                final String selectM = "GoalID = ?";
                final String[] selectArgsM = {String.valueOf(F.mId)};
                // Any row in Maps whose GoalID equals this figure's mId counts as a submap; only
                // the row count is used.
                final Cursor cM = SharedData.db.query("Maps", null, selectM, selectArgsM, null, null, null);
                if (cM != null) {
                    if (cM.getCount() == 0) {
                        ((FGRGOALIDEA) F).hasSubMaps=false;
                    } else {
                        ((FGRGOALIDEA) F).hasSubMaps=true;
                    }
                    cM.close();
                }
            }

            if(F.mGoalDesc!=null) {
                if (F.mGoalDesc.length() > 0) {
                    tvDesc = new TextView(ctx);
                    tvDesc.setMaxLines(2);
                    ViewGroup.LayoutParams lpDesc =
                            new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    tvDesc.setLayoutParams(lpDesc);
                    tvDesc.setText(F.mGoalDesc);
                    tvDesc.setGravity(android.view.Gravity.CENTER_HORIZONTAL
                            | android.view.Gravity.CENTER_VERTICAL);
                    tvDesc.setBackgroundColor(Color.parseColor("#adcbccd1"));
                    tvDesc.setClickable(true);
                    // Index 0 puts the description above whatever the layout already holds in LL1.
                    LL1.addView(tvDesc, 0);
                    tvDesc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((MainActivity) ctx).fnav.bot1_desc(F);
                        }
                    });
                }
            }

            String imgPath=Im_vs_LV.getImgPath();
            if (imgPath != "") {
                File h = new File(imgPath);
                if (h.exists()) { //assume image is found on the right path
                    CurFgrImagePath = imgPath;
                } else { // assume a different device image path or different application name
                    //more different possible errors are not covered.
                    String sep = "\\";
                    // Example: "C:\pics\a.jpg" gives "a.jpg", so the lookup becomes app_path +
                    // "/a.jpg" under external storage; with no backslash, lastIndexOf returns -1
                    // and substring(0) keeps the whole path.
                    int seppos = imgPath.lastIndexOf(sep);
                    String imgPath2 = getString(R.string.app_path) + "/" + imgPath.substring(seppos + 1);
                    File file = new File(Environment.getExternalStorageDirectory()+File.separator
                            + imgPath2);
                    // If neither location exists, CurFgrImagePath stays null and the click handler
                    // below does nothing.
                    if (file.exists()) {
                        CurFgrImagePath = file.getAbsolutePath();
                    }
                }
                FrameLayout FL = (FrameLayout) v.findViewById(R.id.FrameLayout1);
                ivImages = new ImageView(ctx);
                FrameLayout.LayoutParams lpImg1 =
                        new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                FL.addView(ivImages, lpImg1);
                // Decoded down to about 500 by 250 pixels so a large photo does not fill memory at
                // full size.
                ivImages.setImageBitmap(decodeSampleBitmapFromFile(CurFgrImagePath,500,250));
                ivImages.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CurFgrImagePath != null) {
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse("file:" + CurFgrImagePath), "image/*");
                            // A viewer that cannot be started leaves the click doing nothing.
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else //if image is absent then show attached local files
            {    ImgBtnRight.setVisibility(View.GONE);
                FRAGATCHSmall FAS=new FRAGATCHSmall();
                FAS.setCtx(ctx);
                FAS.setF(F);
                FAS.setIm_vs_LV(Im_vs_LV);

                getFragmentManager().beginTransaction().replace(R.id.FrameLayout1, FAS).commit();

            }
        }
        // Returning true consumes touches that reach the root view, so they do not fall through to
        // views behind this panel.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
         inflater.inflate(R.menu.fragbot1,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Decodes in two passes: the first reads only the image size, and the second decodes pixels at
     * the chosen sample size in RGB_565. Example with a 500 by 250 target: a 2000x1000 image gives
     * round(1000/250)=4, and 2000/4=500 is not above 500, so it stays 4. A 3000x500 image gives 2
     * from height, but 1500 is above 500, so the width ratio round(6)=6 replaces it. If an
     * exception occurs, the final decode still runs with whatever options were set.
     */
    private Bitmap decodeSampleBitmapFromFile(String path,int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            // Calculate inSampleSize
            int height = options.outHeight;
            int width = options.outWidth;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            int inSampleSize = 1;

            if (height > reqHeight) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            }
            int expectedWidth = width / inSampleSize;

            if (expectedWidth > reqWidth) {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }

            options.inSampleSize = inSampleSize;

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
        }catch (Exception e) {
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
