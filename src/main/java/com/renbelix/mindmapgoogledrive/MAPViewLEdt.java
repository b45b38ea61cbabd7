/*
 * Adds an edit mode for linking figures. A tap on the selected figure turns it on: the other
 * figures turn gray, carets mark the edges, and dragging moves every figure except the selected
 * one. Any figure that comes near the centre above the fragments is kept as NeaF. A tap on the F2F
 * marker then adds a vector from the selected figure to NeaF, and the next tap removes it.
 * CloseSaveFrag ends the mode by turning the drag into a shift of the figure's stored X and Y,
 * writing them to the FGRs table and clearing the selection.
 */
package com.renbelix.mindmapgoogledrive;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Canvas;
import android.widget.Toast;

public class MAPViewLEdt extends MAPViewL {

    /**
     * Figure near the centre during the current drag; null until a drag finds one.
     */
    FGR NeaF;
    /**
     * Link marker between the selected figure and NeaF; setEditModeOn creates it, so it is null
     * before the first edit session.
     */
    FGR2FGR F2F;
    /**
     * X1 and Y1 are taken at selection and when edit mode starts, X2 and Y2 when it closes.
     */
    double RelCtrX1, RelCtrX2, RelCtrY1, RelCtrY2;

    boolean EditModeOn = false;

    public MAPViewLEdt(Context vContext) {
        super(vContext);
        NeaF = null;
    }

