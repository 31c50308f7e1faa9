/*
 * Tracks runtime permission requests by an incrementing request code. runOnPermissionGranted
 * either posts the granted action at once or stores the granted action, denied action and optional
 * denied-dialog under the current code before asking the system. The activity must forward its own
 * onRequestPermissionsResult to the static method of that name, which looks the code up, posts one
 * of the two actions to the main thread and removes every entry for that code. All state is static
 * and shared by every caller.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Hashtable;
import java.util.Map;

public class PermissionHelper {
    /**
     * Keyed by request code; an entry here marks a code as pending, and results for any other code
     * are ignored.
     */
    private static Map<Integer, Runnable> mRunnableOnPermissionGranted = new Hashtable<>();
    private static Map<Integer, Runnable> mRunnableOnPermissionDenied = new Hashtable<>();
    /**
     * Next code to hand out; it only increases, so each pending request gets its own code.
     */
    private static int mRequestCode = 0;
    private static Map<Integer, AlertDialog.Builder> mPermissionDeniedDialog = new Hashtable<>();

    //检查权限
    public static boolean isPermissionGranted(Context context, String... permissions) {
        // Returns false at the first denied permission; an empty list returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        //未查到上述禁用权限，返回true
        return true;
    }

    //请求权限
    public static void runOnPermissionGranted(AlertDialog.Builder PermissionDeniedDialog, Activity activity, Runnable actionOnGranted, Runnable actionOnDenied, String... permissions) {
        // Even when already granted, the action is posted to the main looper, so it runs later on
        // the main thread rather than inside this call.
        if (isPermissionGranted(activity, permissions))
            new Handler(Looper.getMainLooper()).post(actionOnGranted);       //若有权限，执行回调
        else {
            if (PermissionDeniedDialog != null)
                mPermissionDeniedDialog.put(mRequestCode, PermissionDeniedDialog);
            mRunnableOnPermissionGranted.put(mRequestCode, actionOnGranted);
            mRunnableOnPermissionDenied.put(mRequestCode, actionOnDenied);
            ActivityCompat.requestPermissions(activity, permissions, mRequestCode);
            // Incremented after the request, so the code just used is the one stored in all three
            // maps.
            mRequestCode++;
        }
    }

    public static void onRequestPermissionsResult(int requestcode, String[] permissions, int[] grantResults, Activity activity) {
        if (mRunnableOnPermissionGranted.containsKey(requestcode)) {
            // An empty grantResults, as delivered when the request is interrupted, counts as
            // denied.
            boolean get_permission = grantResults.length > 0;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED)
                    get_permission = false;
            }

            if (get_permission) {
                new Handler(Looper.getMainLooper()).post(mRunnableOnPermissionGranted.get(requestcode));
            } else {
                new Handler(Looper.getMainLooper()).post(mRunnableOnPermissionDenied.get(requestcode));
                //如果是 再也不询问 状态，系统不会再弹出请求，改为显示应用内的提示
                if (permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    if (mPermissionDeniedDialog.containsKey(requestcode)) {
                        mPermissionDeniedDialog.get(requestcode).show();
                        mPermissionDeniedDialog.remove(requestcode);
                    }

                }
            }
            // Clearing all three entries makes each code single-use; a repeated result for it
            // fails the containsKey check.
            mRunnableOnPermissionGranted.remove(requestcode);
            mRunnableOnPermissionDenied.remove(requestcode);
            mPermissionDeniedDialog.remove(requestcode);
        }
    }
}
