/*
 * Checks each of the seven listed WeChat entry activities by delivering replies the way WeChat
 * does and comparing what each passes to Unity. A MainActivity with a recording callback is
 * created first. Each reply then builds a new entry activity that must finish at once.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private static final List<Class<? extends Activity>> ENTRIES = List.of(
            com.jalravio.jqys.wxapi.WXEntryActivity.class,
            com.jalravio.jqys.douyin.wxapi.WXEntryActivity.class,
            com.jalravio.jqys.douyin1.wxapi.WXEntryActivity.class,
            com.jalravio.jqys.douyin2.wxapi.WXEntryActivity.class,
            com.jalravio.jqys.douyin3.wxapi.WXEntryActivity.class,
            com.jalravio.jqys.douyin4.wxapi.WXEntryActivity.class,
            com.jalravio.jqys.douyinyouxi.wxapi.WXEntryActivity.class);

    private final UnityCalls unity = new UnityCalls();

    @Before
    public void startGame() {
        Robolectric.buildActivity(MainActivity.class).setup().get().unityCallBack = unity.callBack;
    }

    /**
     * Sets the shared error fields on any response type and returns it with its own type, so the
     * reply list can be built inline.
     */
    private static <T extends BaseResp> T resp(T resp, int errCode, String errStr) {
        resp.errCode = errCode;
        resp.errStr = errStr;
        return resp;
    }

    /** What WeChat does: sends the reply to the entry activity through the SDK's own channel. */
    private static Intent reply(Class<? extends Activity> entry, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // The response writes itself into a bundle, and MMessageActV2.send starts the named entry
        // with it; the started intent is then taken from the application.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    @Test
    public void everyEntryPassesEachReplyToUnityAndFinishes() {
        SendAuth.Resp auth = resp(new SendAuth.Resp(), 0, null);
        auth.code = "code-9";
        WXLaunchMiniProgram.Resp miniProgram = resp(new WXLaunchMiniProgram.Resp(), 0, null);
        miniProgram.extMsg = "from mini program";
        // Nine replies go to each entry, but the expected list has no lines for pay success,
        // customer-service success or the mini-program reply, so those must be handled without any
        // call to Unity.
        List<BaseResp> replies = List.of(auth, resp(new SendAuth.Resp(), -4, "denied"),
                resp(new SendMessageToWX.Resp(), 0, null), resp(new SendMessageToWX.Resp(), -2, "cancel"),
                resp(new PayResp(), 0, null), resp(new PayResp(), -1, "pay error"),
                resp(new WXOpenCustomerServiceChat.Resp(), 0, null), resp(new WXOpenCustomerServiceChat.Resp(), -3, "no chat"),
                miniProgram);
        for (Class<? extends Activity> entry : ENTRIES) {
            unity.calls.clear();
            for (BaseResp resp : replies) {
                Activity activity = Robolectric.buildActivity(entry, reply(entry, resp)).create().get();
                // Each entry must be finishing right after create, whatever the reply.
                assertTrue(entry.getName(), activity.isFinishing());
            }
            // Auth passes errCode|code|errStr on success and errCode|fail|errStr on failure, as in
            // -4|fail|denied. Share success gives true with a fixed text, and share failure gives
            // false with the same joined form.
            List<String> expected = new ArrayList<>(List.of("WeChatAuthCallBack[0|code-9|null]",
                    "WeChatAuthCallBack[-4|fail|denied]", "WeChatShareCallBack[true, 微信分享成功]",
                    "WeChatShareCallBack[false, -2|fail|cancel]", "WeChatPayCallBack[-1|fail|pay error]",
                    "WeChatCustomerServiceError[-3|fail|no chat]"));
            // The douyinyouxi entry does not pass a failed payment on, so its list lacks that
            // call.
            if (entry.getName().contains("douyinyouxi")) {
                expected.remove("WeChatPayCallBack[-1|fail|pay error]");
            }
            assertEquals(entry.getName(), expected, unity.calls);
        }
    }

    @Test
    public void everyEntryHandlesALaterReply() {
        for (Class<? extends Activity> entry : ENTRIES) {
            unity.calls.clear();
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(entry, reply(entry, resp(new SendMessageToWX.Resp(), 0, null))).create();
            // newIntent delivers a second reply to the live activity, and it must reach Unity
            // after the first.
            controller.newIntent(reply(entry, resp(new SendAuth.Resp(), -2, "cancel")));
            assertEquals(entry.getName(), List.of("WeChatShareCallBack[true, 微信分享成功]", "WeChatAuthCallBack[-2|fail|cancel]"),
                    unity.calls);
        }
    }
}
