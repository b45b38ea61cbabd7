/*
 * Adds a preview mode to the map view for placing a new item. NewFGR or NewActor turns on the
 * activity's edit mode, stops resizing, sets a type code and a flag, then opens the bottom panel
 * for the new item. While a flag is set, onDraw paints a green circle or a stick figure near the
 * top and touch-down handling is swallowed. CloseSaveFrag clears the flags and restores the
 * panels.
 */
package com.renbelix.mindmapgoogledrive;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class MAPViewLEdtNew extends MAPViewLEdt {
    boolean addFGR = false;
    boolean addActor = false;
    /**
     * Type code handed to the bottom panel: 1 for a figure, 2 for an actor.
     */
    byte FGRbyte = 0;

    protected Paint pNew = new Paint();
    /**
     * Read once at construction, so it reflects SharedData.H at that moment; e.g. H = 1000 gives
     * 200.
     */
    int Hnew = SharedData.getHAbovFragHalf();
    float Rnew;

    public MAPViewLEdtNew(Context vContext) {
        super(vContext);
    }

    public void NewActor() {
        pNew.setColor(Color.GREEN);
        // An actor's head is half the standard radius, e.g. 30 gives 15.
        Rnew = SharedData.R / 2;

        ((MainActivity)ctx).tt.EditModeOn = true;
        setBackgroundColor(Color.WHITE);

        this.isSizable = false;
        FGRbyte =2;
        addActor = true;

        invalidate();
        ((MainActivity)ctx).fnav.StartFrags4NewFGR(FGRbyte);

    }

    public void NewFGR() {
        pNew.setColor(Color.GREEN);
        Rnew = SharedData.R;

        ((MainActivity)ctx).tt.EditModeOn = true;
        setBackgroundColor(Color.WHITE);

        this.isSizable = false;
        FGRbyte =1;
        addFGR = true;

        invalidate();
        ((MainActivity)ctx).fnav.StartFrags4NewFGR(FGRbyte);

    }

    public void SetFGRColor() {
        ((MainActivity)ctx).tt.EditModeOn = true;
        setBackgroundColor(Color.WHITE);

        this.isSizable = false;
    }


    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(addFGR){
            canvas.drawCircle(WHalf, Hnew, Rnew, pNew);
            canvas.drawCircle(WHalf, Hnew, Rnew, SharedData.pFGRUSERBorder);
        }

        if(addActor){
            float armX1 = WHalf - Rnew;
            float armX2 = WHalf + Rnew;
            // With Rnew = 15 the arms sit 22.5 px below the head centre and span 30 px, and the
            // legs start 30 px below it.
            float armY1 = Hnew + Rnew * 3.0f/2.0f;
            canvas.drawLine(armX1, armY1, armX2, armY1, SharedData.pFGRUSERBorder);

            float legY1 = Hnew + Rnew * 2.0f;
            float legY2 = legY1;
            RectF rf = new RectF(armX1, legY1, armX1 + 2.0f * Rnew , legY2 + 2.0f * Rnew);
            // A sweep of -180 from 0 degrees runs counter-clockwise over the top, so the legs form
            // an inverted U whose apex meets the body line at legY1.
            canvas.drawArc(rf, 0, -180, false, SharedData.pFGRUSERBorder);

            canvas.drawLine(WHalf, Hnew, WHalf , legY1, SharedData.pFGRUSERBorder);

            // The head is drawn last so its fill covers the top end of the body line.
            canvas.drawCircle(WHalf, Hnew, Rnew, pNew);
            canvas.drawCircle(WHalf, Hnew, Rnew, SharedData.pFGRUSERBorder);
        }

    }

    @Override
    protected boolean onACTION_DOWN_FRAG_OFF(float evX, float evY, int Mlen) {
        // Returning false while previewing keeps the base view from acting on taps.
        if(addFGR || addActor) return false;
        else return super.onACTION_DOWN_FRAG_OFF(evX, evY, Mlen);
    }

    /**
     * Returns true when it closed something, which lets onBackPressed treat Back as consumed;
     * otherwise the base class decides.
     */
    public boolean CloseSaveFrag(){
        if(addFGR || addActor) {
            addFGR = false;
            addActor = false;
            this.isSizable = true;
            ((MainActivity) ctx).tt.EditModeOn = false;
            ((MainActivity) ctx).fnav.replaceAllFrags();
            invalidate();

        }
        else {
            return super.CloseSaveFrag();
        }

        return true;
    }

}
