/*
 * Adds touch input to the map view. A one-finger drag moves the map and a tap on a figure selects
 * it and starts fragments for it. A tap on the selected figure starts editing, any other tap drops
 * the selection, and a two-finger pinch scales the map. Android calls onTouch, which handles the
 * pinch, before onTouchEvent; onTouch returns false so both see every event. While a figure is
 * selected, HHalf is half the height above the fragments, and deselecting restores
 * SharedData.HHalf.
 */
package com.renbelix.mindmapgoogledrive;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class MAPViewL extends MAPView implements View.OnTouchListener {
    final String LOG_TAG = "myLogs";
    /**
     * True from ACTION_DOWN until the finger lifts, a figure gets selected or a second finger
     * lands; ACTION_MOVE drags the map only while it is set.
     */
    boolean dragMAP = false;
    FGR CurF = null;
    /**
     * Finger spacing at pinch start; the scale on each move is measured against it.
     */
    float DxOld, DyOld;
    protected boolean isSizable = true;
    float Sizing = 1; //масшабирование
    float SizingAbs;
    boolean inTouch = false;
    double DxyOld;

    public MAPViewL(Context vContext) {
        super(vContext);
        setOnTouchListener(this);
        SharedData.FNav = ((MainActivity) ctx).fnav;
        p1.setColor(Color.BLACK);
    }

    public void setCurF(FGR vF) {
        CurF = vF;
        SharedData.CurF = vF;
    }

    @Override
    public void setHW() {
        try {
            // Uses the full display size less the three bar heights and publishes the result to
            // SharedData. If anything throws, such as when the context is no Activity, W and H
            // keep their old values.
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) ctx).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

            W = metrics.widthPixels;
            H = metrics.heightPixels - (ActionBarH) - (StatusBarH) - (NavignBarH);
            WHalf = W / 2;
            HHalf = H / 2;
            SharedData.W = W;
            SharedData.H = H;
            SharedData.HHalf = HHalf;
            SharedData.WHalf = WHalf;
        }
        catch (Exception e){
            ;
        }
    }

    protected void CurF_Mark(Canvas canvas){
        CurF.PaintDragForMark(canvas);
        CurF.Paint(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(CurF!=null)
            CurF_Mark(canvas);
    }

    protected boolean onACTION_DOWN_FRAG_ON(float evX, float evY, int Mlen){
        // Compared by reference with the figure under the finger, so a tap on empty space or on
        // another figure counts as a miss.
        if (CurF == M.FindCurF(evX, evY)) {
            ((MainActivity)ctx).onStartEdit();
            return true;
        } else {
            ((MainActivity) ctx).fnav.replaceAllFrags();
            setCurF(null);
            HHalf = SharedData.HHalf;
            return false;
        }
    }

    protected boolean onACTION_DOWN_FRAG_OFF(float evX, float evY, int Mlen){
        boolean result = false;
        // Selecting stops the drag, so the map does not follow the finger that made the selection.
        FGR F = M.FGR_FindTouched(evX, evY);
        if (F != null) {
            dragMAP = false;
            setCurF(F);
            M.MarkFGR(CurF, SharedData.getHAbovFragHalf());
            invalidate();
            HHalf = SharedData.getHAbovFragHalf();
            ((MainActivity) ctx).fnav.StartFrags(CurF);
            result = true;
        }
        return result;
    }

    protected void onACTION_MOVE(float evX, float evY, int Mlen){
        if (dragMAP) {
            M.FGR_MoveRel_onACTION_MOVE(evX, evY);
            invalidate();
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // This local M comes from SharedData.MNavig, while the helpers called below use the field
        // M.
        MAP M = SharedData.MNavig.M;
        int Mlen = M.FGR_getSize();
        float evX = event.getX();
        float evY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Set before the selection checks so a plain touch starts a drag; a selection made
                // below clears it again.
                dragMAP = true;
                M.FGR_setdragXY_onTouch(evX, evY); //можно рафакторить из двух мест
                if (CurF != null) {
                    if (onACTION_DOWN_FRAG_ON(evX, evY, Mlen)) {
                    }
                } else {
                    if (onACTION_DOWN_FRAG_OFF(evX, evY, Mlen))
                        AdFgrTxtTracker.getInstance().putNext(CurF.mId);
                }
                break;
            case MotionEvent.ACTION_UP:
                dragMAP = false;
                break;
            case MotionEvent.ACTION_MOVE:
                onACTION_MOVE(evX, evY, Mlen);
                break;
        }
        // Returning true keeps the gesture's move and up events coming to this view.
        return true;
    }

    //возможно стоит к onTouch применить специальную функцию
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int actionMask = event.getActionMasked();
        int pointerIndex = event.getActionIndex();
        int pointerCount = event.getPointerCount();
        float DxNew, DyNew;
        double DxyNew;

        switch (actionMask) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A pinch starts only when exactly two fingers are down, and M backs up its
                // positions first.
                if (pointerCount == 2) {
                    inTouch = true;
                    dragMAP = false; //скорее всего за место этого надо ввести флаг сингли
                    M.BackUpXY();
                    DxOld = event.getX(1) - event.getX(0);
                    DyOld = event.getY(1) - event.getY(0);
                    DxyOld = Math.sqrt(DxOld * DxOld + DyOld * DyOld);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // ACTION_UP has no break, so it runs on into the ACTION_POINTER_UP block. Its
                // action index is 0, so that block runs as well.
                M.BackUp();
                if (inTouch) { //надо как-то убрать эту конструкцию. Возобновлять upd не надо. А можно после up вообще не вызывать.
                    //Но чтобы с тонкой настройкой работало и в прочих местах
                    invalidate();
                    Sizing = 1; //вместе c backup надо бы это переехать в DestroyMirror
                    inTouch = false;
                }
                DxOld = 0;
                DyOld = 0;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Lifting the first or second finger ends the pinch; lifting a third does not.
                if (pointerIndex <= 1) {    //снимает только 1, но 2 не снимает
                    M.BackUp();
                    dragMAP = false;//скорее всего за место этого надо ввести флаг сингли
                    invalidate();
                    Sizing = 1;//вместе c backup надо бы это переехать в DestroyMirror
                    inTouch = false;

                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (inTouch && pointerCount >= 2) {
                    if (isSizable && M.FLen() != 0) {
                        DxNew = event.getX(1) - event.getX(0);
                        DyNew = event.getY(1) - event.getY(0);
                        DxyNew = Math.sqrt(DxNew * DxNew + DyNew * DyNew);
                        // This is the new spacing over the old: fingers moving from 200 px to 300
                        // px apart give 1 + 100/200 = 1.5. M.Size scales about (WHalf, HHalf), and
                        // the y of the Point it returns becomes SharedData.TxtSize.
                        Sizing = (float) (1 + (DxyNew - DxyOld) / (DxyOld));
                        Point R_TxtSize = M.Size(Sizing, WHalf, HHalf);
                        SharedData.TxtSize = R_TxtSize.y;
                        invalidate();
                    }
                }
                break;
            }
        }
        return false;
    }
}
