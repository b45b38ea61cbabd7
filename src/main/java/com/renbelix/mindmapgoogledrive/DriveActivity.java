/*
 * Runs a one-shot Drive file pick. onCreate builds a new client into the shared
 * SharedData.mGoogleApiClient and starts connecting, onConnected launches the picker with request
 * code 1, and onActivityResult turns the picker's answer into this activity's own result and
 * finishes. The caller reads the extra "driveId". The client stays referenced from SharedData
 * after this activity ends.
 */
package com.renbelix.mindmapgoogledrive;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.OpenFileActivityBuilder;

/**
 * Picks a Google Drive file. Connects SharedData.mGoogleApiClient to Drive and opens Drive's file
 * picker. Finishes with RESULT_OK and "driveId" = "GoogleDriveId:" + the picked file's resource id,
 * or with RESULT_CANCELED.
 */
public class DriveActivity extends Activity implements GoogleApiClient.ConnectionCallbacks {
    final String LOG_TAG = "myLogs";
    private static final int REQUEST_CODE_OPENER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each launch replaces whatever client SharedData held before. connect() works
        // asynchronously, so the picker is opened only from onConnected.
        SharedData.mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Drive.API)
                .addConnectionCallbacks(this)
                .build();
        SharedData.mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        IntentSender intentSender = Drive.DriveApi.newOpenFileActivityBuilder()
                .build(SharedData.mGoogleApiClient);
        try {
            // The request code must equal REQUEST_CODE_OPENER for onActivityResult to accept the
            // answer.
            startIntentSenderForResult(intentSender, REQUEST_CODE_OPENER, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Log.d(LOG_TAG, "Drive picker not opened", e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is read only inside this branch, so a null data on any other outcome is never
        // touched; any other request code or result ends as RESULT_CANCELED.
        if (requestCode == REQUEST_CODE_OPENER && resultCode == RESULT_OK) {
            DriveId driveId = data.getParcelableExtra(OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID);
            Intent result = new Intent();
            // For example, a picked resource id of abc gives "GoogleDriveId:abc".
            result.putExtra("driveId", "GoogleDriveId:" + driveId.getResourceId());
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
