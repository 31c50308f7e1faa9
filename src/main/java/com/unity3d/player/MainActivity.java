/*
 * Game activity that, on creation, publishes itself through the static field and registers the
 * WeChat API under the app id. It passes permission answers to PermissionHelper after the base
 * class has handled them.
 */
package com.unity3d.player;

import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The game's activity. The static instance is how the ad wrapper and the WeChat entry activities
 * reach the game; Unity sets unityCallBack.
 */
public class MainActivity extends UnityPlayerActivity {
    // WeChat app id of the game, a setting: put the id that WeChat gave the app here.
    public static final String WX_APP_ID = "wx0000000000000000";

    public static MainActivity activity;
    public IWXAPI wxapi;
    public UnityCallBack unityCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set after super.onCreate, so the field points at the most recently created
        // instance, and readers see null before the first creation.
        activity = this;
        wxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxapi.registerApp(WX_APP_ID);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
