/*
 * Shows the submap of a goal or idea figure F inside a MAPView positioned below a top view, or,
 * when the figure has no submaps yet, an entry field for naming a new one. Before creation the
 * host must call setCtx, setF with an FGRGOALIDEA (onStart casts it) and setTopViewHeight, since
 * onCreateView builds the MAP from these values. The hasSubMaps flag read in onStart is filled by
 * FRAGBOT1's query of the Maps table. Pressing Enter in the entry field stores the name through
 * SharedData.dbh and then fires the map view's own click handler.
 */
package com.renbelix.mindmapgoogledrive;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class FRAGSBMP extends Fragment {
    private Context ctx;
    private MAPView mv;
    private FGR F;
    public RelativeLayout RL1;
    TextView tvName;
    ImageButton ImgBtnLeft, ImgBtnRight;
    LinearLayout LL1;
    private int TopViewH;
    FrameLayout frgmCont;
    private EditText etMap;

    public void setF(FGR vF) {
        F = vF;
    }

    public void setCtx(Context vCtx) {
        ctx = vCtx;
    }

    public void setTopViewHeight(int vTVH) {
        // Adds a fixed 30 pixels; for example, 120 becomes 150.
        TopViewH = (vTVH + 30);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragsbmp, null);
        RL1 = (RelativeLayout) v.findViewById(R.id.RelativeLayout1);

        LL1 = (LinearLayout) v.findViewById(R.id.LL1);
        frgmCont = (FrameLayout) v.findViewById(R.id.frgmCont);

        tvName = (TextView) v.findViewById(R.id.tVName);

        // Written to shared state before the MAP is built, because the vertical shift below
        // subtracts it.
        SharedData.NavBarHeight = getNavBarHeight(ctx);
        // The y start is half of what remains of HHalf after the top view; for example, HHalf 800
        // and TopViewH 150 give 325.
        MAP M = new MAP(F.mId, 1, SharedData.WHalf, (SharedData.HHalf - TopViewH) / 2);

        M.BackUpXY();
        // The shift is TopViewH minus the navigation bar; for example, 150 - 96 = 54. It is
        // applied after BackUpXY has run.
        M.setDY(TopViewH - SharedData.NavBarHeight);

        ViewGroup.LayoutParams lpView = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);


        mv = new MAPView(ctx, M);
        mv.setLayoutParams(lpView);
        frgmCont.addView(mv);

        // The map view is its own click listener; the Enter handler below calls the same onClick
        // directly.
        mv.setOnClickListener(mv);

        ImgBtnRight = (ImageButton) v.findViewById(R.id.imgBtnRight);
        ImgBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) ctx).fnav.sbmp_bot1();
            }
        });

        ImgBtnLeft = (ImageButton) v.findViewById(R.id.imgBtnLeft);
        ImgBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) ctx).fnav.sbmp_atch();
            }
        });
        ImgBtnLeft.setVisibility(View.GONE);

        etMap = new EditText(ctx);
        etMap.setSingleLine(true);
        LinearLayout.LayoutParams lpET =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        etMap.setLayoutParams(lpET);

        etMap.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {

                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    String mName = etMap.getText().toString();
                    // The name is set on the live MAP, inserted into the database, and then the
                    // view's click action runs as if it had been tapped.
                    mv.M.Name=mName;
                    SharedData.dbh.Map_Insert(mName);
                    mv.onClick(mv);
                    return true;
                }
                // A Back key-down is reported as handled, so this listener does not pass it on
                // from the field.
                if (((event.getAction() == KeyEvent.ACTION_DOWN)) && (keyCode == KeyEvent.KEYCODE_BACK)){
                    return true;
                }
                return false;
            }
        });

        return v;
    }


    @Override
    public void onStart() {
        super.onStart();
        RL1.setBackgroundColor(SharedData.CurF.c);
        // The cast requires F to be an FGRGOALIDEA; any other figure type throws
        // ClassCastException here.
        if (((FGRGOALIDEA) F).hasSubMaps) {
            tvName.setText("Submap");
        } else {
            tvName.setText("Add Submap");
            Toast.makeText(ctx,"Enter a Submap name",Toast.LENGTH_SHORT).show();
            // The map container is replaced by the entry field; the parent check matters because
            // onStart can run again, and adding a view that already has a parent throws
            // IllegalStateException.
            if(frgmCont!=null) LL1.removeView(frgmCont);
            if (etMap.getParent() == null) LL1.addView(etMap);
            etMap.requestFocus();
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etMap, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard that onStart may have shown for etMap.
        if (etMap != null) {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etMap.getWindowToken(), 0);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragsbmp, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns 0 when the device has a permanent menu key or a hardware Back key, and also when the
     * system dimen is not found (getIdentifier gives 0). Otherwise it reads a system dimen by
     * name: portrait uses navigation_bar_height; in landscape, tablets use
     * navigation_bar_height_landscape and phones use navigation_bar_width.
     */
    public int getNavBarHeight(Context c) {
        int result = 0;
        boolean hasMenuKey = ViewConfiguration.get(c).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        if (!hasMenuKey && !hasBackKey) {
            //The device has a navigation bar
            Resources resources = c.getResources();

            int orientation = getResources().getConfiguration().orientation;
            int resourceId;
            if (isTablet(c)) {
                resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
            } else {
                resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_width", "dimen", "android");
            }

            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    private boolean isTablet(Context c) {
        // Counts the large and xlarge screen-size classes as tablets by comparing the masked size
        // bits against SCREENLAYOUT_SIZE_LARGE.
        return (c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
