/*
 * Builds a dialog titled with the app name, whose message fills the about_text resource with the
 * app name and the installed version name.
 */
package com.renbelix.mindmapgoogledrive;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells what the app is: its name and version, from resources.
 */
public class AboutDialog extends AlertDialog {

    public AboutDialog(Context ctx) {
        super(ctx);
        String version = "";
        // If the package manager cannot find this package, the version stays an empty string and
        // the message is still built.
        try {
            version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        setTitle(R.string.app_name);
        setMessage(ctx.getString(R.string.about_text, ctx.getString(R.string.app_name), version));
    }
}
