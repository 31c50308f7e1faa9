/*
 * Receives the results that the WeChat SDK hands back to the app and passes them to the Unity
 * side. On creation and on each new intent, the intent goes to the shared wxapi held by
 * MainActivity.activity, which then calls onReq or onResp on this activity. onResp turns the
 * response into a pipe-joined string or a flag, hands it to unityCallBack, and closes the
 * activity. When wxapi is null, nothing is dispatched.
 */
package com.jalravio.jqys.douyin.wxapi;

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
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Log.d("Unity", "WXEntryActivity create");
      // This assumes MainActivity.activity is already set; the intent is handled only when wxapi
      // exists.
      if (MainActivity.activity.wxapi != null) {
         Intent intent = this.getIntent();
         if (intent != null) {
            MainActivity.activity.wxapi.handleIntent(intent, this);
         }
      }

   }

   protected void onNewIntent(Intent intent) {
      Log.d("Unity", "WXEntryActivity onNewIntent");
      super.onNewIntent(intent);
      // Replaces the stored intent so that getIntent returns this delivery rather than the launch
      // intent.
      this.setIntent(intent);
      if (MainActivity.activity.wxapi != null) {
         MainActivity.activity.wxapi.handleIntent(intent, this);
      }

   }

   public void onReq(BaseReq req) {
      Log.d("Unity", "点击微信登录按钮回调");
   }

   public void onResp(BaseResp resp) {
      Log.d("Unity", "发送授权之后的回调 type:" + resp.getType());
      String msg;
      switch(resp.getType()) {
      case ConstantsAPI.COMMAND_SENDAUTH:
         if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp)resp).code;
            // With errCode 0, code "abc" and a null errStr, this gives "0|abc|null".
            msg = resp.errCode + "|" + code + "|" + resp.errStr;
            Log.d("Unity", "对比unity msg1:" + msg);
            MainActivity.activity.unityCallBack.WeChatAuthCallBack(msg);
         } else {
            // Failures keep the same three fields, with the literal "fail" where the code would
            // be, so Unity can split both cases alike.
            msg = resp.errCode + "|fail|" + resp.errStr;
            Log.d("Unity", "对比unity msg2:" + msg);
            MainActivity.activity.unityCallBack.WeChatAuthCallBack(msg);
         }
         break;
      case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
         if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            msg = resp.errCode + "|fail|" + resp.errStr;
            Log.d("Unity", "微信分享失败：" + msg);
            MainActivity.activity.unityCallBack.WeChatShareCallBack(false, msg);
         } else {
            MainActivity.activity.unityCallBack.WeChatShareCallBack(true, "微信分享成功");
         }
         break;
      // Only failed payments reach Unity here; a successful payment sends no callback.
      case ConstantsAPI.COMMAND_PAY_BY_WX:
         if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            msg = resp.errCode + "|fail|" + resp.errStr;
            Log.d("Unity", "微信支付失败：" + msg);
            MainActivity.activity.unityCallBack.WeChatPayCallBack(msg);
         }
         break;
      case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
         Log.d("Unity", "小程序回调:" + ((WXLaunchMiniProgram.Resp)resp).extMsg);
         break;
      case ConstantsAPI.COMMAND_OPEN_CUSTOMER_SERVICE_CHAT:
         if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            msg = resp.errCode + "|fail|" + resp.errStr;
            Log.d("Unity", "拉起客服错误：" + msg);
            MainActivity.activity.unityCallBack.WeChatCustomerServiceError(msg);
         }
         break;
      default:
         break;
      }

      // Runs after every response type, including unhandled ones, so the activity closes once the
      // result is dispatched.
      this.finish();
   }
}
