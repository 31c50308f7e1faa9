/*
 * Gates game start behind a consent dialog: onCreate reads a boolean from the "my_preferences"
 * store and either shows the policy dialog or launches MainActivity at once. The dialog's buttons
 * lead either to OnClickAgree, which stores the flag as false and starts the game, or to
 * OnClickUnAgree, a second dialog that either kills the process or reopens the first one. The user
 * therefore loops until they accept or quit. Both dialogs force landscape and size their buttons
 * from the screen's pixel metrics after being shown, and on Android P and later the reflective
 * warning suppression runs before anything else.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalravio.jq.resource.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LaunchActivity extends Activity
{
    /**
     * Key of the consent flag; absent or true means the policy dialog must be shown, and only
     * OnClickAgree writes it, as false.
     */
    private String PREFERENCES_GAME_PRIVATE="game_private";

    //中国隐私政策
    private String private_policy_url="<a href='https://www.studio.example/pages/privacy-policy.html'>《隐私政策》</a>";
    /**
     * Together with private_policy_url, an HTML anchor string that ShowPrivate concatenates into
     * its message, where Html.fromHtml turns each into a link span.
     */
    private String chsl_eula_url="<a href='https://www.studio.example/pages/eula.html'>《用户协议》</a>";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The reflective suppression is only attempted from API 28 (P) upward; older releases skip
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            CloseAndroidPDialog();
        }
        // The same preferences object is handed down through every dialog handler, so the agree
        // path writes to the store that was read here.
        SharedPreferences myPreferences = getSharedPreferences("my_preferences", Activity.MODE_PRIVATE);
        if (IsShowPrivate(myPreferences))
            ShowPrivate(myPreferences);
        else
            StartGame();
    }
    //关闭 Android P 上的隐藏 API 警告弹窗
    private void CloseAndroidPDialog() {
        // Each reflective step has its own try, so a failure in the first (class or constructor
        // absent on a release) still lets the second run; exceptions are only printed.
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // invoke(null) works because currentActivityThread is static; the field is then set to
            // true on the instance it returns.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean IsShowPrivate(SharedPreferences myPreferences)
    {
        // Defaults to true, so a fresh install with no stored key shows the dialog.
        return myPreferences.getBoolean(PREFERENCES_GAME_PRIVATE, true);
    }

    private void ShowPrivate(SharedPreferences myPreferences)
    {
        String strContent = "<br />欢迎使用本游戏，在使用本游戏前，请充分阅读并理解" + private_policy_url + chsl_eula_url + "条款，我们将严格遵守相关法律法规和隐私政策保护您的个人隐私。如您同意相关协议与政策，请点击接受，同时，如您是未成年人，请联系您的监护人阅读并同意我们的相关协议与政策。";

        Spanned m_private_content = Html.fromHtml(strContent);
        TextView tv = new TextView(this);
        tv.setLinkTextColor(Color.BLUE);
        tv.setText(m_private_content);
        // 40 dp converted to pixels for the current density, e.g. 40 × 2.75 = 110 px at density
        // 2.75; the cast truncates any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, tv.getResources().getDisplayMetrics());
        tv.setPadding(padding, 0, padding, 0);
        // Without LinkMovementMethod the link spans render but taps on them are not handled.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.splash);
        builder.setTitle("街球艺术");
        builder.setView(tv);
        // Not cancelable, so back presses and outside taps cannot dismiss it; only the two buttons
        // close it.
        builder.setCancelable(false);

        builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                OnClickUnAgree(myPreferences);
            }
        });
        builder.setPositiveButton("接受", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                OnClickAgree(myPreferences);
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.splashbg);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // show() must come before the getButton calls below, because AlertDialog creates its
        // buttons when shown and getButton returns null before that.
        dialog.show();

        //获取屏幕宽高
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int W = metrics.widthPixels;
        int H = metrics.heightPixels;

        //按钮宽高适配
        double PW = 8f / 100.0;
        double PH = 10f / 100.0;
        double Margin = 2.2f / 100.0;
        // Buttons take 8% of screen width and 10% of height, with a right margin of 2.2% of width:
        // on 2400×1080 px that is 192×108 px and a 52 px margin (52.8 truncated).
        int ButtonWidth = (int) (W * PW);
        int ButtonHeight = (int) (H * PH);
        int ButtonRightMargin = (int) (W * Margin);

        //AlertDialog字体适配
        int Textsize = 23 * H / W;

        // Textsize is integer math, e.g. 23*1080/2400 = 10 on a 2400×1080 screen, so it shrinks as
        // the screen gets wider; setTextSize reads it as scaled pixels.
        Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPositive.setTextColor(Color.WHITE);
        btnPositive.setTextSize(Textsize);
        Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnNegative.setTextColor(Color.WHITE);
        btnNegative.setTextSize(Textsize);

        // Replacing the positive button's params with fresh LinearLayout params drops whatever
        // margins and weight the dialog gave it.
        btnPositive.setLayoutParams(new LinearLayout.LayoutParams(ButtonWidth, ButtonHeight));

        btnPositive.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_green));

        // The cast requires the dialog's button bar to be a LinearLayout; the negative button
        // keeps its existing params and only gains new size and a right margin.
        LinearLayout.LayoutParams negativeButtonLL = (LinearLayout.LayoutParams) btnNegative.getLayoutParams();
        negativeButtonLL.height = ButtonHeight;
        negativeButtonLL.width = ButtonWidth;
        negativeButtonLL.setMargins(0, 0, ButtonRightMargin, 0);
        btnNegative.setLayoutParams(negativeButtonLL);

        btnNegative.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_red));

        // The activity window shows a full background image while its content view is made fully
        // transparent, so only that image sits behind the dialog.
        this.getWindow().setBackgroundDrawableResource(R.drawable.ui_login_bg);
        View view = this.getWindow().getDecorView();
        ViewGroup contentView = view.findViewById(android.R.id.content);
        contentView.setAlpha(0);
    }

    /**
     * Second non-cancelable dialog after a refusal: its negative button dismisses and kills the
     * process, its positive button calls ShowPrivate again with the same preferences, so the
     * consent dialog returns with nothing stored.
     */
    private void OnClickUnAgree(SharedPreferences myPreferences)
    {
        String strContent = "\n拒绝后将无法继续进行游戏，请仔细考虑后做出选择。\n";
        TextView tv = new TextView(this);
        tv.setText(strContent);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, tv.getResources().getDisplayMetrics());
        tv.setPadding(padding, 0, padding, 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.splash);
        builder.setTitle("提示");
        builder.setView(tv);
        builder.setCancelable(false);
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // killProcess ends the app outright, so no consent flag is written on this path.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        builder.setPositiveButton("再想想", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ShowPrivate(myPreferences);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.splashbg2);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        dialog.show();

        //获取屏幕宽高
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int W = metrics.widthPixels;
        int H = metrics.heightPixels;

        //按钮宽高适配
        double PW = 8f / 100.0;
        double PH = 10f / 100.0;
        double Margin = 2.2f / 100.0;
        int ButtonWidth = (int) (W * PW);
        int ButtonHeight = (int) (H * PH);
        int ButtonRightMargin = (int) (W * Margin);

        //AlertDialog字体适配
        int Textsize = 23 * H / W;

        // Styling mirrors ShowPrivate and, as there, runs only after show() so getButton returns
        // the created buttons.
        Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPositive.setTextColor(Color.WHITE);
        btnPositive.setTextSize(Textsize);
        btnPositive.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_green));
        Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnNegative.setTextColor(Color.WHITE);
        btnNegative.setTextSize(Textsize);
        btnNegative.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_red));

        btnPositive.setLayoutParams(new LinearLayout.LayoutParams(ButtonWidth, ButtonHeight));

        LinearLayout.LayoutParams negativeButtonLL = (LinearLayout.LayoutParams) btnNegative.getLayoutParams();
        negativeButtonLL.height = ButtonHeight;
        negativeButtonLL.width = ButtonWidth;
        negativeButtonLL.setMargins(0, 0, ButtonRightMargin, 0);
        btnNegative.setLayoutParams(negativeButtonLL);
    }

    private void OnClickAgree(SharedPreferences myPreferences)
    {
        SharedPreferences.Editor editor = myPreferences.edit();
        editor.putBoolean(PREFERENCES_GAME_PRIVATE, false);
        // commit writes synchronously; StartGame ends with System.exit(0), so an asynchronous
        // apply could be lost before it reaches disk.
        editor.commit();
        StartGame();
    }

    private void StartGame()
    {
        Intent MainIntent = new Intent();
        MainIntent.setClass(this, MainActivity.class);
        // NO_ANIMATION suppresses the transition; SINGLE_TOP with CLEAR_TOP reuses an existing
        // MainActivity in the task and clears activities above it instead of stacking another.
        MainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        MainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(MainIntent);
        System.exit(0);
    }
}
