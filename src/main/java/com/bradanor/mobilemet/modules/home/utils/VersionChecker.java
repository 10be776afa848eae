/*
 * Compares the installed version name with the latest Android version number from Remote Config
 * (RCValues) and, when the store has a newer one, offers to open the app's Play Store page
 * (R.string.playStoreURL). Versions are compared number by number ("3.10" is newer than "3.9");
 * a latest version that is empty or not made of numbers, as before the first fetch, offers nothing.
 */
package com.bradanor.mobilemet.modules.home.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.utils.RCValues;
import com.sybemex.forecastsdk.utils.Logger;

public class VersionChecker {

    public static void checkForLatestVersion(Activity activity) {
        String latestVersion = RCValues.getInstance().getLatestVersionNumber();
        if (TextUtils.isEmpty(latestVersion)) {
            return;
        }

        String installedVersion;
        try {
            installedVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }

        int[] latest = parseVersion(latestVersion);
        int[] installed = parseVersion(installedVersion);
        if (latest == null || installed == null) {
            Logger.iLog("BaronWx:VersionChecker", "Cannot compare versions " + installedVersion + " and " + latestVersion, activity);
            return;
        }

        if (compareVersions(latest, installed) > 0) {
            String appName = activity.getString(R.string.app_name);
            new AlertDialog.Builder(activity, R.style.AlertDialog)
                    .setTitle(appName)
                    .setMessage("A new version of " + appName + " (" + latestVersion + ") is available in the Play Store.")
                    .setPositiveButton("Update", (dialog, which) -> openPlayStore(activity))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    private static void openPlayStore(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.playStoreURL))));
        } catch (ActivityNotFoundException e) {
            Logger.eLog("BaronWx:VersionChecker", "No app can open the Play Store page", e, activity);
        }
    }

    /**
     * "4.2.10" gives {4, 2, 10}; null when any part is not a number.
     */
    private static int[] parseVersion(String version) {
        if (version == null) {
            return null;
        }
        String[] parts = version.trim().split("\\.");
        int[] numbers = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                numbers[i] = Integer.parseInt(parts[i]);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return numbers;
    }

    /**
     * Missing trailing parts count as 0, so "4.2" equals "4.2.0".
     */
    private static int compareVersions(int[] a, int[] b) {
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? a[i] : 0;
            int y = i < b.length ? b[i] : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }
}