    @Override
    protected void CurF_Mark(Canvas canvas){
        // In edit mode the drag mark is left off.
        if(!EditModeOn)
            super.CurF_Mark(canvas);
        else
            CurF.Paint(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each pair of lines makes a caret at the top, bottom, left or right edge of the area
        // above the fragments, pointing outward. With WHalf 540, the top caret runs from (270,50)
        // and (810,50) to (540,5). The second paint set is used only while a figure is near and
        // the marker is in delete state.
        if (EditModeOn) {
            if(NeaF!=null) {
                if(F2F.DeleteVect) {
                    canvas.drawLine(WHalf/2, 50, WHalf,5, SharedData.pMark2);
                    canvas.drawLine(3*WHalf/2, 50, WHalf ,5, SharedData.pMark2);
                    canvas.drawLine(WHalf/2, SharedData.getHAbovFrag()-50, WHalf,SharedData.getHAbovFrag()-5, SharedData.pMark2);
                    canvas.drawLine(3*WHalf/2, SharedData.getHAbovFrag()-50,WHalf ,SharedData.getHAbovFrag()-5, SharedData.pMark2);

                    canvas.drawLine(50, SharedData.getHAbovFragHalf()/2, 5, SharedData.getHAbovFragHalf(), SharedData.pMark2);
                    canvas.drawLine(50, 3*SharedData.getHAbovFragHalf()/2,5 , SharedData.getHAbovFragHalf(), SharedData.pMark2);
                    canvas.drawLine(SharedData.W-50, SharedData.getHAbovFragHalf()/2,SharedData.W-5 , SharedData.getHAbovFragHalf(), SharedData.pMark2);
                    canvas.drawLine(SharedData.W-50, 3*SharedData.getHAbovFragHalf()/2,SharedData.W-5 , SharedData.getHAbovFragHalf(), SharedData.pMark2);

                    F2F.draw(canvas, SharedData.pMark2, SharedData.pMarkThin1);
                }
            else{
                    canvas.drawLine(WHalf/2, 50, WHalf,5, SharedData.pMark);
                    canvas.drawLine(3*WHalf/2, 50, WHalf ,5, SharedData.pMark);
                    canvas.drawLine(WHalf/2, SharedData.getHAbovFrag()-50, WHalf,SharedData.getHAbovFrag()-5, SharedData.pMark);
                    canvas.drawLine(3*WHalf/2, SharedData.getHAbovFrag()-50,WHalf ,SharedData.getHAbovFrag()-5, SharedData.pMark);
                    canvas.drawLine(50, SharedData.getHAbovFragHalf()/2, 5, SharedData.getHAbovFragHalf(), SharedData.pMark);
                    canvas.drawLine(50, 3*SharedData.getHAbovFragHalf()/2,5 , SharedData.getHAbovFragHalf(), SharedData.pMark);
                    canvas.drawLine(SharedData.W-50, SharedData.getHAbovFragHalf()/2,SharedData.W-5 , SharedData.getHAbovFragHalf(), SharedData.pMark);
                    canvas.drawLine(SharedData.W-50, 3*SharedData.getHAbovFragHalf()/2,SharedData.W-5 , SharedData.getHAbovFragHalf(), SharedData.pMark);

                    F2F.draw(canvas, SharedData.pMark, SharedData.pMarkThin2);
                }
            }
            else{
                canvas.drawLine(WHalf/2, 50, WHalf,5, SharedData.pMark);
                canvas.drawLine(3*WHalf/2, 50, WHalf ,5, SharedData.pMark);
                canvas.drawLine(WHalf/2, SharedData.getHAbovFrag()-50, WHalf,SharedData.getHAbovFrag()-5, SharedData.pMark);
                canvas.drawLine(3*WHalf/2, SharedData.getHAbovFrag()-50,WHalf ,SharedData.getHAbovFrag()-5, SharedData.pMark);
                canvas.drawLine(50, SharedData.getHAbovFragHalf()/2, 5, SharedData.getHAbovFragHalf(), SharedData.pMark);
                canvas.drawLine(50, 3*SharedData.getHAbovFragHalf()/2,5 , SharedData.getHAbovFragHalf(), SharedData.pMark);
                canvas.drawLine(SharedData.W-50, SharedData.getHAbovFragHalf()/2,SharedData.W-5 , SharedData.getHAbovFragHalf(), SharedData.pMark);
                canvas.drawLine(SharedData.W-50, 3*SharedData.getHAbovFragHalf()/2,SharedData.W-5 , SharedData.getHAbovFragHalf(), SharedData.pMark);

            }
        }

    }

    protected void DrawFigures(Canvas canvas){
    // In edit mode every figure is gray, and CurF_Mark repaints the selected one on top
    // afterwards.
    if (EditModeOn) {
        M.FGR_DrawFiguresGray(canvas);
    } else {
        super.DrawFigures(canvas);
    }
    }

    /**
     * Returns the first vector going from vID1 to vID2, or null; a link in the other direction is
     * not matched.
     */
    protected VECT GetVECT(int vID1, int  vID2){
        VECT V;
        int MVlen = M.Vectors.size();
        for(int i=0; i<MVlen; i++) {
            V = M.Vectors.get(i);
            int Vid1 = V.mId1;
            int Vid2 = V.mId2;
            if(Vid1==vID1 & Vid2==vID2)
                return V;
        }
        return null;
    }

 public void setEditModeOn(){
    EditModeOn = true;
    // A figure found near in an earlier edit session is not near this one until a drag finds it.
    NeaF = null;
    // Precondition: CurF is not null. The relative centre taken here, or at selection, is the
    // starting point CloseSaveFrag measures the shift from.
    F2F = new FGR2FGR(CurF);
    RelCtrX1 = M.getRelCtrX(WHalf);
    RelCtrY1 = M.getRelCtrY(SharedData.getHAbovFragHalf());
     invalidate();
    Toast.makeText(ctx, "Drag map to edit", Toast.LENGTH_SHORT).show();//всплывающий баннер
    ((MainActivity)ctx).fnav.bot1_edit(CurF);


}

@Override
protected boolean onACTION_DOWN_FRAG_ON(float evX, float evY, int Mlen){
    if(!EditModeOn) {
        // The base call returns true only for a tap on the selected figure, after it has called
        // onStartEdit. Edit mode then turns on, though this method still returns false.
        if (super.onACTION_DOWN_FRAG_ON(evX, evY, Mlen))
        {
            setEditModeOn();
        }
    }
    else{
        // In edit mode a tap anywhere but on the marker of a near figure does nothing, and the
        // selection stays.
        if(NeaF!=null) {
            if (F2F.IsUponMe(evX, evY)) {
                if (F2F.DeleteVect) {
                    F2F.Delete();
                    // The link is found by the ids F2F holds; with no match, remove gets null.
                    VECT V = GetVECT(F2F.DeleteVectID1, F2F.DeleteVectID2);
                    M.Vectors.remove(V);
                    // The next tap on the same marker adds the link again.
                    F2F.moveB(NeaF);
                    /*отсюда вызвать*/((MainActivity)ctx).onDelVect();
                    return true;
                } else {
                    // The new vector runs from the selected figure to NeaF and carries
                    // SharedData.db, M's PrntFgrId and M's mId. The marker then goes to delete
                    // state, so the next tap removes the link.
                    F2F.Add(CurF.mId, NeaF.mId);
                    VECT v = new VECT(SharedData.db, CurF.mId, NeaF.mId, M.PrntFgrId, M.mId);
                    M.Vectors.add(v);
                    /*отсюда вызвать*/((MainActivity)ctx).onAddVect();
                    F2F.setDeleteVect(true);
                    F2F.moveB(NeaF);
                    ((MainActivity) ctx).tt.invalidate();
                    return true;
                }
            }
        }
    }
    return false;
}

    /**
     * A new selection takes the relative centre too, so CloseSaveFrag stores no shift without a
     * drag.
     */
    @Override
    protected boolean onACTION_DOWN_FRAG_OFF(float evX, float evY, int Mlen){
        boolean selected = super.onACTION_DOWN_FRAG_OFF(evX, evY, Mlen);
        RelCtrX1 = M.getRelCtrX(WHalf);
        RelCtrY1 = M.getRelCtrY(SharedData.getHAbovFragHalf());
        return selected;
    }

    @Override
    protected void onACTION_MOVE(float evX, float evY, int Mlen){

        // With a figure selected, the map is dragged here instead by moving every other figure, so
        // the selected one stays put.
        if(CurF!=null) {
            if (dragMAP) {
                // NeaF is cleared on each move and set again only if a figure is near during this
                // move; if several are near, the last in list order wins.
                if(NeaF!=null)
                    NeaF = null;
                for (int i = 0; i < Mlen; i++) {
                    FGR iFGR = M.Figures.get(i);

                    if(!iFGR.equals(CurF)) {
                        iFGR.MoveRel(evX, evY);
                        if (iFGR.isNearCurF(WHalf, SharedData.getHAbovFragHalf())) {
                            NeaF = iFGR;
                            F2F.moveB(NeaF);
                       }
                    }
                }

                // The bounds follow the finger by M's stored drag offsets, since the loop moved
                // the figures one by one instead of through M.
                M.MaxX = evX - M.dragMaxX;
                M.MinX = evX - M.dragMinX;
                M.MaxY = evY - M.dragMaxY;
                M.MinY = evY - M.dragMinY;
                invalidate();
            }
            return;
        }
        super.onACTION_MOVE(evX, evY, Mlen);
    }

    //Выполняется непосредственно в момент закрытия фрагмента.
public boolean CloseSaveFrag(){

    if (CurF == null)
        return false;
    else{

        String Fid = String.valueOf(CurF.mId);
        //СТАРЫЕ — Согласовать их положение в прямоугольнике RectF
        if (M.MinX == M.MaxX)
           M.setMinMaxX();
        // Unset unscaled bounds, where min equals max, are derived by dividing each side's
        // distance from the centre by M.getSizing(). With WHalf 540, MinX 340 and sizing 2, Lft is
        // 200 and MinXBeg becomes 440.
        if (M.MinXBeg == M.MaxXBeg) {
            float Lft = SharedData.WHalf - M.MinX;
            M.MinXBeg = SharedData.WHalf - Lft / M.getSizing();
            float Rgt = M.MaxX - SharedData.WHalf;
            M.MaxXBeg = SharedData.WHalf + Rgt / M.getSizing();
        }

        if (M.MinY == M.MaxY)
            M.setMinMaxY();

        // Same for Y, taken about the half height above the fragments instead of the screen
        // centre.
        if (M.MinYBeg == M.MaxYBeg)
        {
            float Top = SharedData.getHAbovFragHalf() - M.MinY;
            M.MinYBeg = SharedData.getHAbovFragHalf() - Top/M.getSizing();
            float Bot = M.MaxY - SharedData.getHAbovFragHalf();
            M.MaxYBeg = SharedData.getHAbovFragHalf() + Bot/M.getSizing();
        }

        //Втрые — Позиция источника относительно центра перетаскиваемого окружения
        RelCtrX2 = M.getRelCtrX(WHalf);
        RelCtrY2 = M.getRelCtrY(SharedData.getHAbovFragHalf());
        //если Окружение = 1, а Источник = 0.41 , то Frag_Dx = 0.59
        double RelCtrX_Dx = RelCtrX2 - RelCtrX1;
        //если Окружение = 1, а Источник = 0.39 , то Frag_Dx = 0.61
        double RelCtrY_Dy = RelCtrY2 - RelCtrY1;
        // The change in relative centre is scaled by half the unscaled width. With bounds 440 to
        // 640 and RelCtrX going from 0.2 to 0.5, F_Dx is 200 × 0.15 = 30.
        float F_Dx = (float) ((M.MaxXBeg - M.MinXBeg) * (RelCtrX_Dx / 2)); //Точкаа куда переносим фрагмент – это M.CtrX
        float F_Dy = (float) ((M.MaxYBeg - M.MinYBeg) * (RelCtrY_Dy / 2)); //Точкаа куда переносим фрагмент – это M.CtrY
        CurF.XBeg += F_Dx;
        CurF.YBeg += F_Dy;
        ContentValues cv = new ContentValues();

        // Stored as strings in the row whose ID equals the figure's id; if no row matches, the
        // table is left as it is.
        cv.put("X", String.valueOf(CurF.XBeg));
        cv.put("Y", String.valueOf(CurF.YBeg));
        // обновляем по id
        SharedData.db.update("FGRs", cv, "ID = ?", new String[]{Fid});
        EditModeOn = false;
        setCurF(null);
        HHalf = SharedData.HHalf;
       ((MainActivity) ctx).fnav.replaceAllFrags();
    invalidate();
    return true;
        }

    }

}
