/*
 * Screen for picking a figure's colour from a wheel of twelve 30-degree wedges. DrawView starts
 * from the colour of SharedData.CurF, changes it when a touch lands inside the wheel and repaints
 * the whole background in that colour as a preview. The button writes the chosen colour back to
 * the figure through setC and closes the activity.
 */
package com.renbelix.mindmapgoogledrive;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public class ColorActivity extends Activity {
    final String LOG_TAG = "myLogs";

    Button  BtnChooseColor;
    DrawView drawView;
    FGR F;
    FrameLayout frgmCont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_color);
        frgmCont = (FrameLayout) findViewById(R.id.frgmCont);
        BtnChooseColor = (Button) findViewById(R.id.bttn_color_choose);

        drawView  = new DrawView(this);

        android.view.ViewGroup.LayoutParams lpv = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        drawView.setLayoutParams(lpv);

        frgmCont.addView(drawView);

        drawView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                ((DrawView)v).onTouch(v, event);
                return true;//触摸监听设在当前的DrawView上,
                // 此处要想处理ACTION_MOVE事件，必须返回true
            }
        });

        BtnChooseColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // F is SharedData.CurF, assigned below during onCreate, before any click can
                // arrive.
                F.setC(drawView.c);
                finish();
            }});

        F = SharedData.CurF;

    }

    class DrawView extends TuneTab implements View.OnTouchListener{
        RectF rectf;
        public  int[] ArcC = new int[360];
        Paint p = new Paint();
        /**
         * Field initialisers run after TuneTab's constructor, so W is whatever that constructor
         * left; the wheel radius is 45% of it.
         */
        float R = (float) (0.45 * W);
        /**
         * Starts from the current figure's colour, so pressing the button without touching the
         * wheel writes back the same colour.
         */
        public int c = SharedData.CurF.c;

        public DrawView(Context context) {
            super(context);

            // Only every 30th slot is filled; lookups round the angle down to a multiple of 30, so
            // they always land on one of these 12 colours.
            ArcC[0] = 0xff336699;
            ArcC[30] = 0xff990099;
            ArcC[60] = 0xffcc0066;
            ArcC[90] = 0xffff00ff;
            ArcC[120] = 0XFFFF3300;
            ArcC[150] = 0XFFFF6600;
            ArcC[180] = 0XFFFF9900;
            ArcC[210] = 0XFFFFCC00;
            ArcC[240] = 0XFFFFFF00;
            ArcC[270] = 0xff99ff33;
            ArcC[300] = 0xff00ff00;
            ArcC[330] = 0xff669999;

        }

        public boolean onTouch(View v, MotionEvent event) {
            if (IsCircleTouched(event.getX(),event.getY())){
                c = CircleTouchedColor(event.getX(),event.getY());
            }

            // Redraws after every touch, including touches outside the wheel that leave c
            // unchanged.
            invalidate();
            return true;
        }

        public boolean IsCircleTouched(float x, float y) {
            float DCtrX, DCtrY;
            double DCenter;
            DCtrX = x - WHalf;
            DCtrY = y - HHalf;
            DCenter = Math.sqrt(DCtrX*DCtrX + DCtrY*DCtrY);
            return DCenter <= R;
        }

        // picks the 30-degree sector under the touch point
        public int CircleTouchedColor(float x, float y) {
            int angl, color;
            float dxCtr, dyCtr, DCtrX;

            dxCtr = x - WHalf;
            dyCtr = y - HHalf;

            // Angles run clockwise from the positive x axis because screen y grows downward, which
            // matches drawArc. Example: offset (10, 10) gives 45, sector 30; (10, -10) gives 359 -
            // 45 = 314, sector 300; (-10, 10) gives 180 - 45 = 135, sector 120.
            if (x >= WHalf)
            {
                DCtrX = x - WHalf;
                if(y > HHalf)
                {
                    DCtrX = x - WHalf;
                    angl =(int) Math.toDegrees(Math.atan((y - HHalf) / DCtrX));
                    color = ArcC[(angl / 30) * 30];
                }
                else {
                    angl  = 359 +(int) Math.toDegrees(Math.atan((y - HHalf) / DCtrX));
                    color = ArcC[(angl / 30) * 30];
                }
            }
            else
            {
                DCtrX = x - WHalf;
                if(y > HHalf)
                {
                    angl = 180 +(int) Math.toDegrees(Math.atan((y - HHalf) / DCtrX));
                    color = ArcC[(angl / 30) * 30];
                }
                else {
                    angl = 180 +(int) Math.toDegrees(Math.atan((y - HHalf) / DCtrX));
                    color = ArcC[(angl / 30) * 30];
                }
            }
            return (color);
        }


        @Override
        public int getActionBarH() {
            return 0;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int r = Color.red(c);
            int g = Color.green(c);
            int b = Color.blue(c);
            // Fills the whole view with the selected colour so it shows behind the wheel.
            canvas.drawRGB(r, g, b);

            rectf = new RectF((float) (0.05*W), (HHalf - R), (float) (0.95*W), (HHalf + R));
            // Wedge i spans angles i to i + 30, the same sector CircleTouchedColor returns for a
            // touch there.
            for (int i = 0; i < 360; i += 30) {
                p.setColor(ArcC[i]);
                canvas.drawArc(rectf, i, 30, true, p);
            }
        }
    }
}
