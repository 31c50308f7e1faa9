/*
 * Checks LaunchActivity's consent flow under Robolectric. It covers each dialog's title, window
 * background, button texts and drawables, and the consent flag in the "my_preferences" file. It
 * also checks the game intent with its flags and the process ending on acceptance or after a
 * second refusal. Helpers read the latest AlertDialog Robolectric recorded and compare drawables
 * by resource id.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Process;
import android.widget.Button;

import com.jalravio.jq.resource.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Drawables have no equality of their own, so they are compared by the resource id Robolectric
     * recorded when it created them.
     */
    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static void assertDialog(String title, int background, String refuse, String accept) {
        AlertDialog dialog = latestDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(background, resId(shadowOf(dialog.getWindow()).getBackgroundDrawable()));
        Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(refuse, negative.getText().toString());
        assertEquals(R.drawable.btn_red, resId(negative.getBackground()));
        assertEquals(accept, positive.getText().toString());
        assertEquals(R.drawable.btn_green, resId(positive.getBackground()));
    }

    private static void click(int button) {
        latestDialog().getButton(button).performClick();
        // Idling after the click lets anything the click posted run before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertStartsGame(LaunchActivity launch) {
        Intent started = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Masking with the three flags checks that all of them are set while allowing other flags
        // on the intent.
        int flags = Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        assertEquals(flags, started.getFlags() & flags);
    }

    @Test
    public void acceptingConsentStartsTheGameAndLaterLaunchesSkipTheDialog() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertDialog("街球艺术", R.drawable.splashbg, "拒绝", "接受");
        assertEquals(R.drawable.ui_login_bg, resId(shadowOf(launch.getWindow()).getBackgroundDrawable()));

        // Accepting must call System.exit. Afterwards the flag reads false even with true as the
        // default, which proves it was written.
        assertTrue(ProcessExit.during(() -> click(AlertDialog.BUTTON_POSITIVE)));
        assertFalse(preferences().getBoolean("game_private", true));
        assertStartsGame(launch);

        // The recorded dialog is cleared so that the null check below can only see a dialog from
        // the later launch.
        ShadowAlertDialog.reset();
        ActivityController<LaunchActivity> later = Robolectric.buildActivity(LaunchActivity.class);
        // With acceptance stored, create alone starts the game and exits, and no dialog is shown.
        assertTrue(ProcessExit.during(later::create));
        assertStartsGame(later.get());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refusingOffersASecondChanceThenEndsTheProcess() {
        Robolectric.buildActivity(LaunchActivity.class).setup();

        // Refusing opens a second dialog, and its positive button leads back to the first consent
        // dialog.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertDialog("提示", R.drawable.splashbg2, "退出", "再想想");
        click(AlertDialog.BUTTON_POSITIVE);
        assertDialog("街球艺术", R.drawable.splashbg, "拒绝", "接受");

        // Refusing twice more ends the process through a kill that ShadowProcess records rather
        // than System.exit, and consent is never stored.
        click(AlertDialog.BUTTON_NEGATIVE);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(preferences().contains("game_private"));
    }
}
