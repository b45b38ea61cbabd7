/*
 * A custom view that works out the drawable screen area by taking the action bar, status bar and
 * navigation bar heights away from the full display height. It then paints red test marks at the
 * corners, the centre and the bottom edge. The constructor reads the three bar heights before
 * setHW uses them, and onDraw only reads the stored sizes. The context passed in must be an
 * Activity, because the theme and the window manager are reached through a cast.
 */
package com.renbelix.mindmapgoogledrive;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

class TuneTab extends View{
    protected int W;
    protected int H;
    protected int WHalf;
    protected int HHalf;
    Context ctx;
    int ActionBarH;
    int NavignBarH;
    int StatusBarH;
    int FrgNavBarH;
    protected Paint p1=new Paint();
    public TuneTab(Context vContext){

        super(vContext);
        ctx=vContext;
        p1.setColor(Color.RED);

        // The bar heights are read first because setHW subtracts them. Calling setHW before these
        // lines would leave H as the full display height.
        ActionBarH = getActionBarH();
        NavignBarH = getNavigaBarH();
        StatusBarH = getStatusBarH();
        setHW();
    }

    public int getW(){
        return W;
    }
    public int getH(){
        return H;
    }
    public int getWHalf(){
        return WHalf;
    }
    public int getHHalf(){
        return HHalf;
    }

    public int getActionBarH(){
        TypedValue tv = new TypedValue();
        int actionBarHeight=0;
        // resolveAttribute returns false when the theme defines no actionBarSize, which leaves the
        // height at 0. Otherwise the resolved dimension is turned into pixels using the current
        // display density.
        if (((Activity) ctx).getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
        }
        return actionBarHeight;

    }
    public  int getNavigaBarH(){
        int result = 0;
        boolean hasMenuKey = ViewConfiguration.get(ctx).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // an on-screen navigation bar is only expected without hardware menu and back keys
        if (!hasMenuKey && !hasBackKey) {
            Resources resources = getContext().getResources();
            int orientation = getResources().getConfiguration().orientation;
            int resourceId;
            boolean isTablet =isTablet(ctx);
            // When not in portrait, tablets read the landscape height resource while phones read
            // the bar width resource.
            if (isTablet) {
                resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT
                        ? "navigation_bar_height" : "navigation_bar_height_landscape",
                        "dimen", "android");
            } else {
                resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT
                        ? "navigation_bar_height" : "navigation_bar_width",
                        "dimen", "android");
            }
            // getIdentifier returns 0 when the system has no dimension by that name, so the height
            // stays 0.
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;

    }
    public int getStatusBarH(){
        int StatusBarH = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            StatusBarH = getResources().getDimensionPixelSize(resourceId);
        }
        return StatusBarH;
    }
    public void setHW(){
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        W=dm.widthPixels;
        // For example, a 1080x1920 display with an action bar of 168, a status bar of 72 and a
        // navigation bar of 144 gives H 1536 and HHalf 768.
        H=dm.heightPixels-ActionBarH-StatusBarH-NavignBarH;
        WHalf=W/2;
        HHalf=H/2;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // The top corner circles use the action bar height as their radius and the bottom ones use
        // the navigation bar height. The last line marks the computed bottom edge at y=H.
        canvas.drawCircle(0,0,ActionBarH,p1);
        canvas.drawCircle(W,0,ActionBarH,p1);
        canvas.drawCircle(0,H,NavignBarH,p1);
        canvas.drawCircle(W,H,NavignBarH,p1);
        canvas.drawCircle(WHalf,HHalf,310,p1);
        canvas.drawLine(0,H,W,H,p1);
    }
    private boolean isTablet(Context c) {
        // Masks the screen size bits out of screenLayout and counts the large size and anything
        // above it as a tablet.
        return (c.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


}
