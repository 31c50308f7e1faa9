/*
 * Receives callbacks from the WeChat SDK and relays their outcome to Unity, handling login,
 * sharing, mini-program launch, customer-service chat and payment responses. Incoming intents,
 * from both onCreate and onNewIntent, go to the SDK object held on the static
 * MainActivity.activity, with this activity as the event handler. The SDK reports back through
 * onResp, which selects a branch by response type. That branch sends a pipe-delimited string or a
 * flag to MainActivity.activity.unityCallBack, and the activity then finishes itself.
 */
package com.jalravio.jqys.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.unity3d.player.MainActivity;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Unity", "WXEntryActivity create");
        // Nothing is handled while wxapi is null; in that case onResp is never reached and the
        // activity is not closed by this class.
        if (MainActivity.activity.wxapi != null) {
            Intent intent = getIntent();
            if (intent != null) {
                MainActivity.activity.wxapi.handleIntent(intent, this);
            }
        }
    }

    @Override // android.app.Activity
    protected void onNewIntent(Intent intent) {
        Log.d("Unity", "WXEntryActivity onNewIntent");
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent reflects the most recent delivery.
        setIntent(intent);
        if (MainActivity.activity.wxapi != null) {
            MainActivity.activity.wxapi.handleIntent(intent, this);
        }
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public void onReq(BaseReq baseReq) {
        Log.d("Unity", "点击微信登录按钮回调");
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public void onResp(BaseResp baseResp) {
        Log.d("Unity", "发送授权之后的回调 type:" + baseResp.getType());
        // Every case breaks out on its own, which keeps one response type from running another
        // type's code.
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    String code = ((SendAuth.Resp) baseResp).code;
                    // Builds errCode|code|errStr for Unity; string concatenation turns a null
                    // errStr into the text "null".
                    String message = baseResp.errCode + "|" + code + "|" + baseResp.errStr;
                    // the auth code is a credential, so it is kept out of the log
                    Log.d("Unity", "对比unity msg1:" + baseResp.errCode);
                    MainActivity.activity.unityCallBack.WeChatAuthCallBack(message);
                    break;
                } else {
                    // Uses "fail" in place of the code; for example, errCode -2 and errStr null
                    // become "-2|fail|null".
                    String message = baseResp.errCode + "|fail|" + baseResp.errStr;
                    Log.d("Unity", "对比unity msg2:" + message);
                    MainActivity.activity.unityCallBack.WeChatAuthCallBack(message);
                    break;
                }
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
                    String message = baseResp.errCode + "|fail|" + baseResp.errStr;
                    Log.d("Unity", "微信分享失败：" + message);
                    MainActivity.activity.unityCallBack.WeChatShareCallBack(false, message);
                    break;
                } else {
                    // Share success passes true with a fixed message, while failure passes false
                    // with the errCode|fail|errStr string.
                    MainActivity.activity.unityCallBack.WeChatShareCallBack(true, "微信分享成功");
                    break;
                }
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                // The cast assumes the type check above; extMsg is only logged and Unity is not
                // told.
                WXLaunchMiniProgram.Resp launchMiniResp = (WXLaunchMiniProgram.Resp) baseResp;
                Log.d("Unity", "小程序回调:" + launchMiniResp.extMsg);
                break;
            case ConstantsAPI.COMMAND_OPEN_CUSTOMER_SERVICE_CHAT:
                if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
                    String message = baseResp.errCode + "|fail|" + baseResp.errStr;
                    Log.d("Unity", "拉起客服错误：" + message);
                    MainActivity.activity.unityCallBack.WeChatCustomerServiceError(message);
                    break;
                }
                // Success here produces no Unity callback.
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                // Only failed payments reach WeChatPayCallBack, using the errCode|fail|errStr
                // form; a successful payment just breaks without calling Unity.
                if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
                    String message = baseResp.errCode + "|fail|" + baseResp.errStr;
                    Log.d("Unity", "微信支付失败：" + message);
                    MainActivity.activity.unityCallBack.WeChatPayCallBack(message);
                    break;
                }
                break;
        }
        // Reached after every branch and after unmatched types, so the activity always closes once
        // onResp runs.
        finish();
    }
}
