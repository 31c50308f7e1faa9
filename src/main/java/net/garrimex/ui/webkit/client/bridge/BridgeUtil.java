/*
 * Prepares data that the app hands to the web page. saveToLocalStorage writes an authentication
 * header, fixed SDK fields and any caller params as one localStorage entry. clearLocalStorage
 * removes that entry. getFAQContentData builds one object that holds locale strings and a config,
 * taken from static fields and an optional Bundle. The two storage helpers run script in the given
 * WebView, and they do nothing when it is null or the device is below API level 19.
 */
package net.garrimex.ui.webkit.client.bridge;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.Iterator;

import net.garrimex.common.b;
import net.garrimex.common.c;
import net.garrimex.common.e;
import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.data.logic.cs.TicketStatusTracker;
import net.garrimex.utils.ResResolver;

import org.json.JSONObject;

public class BridgeUtil {
    /**
     * save to localStorage
     */
    public static void saveToLocalStorage(WebView webView, JSONObject params) {
        // The header gets its two fields only when e.b_3 is non-empty. Otherwise an empty object
        // is still stored under "authentication".
        JSONObject header = JsonHelper.getJsonObject();
        if (!TextUtils.isEmpty(e.b_3)) {
            JsonHelper.put(header, "authentication", String.format("Bearer %s", e.b_3));
            JsonHelper.put(header, "X-AV", "1.0");
        }
        JSONObject garrimexSDKStorage = JsonHelper.getJsonObject();
        JsonHelper.put(garrimexSDKStorage, "authentication", header);
        JsonHelper.put(garrimexSDKStorage, "sdkVersion", "5.4.12");
        JsonHelper.put(garrimexSDKStorage, "noe", b.o);
        // Caller params are copied after the fixed fields, so a key such as "sdkVersion" in params
        // takes the place of the value set above. A null params object adds nothing.
        if (params != null) {
            Iterator<String> iter = params.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                JsonHelper.put(garrimexSDKStorage, key, params.opt(key));
            }
        }
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The JSON text is pasted in as a script literal, so the whole object sits under the
            // single key GarriMexSDKStorage; the call is asynchronous.
            String javascriptString = "window.localStorage.setItem('GarriMexSDKStorage', JSON.stringify(" + garrimexSDKStorage + "));";
            webView.evaluateJavascript(javascriptString, null);
        }
    }

    /**
     * clear localStorage
     */
    public static void clearLocalStorage(WebView webView) {
        // Removes only the GarriMexSDKStorage key that saveToLocalStorage writes; the page's other
        // localStorage entries stay.
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("window.localStorage.removeItem('GarriMexSDKStorage');", null);
        }
    }

    /**
     * get faq content data
     */
    public static JSONObject getFAQContentData(Bundle data) {
        // The locale strings come partly from static fields and partly from a resource lookup by
        // name. For the lookups the key matches the resource name, so "garrimex_yes" is filled
        // from ResResolver.getString("garrimex_yes").
        JSONObject locale = JsonHelper.getJsonObject();
        JsonHelper.put(locale, "garrimex_positive_feedback", c.d.a);
        JsonHelper.put(locale, "garrimex_negative_feedback", c.d.b);
        JsonHelper.put(locale, "garrimex_contact_us", c.c_2.v);
        JsonHelper.put(locale, "garrimex_search_placeholder", c.c_2.s);
        JsonHelper.put(locale, "garrimex_yes", ResResolver.getString("garrimex_yes"));
        JsonHelper.put(locale, "garrimex_no", ResResolver.getString("garrimex_no"));
        JsonHelper.put(locale, "garrimex_faq_search_empty", ResResolver.getString("garrimex_faq_search_empty"));
        JsonHelper.put(locale, "garrimex_faq_feedback_suggest", ResResolver.getString("garrimex_faq_feedback_suggest"));
        JsonHelper.put(locale, "garrimex_faq_feedback", ResResolver.getString("garrimex_faq_feedback"));
        JsonHelper.put(locale, "garrimex_enter_content", ResResolver.getString("garrimex_enter_content"));
        JsonHelper.put(locale, "garrimex_related_articles", ResResolver.getString("garrimex_related_articles"));
        JsonHelper.put(locale, "garrimex_helpful_article", ResResolver.getString("garrimex_helpful_article"));
        JsonHelper.put(locale, "garrimex_more_help", ResResolver.getString("garrimex_more_help"));
        JSONObject config = JsonHelper.getJsonObject();
        JsonHelper.put(config, "appId", b.a);
        JsonHelper.put(config, "language", b.d);
        JsonHelper.put(config, "userId", e.a);
        JsonHelper.put(config, "username", e.c);
        JsonHelper.put(config, "enableFaqEvaluation", c.d.h);
        JsonHelper.put(config, "enableFaqSuggestion", c.d.j);
        JsonHelper.put(config, "enableFaqIcon", c.c_2.m);
        // faqEntrances is set only when a Bundle is given. A Bundle without "faq_support_moment"
        // gives an empty string, and the key is still added.
        if (data != null) {
            JsonHelper.put(config, "faqEntrances", data.getString("faq_support_moment", ""));
        }
        // The value is true when either flag is set. For example, hasUnreadMsg true with
        // isTicketActive false still gives true.
        JsonHelper.put(config, "ticketActiveOrUnread", TicketStatusTracker.hasUnreadMsg || TicketStatusTracker.isTicketActive);
        // The result has two top-level keys, "locale" and "config", which hold the two objects
        // built above.
        JSONObject result = JsonHelper.getJsonObject();
        JsonHelper.put(result, "locale", locale);
        JsonHelper.put(result, "config", config);
        return result;
    }
}
