package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Drive's open-file picker builder (Google Play services are not on these
 * machines). The picker is Drive's own screen and is not rebuilt: build only names it, and its
 * answer carries the picked file's DriveId under EXTRA_RESPONSE_DRIVE_ID.
 */
public class OpenFileActivityBuilder {
    public static final String EXTRA_RESPONSE_DRIVE_ID = "response_drive_id";

    public IntentSender build(GoogleApiClient client) {
        Intent picker = new Intent("com.google.android.gms.drive.OPEN_FILE");
        return PendingIntent.getActivity(client.getContext(), 0, picker,
                PendingIntent.FLAG_IMMUTABLE).getIntentSender();
    }
}
