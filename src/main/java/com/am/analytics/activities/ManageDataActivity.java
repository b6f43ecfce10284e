/*
 * Shows a confirmation dialog over an empty layout and, on OK, deletes the app's data directory
 * entries except lib, app_o and app_d, stores false under the first-launch key, then finishes.
 * Cancel only finishes; deleteDir does the recursive removal for each entry.
 */
package com.am.analytics.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.am.analytics.ANLogging;
import com.am.analytics.ANStorage;
import com.am.analytics.helper.Storage;

import java.io.File;

public class ManageDataActivity extends Activity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Delete app data?");
        dialog.setMessage("All this app data will be deleted permanently. This includes all files, settings, accounts, databases, etc");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                clearApplicationData();
                // Written only after clearApplicationData has returned, so this false is stored
                // after the wipe has run.
                Storage.putBoolean(ManageDataActivity.this, ANStorage.PREF_INSTALL, ANStorage.KEY_FIRST_LAUNCH, false);
                dialog.dismiss();
                ManageDataActivity.this.finish();
            }});
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                dialog.dismiss();
                ManageDataActivity.this.finish();
            }});
        // Back presses and outside touches cannot close the dialog, so the activity ends only
        // through OK or Cancel.
        dialog.setCancelable(false);
        dialog.show();
	}

	public void clearApplicationData() {
        String packageName = getPackageName();
        String path = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo appPkg;
            // If the package manager, package info or application info is null, path stays empty
            // and the check below returns without deleting anything.
            if(pm!=null && (appPkg= pm.getPackageInfo(packageName,0))!=null && appPkg.applicationInfo!=null)
                path = appPkg.applicationInfo.dataDir;
        } catch(PackageManager.NameNotFoundException e) {
            ANLogging.err(e);
        }
        if (path==null || path.equals(""))
            return;
        File appDir = new File(path);
        if (appDir==null || !appDir.exists()) {
            return;
        }
        String[] children = appDir.list();
        for (String s : children) {
            // These three top-level names are kept; every other entry is removed recursively and
            // each successful delete is logged with its full path.
            if (!s.equals("lib") && !s.equals("app_o") && !s.equals("app_d")) {
                if (deleteDir(new File(appDir, s)))
                    ANLogging.debug("File " + path + "/" + s + " DELETED");
            }
        }
	}

    /**
     * Deletes children depth-first before the directory itself, since File.delete fails on a
     * non-empty directory, and returns false at the first child that cannot be removed. A plain
     * file skips the loop; null returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) return false;
            }
        }
        return dir != null && dir.delete();
    }

}
