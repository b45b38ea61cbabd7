/*
 * Dialog whose three buttons share one click handler: each click posts at most one empty message
 * to the handler passed in, then closes the dialog.
 */
package com.renbelix.mindmapgoogledrive;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Three-button dialog that reports the choice to the handler as an empty message:
 * SharedData.dlgResultURL, dlgResultFIL or dlgResultEDT.
 */
public class ATCHOTHERDLG extends Dialog implements View.OnClickListener {

    public Context c;
    public Dialog d;
    public Button URL, FIL, EDT;
    public Handler rHandler;



    public ATCHOTHERDLG(Context context, Handler responseHandler) {
        super(context);
        c = context;
        rHandler = responseHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.atch_other_dialog);
        URL = (Button) findViewById(R.id.Btn_URL);
        FIL = (Button) findViewById(R.id.Btn_FIL);
        EDT = (Button) findViewById(R.id.Btn_Edt_Lst);

        URL.setOnClickListener(this);
        FIL.setOnClickListener(this);
        EDT.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Btn_URL:

                rHandler.sendEmptyMessage(SharedData.dlgResultURL);
                break;
            case R.id.Btn_FIL:

                rHandler.sendEmptyMessage(SharedData.dlgResultFIL);
                break;
            case R.id.Btn_Edt_Lst:

                rHandler.sendEmptyMessage(SharedData.dlgResultEDT);
                break;

            default:
                break;
        }
        // Runs after every click, even an unknown id, so the dialog closes once a choice is sent;
        // the handler gets the message later on its own thread.
        dismiss();
    }
}
