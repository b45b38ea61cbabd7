/*
 * Draws a map's links as straight lines with a triangular head at the second figure's end, then
 * has M paint its figures over them. Both constructors centre M on (WHalf, HHalf) and size it to
 * this view. The one-argument form also builds a MAPNAVIG, stores it in SharedData.MNavig and
 * takes its M; the click handler reads SharedData.MNavig. DrawFigures is the hook subclasses
 * override to change how figures are painted.
 */
package com.renbelix.mindmapgoogledrive;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

public class MAPView extends TuneTab implements View.OnClickListener {
    final String LOG_TAG = "myLogs";

    protected MAP M;

    public MAPView(Context vContext) {
        super(vContext);
        SharedData.MNavig = new MAPNAVIG(ctx, 2);
        M = SharedData.MNavig.M;
        M.MoveToCenter(WHalf, HHalf);
        M.SizeToMatchParent(this);
    }

    public MAPView(Context vContext, MAP vM) {
        super(vContext);
        M = vM;
        M.MoveToCenter(WHalf, HHalf);
        M.SizeToMatchParent(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each vector looks up both of its ends in FiguresV by id, so an id past the array's end
        // throws while drawing.
        int MVlen = M.Vectors.size();
        for (int i = 0; i < MVlen; i++) {
            VECT V = M.Vectors.get(i);
            int Vid1 = V.mId1;
            int Vid2 = V.mId2;
            float VX1 = M.FiguresV[Vid1].X;
            float VY1 = M.FiguresV[Vid1].Y;
            float VX2 = M.FiguresV[Vid2].X;
            float VY2 = M.FiguresV[Vid2].Y;
            //Убрать в функцию отрисовки СТРРЕЛОК
            canvas.drawLine(VX1, VY1, VX2, VY2, p1);
            // The two nested ifs share two elses: the first belongs to the inner if and the second
            // to the outer one, so the signs of the X and Y differences pick one of four
            // quadrants. In each, Alfa is the line's acute angle. The tip sits SharedData.R back
            // from the second end, the base centre 1.5 times that back, and the base corners 5
            // units to either side across the line. Equal X with different Y gives an infinite
            // float quotient, so atan returns pi/2 and the head is vertical.
            if(VX1<VX2)
            if(VY1<VY2)
            {
                // Example: from (0,0) to (100,100) with R 20, Alfa is pi/4 and h is 30. The base
                // centre is then (78.8,78.8), its corners (82.3,75.3) and (75.3,82.3), and the tip
                // (85.9,85.9).
                float h = (float)(1.5 * SharedData.R);
                double TgAlfa  = (VY2 - VY1) / (VX2 - VX1);
                double Alfa = Math.atan(TgAlfa);
                float X1 = (float)(VX2 - (double)h*Math.cos(Alfa)); //возможно,без приведения не правильно рисует стрелки. Проверить.
                float Y1 = (float)(VY2 - (double)h*Math.sin(Alfa));
                float Xpp2 = X1 + (float)(5.0 * Math.sin(Alfa));
                float Ypp2 = Y1 - (float)(5.0 * Math.cos(Alfa));
                float Xpp1 = X1 - (float)(5.0 * Math.sin(Alfa));
                float Ypp1 = Y1 + (float)(5.0 * Math.cos(Alfa));
                float Xpp3 = VX2 - (float)(SharedData.R * Math.cos(Alfa));
                float Ypp3 = VY2 - (float)(SharedData.R * Math.sin(Alfa));
                canvas.drawLine(Xpp1, Ypp1, Xpp2, Ypp2, p1);
                canvas.drawLine(Xpp3, Ypp3, Xpp2, Ypp2, p1);
                canvas.drawLine(Xpp1, Ypp1, Xpp3, Ypp3, p1);
            }
            else
            {
                // Second end lies to the right and up or level, so the Y terms are added, and the
                // points are cut to int.
                float h = (float)(1.5 * SharedData.R);
                double TgAlfa = (VY1 - VY2) / (VX2 - VX1);
                double Alfa = Math.atan(TgAlfa);
                int X1 = (int)(VX2 - h*Math.cos(Alfa));
                int Y1 = (int)(VY2 + h*Math.sin(Alfa));
                int Xpp2 = X1 - (int)(5.0 * Math.sin(Alfa));
                int Ypp2 = Y1 - (int)(5.0 * Math.cos(Alfa));
                int Xpp1 = X1 + (int)(5.0 * Math.sin(Alfa));
                int Ypp1 = Y1 + (int)(5.0 * Math.cos(Alfa));
                int Xpp3 = (int)(VX2 - SharedData.R * Math.cos(Alfa));
                int Ypp3 = (int)(VY2 + SharedData.R * Math.sin(Alfa));
                canvas.drawLine(Xpp1, Ypp1, Xpp2, Ypp2, p1);
                canvas.drawLine(Xpp3, Ypp3, Xpp2, Ypp2, p1);
                canvas.drawLine(Xpp1, Ypp1, Xpp3, Ypp3, p1);
            }
            else
                if(VY1<VY2)
                {
                    // Second end lies to the left or level and below, so the X terms are added.
                    float h = (float)(1.5 * SharedData.R);
                    double TgAlfa  = (VY2 - VY1) / (VX1 - VX2);
                    double Alfa = Math.atan(TgAlfa);
                    float X1 = (float)(VX2 + h*Math.cos(Alfa));
                    float Y1 = (float)(VY2 - h*Math.sin(Alfa));
                    float Xpp2 = X1 + (float)(5.0 * Math.sin(Alfa));
                    float Ypp2 = Y1 + (float)(5.0 * Math.cos(Alfa));
                    float Xpp1 = X1 - (float)(5.0 * Math.sin(Alfa));
                    float Ypp1 = Y1 - (float)(5.0 * Math.cos(Alfa));
                    float Xpp3 = VX2 + (float)(SharedData.R * Math.cos(Alfa));
                    float Ypp3 = VY2 - (float)(SharedData.R * Math.sin(Alfa));
                    canvas.drawLine(Xpp1, Ypp1, Xpp2, Ypp2, p1);
                    canvas.drawLine(Xpp3, Ypp3, Xpp2, Ypp2, p1);
                    canvas.drawLine(Xpp1, Ypp1, Xpp3, Ypp3, p1);
                }
            else
                {
                    // Second end lies to the left or level and up or level, so both terms are
                    // added.
                    float h = (float)(1.5 * SharedData.R);
                    double TgAlfa = (VY1 - VY2) / (VX1 - VX2);
                    double Alfa = Math.atan(TgAlfa);
                    float X1 = (float)(VX2 + h*Math.cos(Alfa));
                    float Y1 = (float)(VY2 + h*Math.sin(Alfa));
                    float Xpp2 = X1 + (float)(5.0 * Math.sin(Alfa));
                    float Ypp2 = Y1 - (float)(5.0 * Math.cos(Alfa));
                    float Xpp1 = X1 - (float)(5.0 * Math.sin(Alfa));
                    float Ypp1 = Y1 + (float)(5.0 * Math.cos(Alfa));
                    float Xpp3 = VX2 + (float)(SharedData.R * Math.cos(Alfa));
                    float Ypp3 = VY2 + (float)(SharedData.R * Math.sin(Alfa));
                    canvas.drawLine(Xpp1, Ypp1, Xpp2, Ypp2, p1);
                    canvas.drawLine(Xpp3, Ypp3, Xpp2, Ypp2, p1);
                    canvas.drawLine(Xpp1, Ypp1, Xpp3, Ypp3, p1);
                }
        }
        // Figures come after the links so they cover the line ends.
        DrawFigures(canvas);
    }

    protected void DrawFigures(Canvas canvas){
        M.DrawFigures(canvas);
    }

    public void setHW() {
        // LL1 must already be laid out, or getHeight and getWidth return 0.
        H = SharedData.FNav.fragbot1.LL1.getHeight();
        W = SharedData.FNav.fragbot1.LL1.getWidth();
        WHalf = W / 2;
        HHalf = H / 2;
    }

    /**
     * FW gets tt's current figure and this view's M, and the string it returns is shown in the
     * toast after tt is invalidated.
     */
    public void onClick(View v) {
        // ctx must be a MainActivity. Otherwise the cast throws ClassCastException.
        String CurPath = SharedData.MNavig.FW(((MainActivity) ctx).tt.CurF, M);
        ((MainActivity) ctx).tt.invalidate();
        Toast.makeText(ctx, CurPath, Toast.LENGTH_SHORT).show();
    }

    public void setM(MAP vM) {
        // Only the reference changes; call invalidate to redraw with the new map.
        M = vM;
    }
}
