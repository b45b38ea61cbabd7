package com.google.android.gms.drive;

/**
 * Stand-in for Google Drive's DriveApi (Google Play services are not on these machines).
 */
public class DriveApi {
    public OpenFileActivityBuilder newOpenFileActivityBuilder() {
        return new OpenFileActivityBuilder();
    }
}
