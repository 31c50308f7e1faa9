/*
 * Checks MainActivity's creation and how permission answers reach PermissionHelper's granted and
 * denied actions, counted in two fields. Requests go to Android through the activity, and answers
 * come back through Robolectric's activity-result dispatch as the platform delivers them. That way
 * onRequestPermissionsResult is reached the usual way.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    private MainActivity main;
    /**
     * These counters are raised by the granted and denied actions; each test gets a fresh
     * instance, so both start at zero.
     */
    private int granted;
    private int denied;

    @Before
    public void createGame() {
        // Each test builds a new activity, which also resets MainActivity.activity to it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Asks for the camera as the game does and returns the request that went to Android. */
    private PermissionsRequest ask(AlertDialog.Builder deniedDialog) {
        PermissionHelper.runOnPermissionGranted(deniedDialog, main, () -> granted++, () -> denied++, CAMERA);
        return shadowOf(main).getLastRequestedPermission();
    }

    /** Android's answer, delivered as Android does, through the activity's result dispatch. */
    private void answer(PermissionsRequest request, int[] results) {
        // The who string and these two extras are the form Activity's result dispatch expects for
        // a permission answer.
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(main).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createdGameActivityIsReachableWithItsWeChatApi() {
        assertSame(main, MainActivity.activity);
        assertNotNull(main.wxapi);
    }

    @Test
    public void permissionAnswerReachesTheGrantedAction() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // With the camera already granted no request reaches Android, and the granted action has
        // run once the looper idles.
        assertNull(ask(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, granted);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
        // Once the camera is denied, the same call sends a request naming it and waits for the
        // answer.
        PermissionsRequest request = ask(null);
        assertEquals(CAMERA, request.requestedPermissions[0]);
        answer(request, GRANTED);
        assertEquals(2, granted);
        assertEquals(0, denied);
    }

    @Test
    public void deniedEmptyRepeatedAndUnknownAnswers() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
        PermissionsRequest request = ask(new AlertDialog.Builder(main).setTitle("需要相机权限"));
        // A denial runs the denied action once and shows the dialog built from the given builder.
        answer(request, DENIED);
        assertEquals(1, denied);
        assertEquals("需要相机权限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        ShadowAlertDialog.reset();
        // Replaying an answered request code and sending the unknown code 999 both change nothing:
        // no action runs and no dialog appears.
        answer(request, GRANTED);
        main.onRequestPermissionsResult(999, new String[] {CAMERA}, GRANTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, granted);
        assertEquals(1, denied);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With a rationale to show, a denial still counts but shows no dialog, even though a
        // builder was given.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        PermissionsRequest next = ask(new AlertDialog.Builder(main));
        // Request codes rise by one for each request sent.
        assertEquals(request.requestCode + 1, next.requestCode);
        answer(next, DENIED);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // An empty results array counts as a denial, which brings denied to 3: the first denial,
        // the rationale case and this one.
        answer(ask(null), new int[0]);
        assertEquals(3, denied);
        assertEquals(0, granted);
    }
}
