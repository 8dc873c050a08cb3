/*
 * Reads a versionName either from an APK file on disk or from the running app's own installed
 * package. Each method catches any exception and returns a fallback value instead of throwing.
 */
package com.ucweb.h5runtime.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class PackageUtility {
    /**
     * 获取apk中包内的VersionName
     * 
     * @param localapkFile
     * @return
     */
    public static final String getVersionNameByApkFile(Context ctx, String localapkFile) {
        String versionName = null;
        try {
            File file = new File(localapkFile);
            // Only existing paths ending in ".apk", in any letter case, are parsed; any other
            // path, or any exception, returns null.
            if (file.exists() && localapkFile.toLowerCase().endsWith(".apk")) {
                PackageManager pm = ctx.getPackageManager();
                PackageInfo packageInfo = pm.getPackageArchiveInfo(localapkFile,
                        PackageManager.GET_ACTIVITIES);
                versionName = packageInfo.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public final static String getVersionName(Context ctx){
        // Returns an empty string, not null, when the package lookup fails.
        String version = "";
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
        }
        return version;
    }
    
}
