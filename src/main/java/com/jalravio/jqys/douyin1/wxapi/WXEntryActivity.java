/*
 * Receives intents that carry WeChat SDK results and hands each one to the IWXAPI instance held by
 * MainActivity.activity. The SDK then calls back onReq or onResp on this activity. onResp turns
 * each response into pipe-separated text, passes it to the matching method of
 * MainActivity.activity.unityCallBack, and closes the activity. No state is kept here, so
 * MainActivity.activity and its wxapi must already exist before an intent arrives.
 */
package com.jalravio.jqys.douyin1.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.unity3d.player.MainActivity;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Unity", "WXEntryActivity create");
        // The API object is borrowed from MainActivity rather than built here, so while it is null
        // the intent is silently dropped and the game hears nothing.
        IWXAPI api = MainActivity.activity.wxapi;
        if (api != null) {
            Intent intent = getIntent();
            if (intent != null) {
                api.handleIntent(intent, this);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("Unity", "WXEntryActivity onNewIntent");
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls return it rather than the intent that
        // first created this reused activity.
        setIntent(intent);
        IWXAPI api = MainActivity.activity.wxapi;
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d("Unity", "点击微信登录按钮回调");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("Unity", "发送授权之后的回调 type:" + baseResp.getType());
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    SendAuth.Resp response = (SendAuth.Resp) baseResp;
                    String code = response.code;
                    // Concatenation turns a null field into the text "null", so a successful login
                    // with code abc and no errStr yields errCode, then "|abc|null".
                    String msg = baseResp.errCode + "|" + code + "|" + baseResp.errStr;
                    Log.d("Unity", "对比unity msg1:" + msg);
                    MainActivity.activity.unityCallBack.WeChatAuthCallBack(msg);
                } else {
                    // Failures put the literal fail where the code would be, so errCode -2 with a
                    // null errStr becomes "-2|fail|null", and the receiver tells the cases apart
                    // by the middle field.
                    String msg = baseResp.errCode + "|fail|" + baseResp.errStr;
                    Log.d("Unity", "对比unity msg2:" + msg);
                    MainActivity.activity.unityCallBack.WeChatAuthCallBack(msg);
                }
                break;
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
                String extraData = launchMiniProResp.extMsg;
                Log.d("Unity", "小程序回调:" + extraData);

                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                // Only failed payments are forwarded; an ERR_OK payment response sends nothing to
                // the game from here.
                if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
                    String msg = baseResp.errCode + "|fail|" + baseResp.errStr;
                    Log.d("Unity", "微信支付失败：" + msg);
                    MainActivity.activity.unityCallBack.WeChatPayCallBack(msg);
                }
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
                    String msg = baseResp.errCode + "|fail|" + baseResp.errStr;
                    Log.d("Unity", "微信分享失败：" + msg);
                    MainActivity.activity.unityCallBack.WeChatShareCallBack(false, msg);
                }else {
                    MainActivity.activity.unityCallBack.WeChatShareCallBack(true, "微信分享成功");
                }
                break;
            case ConstantsAPI.COMMAND_OPEN_CUSTOMER_SERVICE_CHAT:
                if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
                    String msg = baseResp.errCode + "|fail|" + baseResp.errStr;
                    Log.d("Unity", "拉起客服错误：" + msg);
                    MainActivity.activity.unityCallBack.WeChatCustomerServiceError(msg);
                }
                break;
            default:
                break;
        }
        // Every branch, default included, reaches this call, so the activity closes after handling
        // one response.
        finish();
    }

}
