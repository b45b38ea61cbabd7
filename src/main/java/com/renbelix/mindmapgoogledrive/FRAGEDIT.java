/*
 * Shows a fixed hint, "Drag map to move Object", in the fragedit layout; setF and setCtx only
 * store their arguments.
 */
package com.renbelix.mindmapgoogledrive;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FRAGEDIT extends Fragment {
    private TextView tvEdit;
    private Context ctx;

    private FGR F;
    final String LOG_TAG = "myLogs";

    public void setF(FGR vF) {
        F = vF;
    }

    public void setCtx(Context vCtx) {
        ctx = vCtx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragedit, null);
        tvEdit = (TextView) v.findViewById(R.id.textView);
        tvEdit.setText("Drag map to move Object");

        return v;
    }
}
