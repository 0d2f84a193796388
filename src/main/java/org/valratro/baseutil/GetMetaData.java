/*
 * Reads typed meta-data values from the manifest, either for a whole application package or for
 * one activity component, through PackageManager. All six methods take the same path: look up the
 * info object with GET_META_DATA, take its metaData Bundle and read the key. A missing package or
 * component and a null Bundle both end in the catch blocks, which log through LogUtil and return a
 * fallback: null for strings and 0 for numbers. Nothing is shared between calls except the log
 * tag.
 */
package org.valratro.baseutil;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class GetMetaData {
    private static final String TAG = "GetMetaData";
    /**
     * 获取string类型mete data
     */
    public static String getStringMetaDataFromApplication(Context context,String packageName, String flag){
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // metaData is null when the package declares no meta-data at all; dereferencing it
            // throws the NullPointerException caught below. A Bundle without this key returns null
            // directly.
            return bundle.getString(flag);
        }catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        }catch (NullPointerException e) {
            LogUtil.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return null;
    }

    public static String getStringMetaDataFromActivity(Activity context,ComponentName componentName, String flag){
        try {
            // Looks up by the full ComponentName, so an activity that is not declared under that
            // package ends in NameNotFoundException.
            ActivityInfo ai = context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA|PackageManager.GET_ACTIVITIES);
            Bundle bundle = ai.metaData;
            return bundle.getString(flag);
        }catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        }catch (NullPointerException e) {
            LogUtil.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return null;
    }
    /**
     * 获取Integer类型meta data 如果flag读取不到则返回0
     */
    public static int getIntegerMetaDataFromApplication(Context context,String packageName, String flag){
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // Bundle.getInt returns 0 both for an absent key and for a value stored under another
            // type, so the caller cannot tell those cases from a declared 0.
            return bundle.getInt(flag);
        }catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        }catch (NullPointerException e) {
            LogUtil.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        // Reached only after one of the catch blocks has logged.
        return 0;
    }

    public static int getIntegerMetaDataFromActivity(Activity context,ComponentName componentName, String flag){
        try {
            ActivityInfo ai = context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA|PackageManager.GET_ACTIVITIES);
            Bundle bundle = ai.metaData;
            return bundle.getInt(flag);
        }catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        }catch (NullPointerException e) {
            LogUtil.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return 0;
    }
    /**
     * 获取Float类型meta data 如果flag读取不到则返回0
     */
    public static float getFloatMetaDataFromApplication(Context context,String packageName, String flag){
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // Same rule as the integer reader: an absent key or a value of another type reads as
            // 0.0f.
            return bundle.getFloat(flag);
        }catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        }catch (NullPointerException e) {
            LogUtil.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return 0;
    }

    public static float getFloatMetaDataFromActivity(Activity context,ComponentName componentName, String flag){
        try {
            ActivityInfo ai = context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA|PackageManager.GET_ACTIVITIES);
            Bundle bundle = ai.metaData;
            // Same lookup as the other activity readers, differing only in the Bundle getter.
            return bundle.getFloat(flag);
        }catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        }catch (NullPointerException e) {
            LogUtil.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return 0;
    }

}
