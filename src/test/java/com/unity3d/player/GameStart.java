/*
 * Walks the launch path end to end under Robolectric, printing each stage rather than asserting.
 * It covers LaunchActivity's consent dialog and its exit on acceptance, then the MainActivity
 * built from the intent it started. It ends with the ad calls reaching Unity through a recording
 * callback.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as its hosts would: Android (here Robolectric) launches the launcher activity and
 * the user accepts the consent; Unity then hands in its callback and asks for a rewarded ad. Run
 * it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Consent dialog: " + shadowOf(dialog).getTitle() + " [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText()
                + "] [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");

        // Accepting ends the process, so the click runs inside ProcessExit.during, which turns
        // System.exit into a caught exception and prints true.
        System.out.println("Tap 接受; process ended: " + ProcessExit.during(() -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }));
        // Robolectric does not start the next activity by itself, so the intent LaunchActivity
        // started is replayed to build the game activity.
        Intent game = shadowOf(launch).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, game).setup().get();
        System.out.println("Game activity: " + main.getClass().getName() + ", MainActivity.activity set: " + (MainActivity.activity == main));

        // Unity's callback is put on the static instance before any ad call, in the order Unity
        // itself would hand it in.
        MainActivity.activity.unityCallBack = new UnityCalls().callBack;
        TradplusActivity.InitSDK("tradplus-app", "oaid-0001");
        TradplusActivity.LoadAd("reward-unit");
        // Idling the main looper runs the posted ad callbacks, so their lines print before the
        // test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
