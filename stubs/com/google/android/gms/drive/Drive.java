package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google Drive's entry point in Google Play services (not on these machines).
 */
public final class Drive {
    public static final Api API = new Api();
    public static final DriveApi DriveApi = new DriveApi();
}
