/*
 * Edits a figure's name and description: onStart copies F.text and F.mGoalDesc into two fields,
 * and onStop writes the edited text back both to F and to the FGRs row whose ID equals F.mId.
 */
package com.renbelix.mindmapgoogledrive;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public class FRAGDESC extends Fragment {
    private EditText etName,etDesc;
    private Context ctx;
    private LinearLayout LL1;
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
        View v = inflater.inflate(R.layout.fragdesc, null);
        LL1 = (LinearLayout) v.findViewById(R.id.LinerLayout1);
        etName=(EditText) v.findViewById(R.id.etName);
        etDesc=(EditText) v.findViewById(R.id.etDesc);
        return v;
    }
    @Override
    public void onStart() {
        super.onStart();
        // The background follows SharedData.CurF, while the text comes from F; setF must run
        // before the fragment starts.
        LL1.setBackgroundColor(SharedData.CurF.c);
        etName.setText(F.text);
        etDesc.setText(F.mGoalDesc);
    }

    @Override
    public void onStop() {
        super.onStop();
        String Fid = String.valueOf(F.mId);
        ContentValues cv = new ContentValues();
        // F is updated in memory as well as in the database, so views that show F see the edit
        // without reloading.
        F.text=String.valueOf(etName.getText());
        F.mGoalDesc=String.valueOf(etDesc.getText());
        cv.put("Name",String.valueOf(etName.getText()));
        cv.put("GoalDesc", String.valueOf(etDesc.getText()));
        // Only the Name and GoalDesc columns of the one matching row are changed.
        SharedData.db.update("FGRs", cv, "ID = ?", new String[]{Fid});
    }
}
