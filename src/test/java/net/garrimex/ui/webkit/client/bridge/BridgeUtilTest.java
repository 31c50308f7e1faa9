/*
 * Tests BridgeUtil under Robolectric by setting the static fields of b, c, e and
 * TicketStatusTracker directly and then reading back what BridgeUtil produced. saveToLocalStorage
 * is checked through the last script the shadow WebView evaluated, which stored() parses back into
 * JSON. getFAQContentData is checked through the locale and config objects it returns. Static
 * fields keep their values from one test to the next, so the shared login and ticket state is
 * reset after each test.
 */
package net.garrimex.ui.webkit.client.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;

import net.garrimex.common.b;
import net.garrimex.common.c;
import net.garrimex.common.e;
import net.garrimex.data.logic.cs.TicketStatusTracker;
import net.garrimex.utils.ResResolver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BridgeUtilTest {
    /**
     * Prefix of the script that saveToLocalStorage evaluates, up to where the JSON starts;
     * stored() cuts it off to reach the object.
     */
    private static final String SET = "window.localStorage.setItem('GarriMexSDKStorage', JSON.stringify(";

    /**
     * Built on the Robolectric application so that its shadow records every script passed to it
     * for evaluation.
     */
    private final WebView webView = new WebView(RuntimeEnvironment.getApplication());

    /**
     * Without this reset, a test run after localStorageIsWrittenAndCleared or
     * faqDataCarriesLocaleTextsAndConfig would see a token or an active ticket it never set.
     */
    @After
    public void signOut() {
        e.b_3 = "";
        TicketStatusTracker.isTicketActive = false;
    }

    /** The object that the last script stored. */
    private JSONObject stored() throws Exception {
        // Only the most recent script is kept, so each check must read it before BridgeUtil
        // evaluates another.
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // The script is the failure message, so a mismatch shows what was actually evaluated.
        assertTrue(script, script.startsWith(SET) && script.endsWith("));"));
        // Drops the prefix and the three closing characters "));", so for SET + {"a":1} + "));"
        // this parses {"a":1}.
        return new JSONObject(script.substring(SET.length(), script.length() - 3));
    }

    @Test
    public void localStorageIsWrittenAndCleared() throws Exception {
        b.o = "noe-1";
        e.b_3 = "token-5";
        // The passed keys sdkVersion and entry appear unchanged beside the added authentication
        // object and noe, which is taken from b.o.
        BridgeUtil.saveToLocalStorage(webView, new JSONObject().put("sdkVersion", "6.0").put("entry", "faq"));
        JSONObject storage = stored();
        // The token in e.b_3 is stored with a "Bearer " prefix, so "token-5" becomes "Bearer
        // token-5"; X-AV is checked as "1.0" without any field being set.
        assertEquals("Bearer token-5", storage.getJSONObject("authentication").getString("authentication"));
        assertEquals("1.0", storage.getJSONObject("authentication").getString("X-AV"));
        assertEquals("6.0", storage.getString("sdkVersion"));
        assertEquals("faq", storage.getString("entry"));
        assertEquals("noe-1", storage.getString("noe"));

        // An empty token leaves the authentication object with no keys at all, rather than holding
        // an empty Bearer value.
        e.b_3 = "";
        BridgeUtil.saveToLocalStorage(webView, null);
        assertEquals(0, stored().getJSONObject("authentication").length());
        // With null data, sdkVersion falls back to "5.4.12"; both stored() calls read the same
        // last script.
        assertEquals("5.4.12", stored().getString("sdkVersion"));

        BridgeUtil.clearLocalStorage(webView);
        assertEquals("window.localStorage.removeItem('GarriMexSDKStorage');", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void faqDataCarriesLocaleTextsAndConfig() throws Exception {
        // Runs before getFAQContentData, which returns the texts "Yes" and "Need more help?"
        // although no field in this test sets them.
        ResResolver.init(RuntimeEnvironment.getApplication());
        b.a = "app-3";
        b.d = "zh-CN";
        e.a = "user-8";
        e.c = "Ann";
        c.d.a = "Helpful";
        c.c_2.v = "Contact us";
        c.d.h = true;
        TicketStatusTracker.isTicketActive = true;
        Bundle bundle = new Bundle();
        // The value under faq_support_moment is expected back as config.faqEntrances.
        bundle.putString("faq_support_moment", "login");

        JSONObject data = BridgeUtil.getFAQContentData(bundle);
        JSONObject locale = data.getJSONObject("locale");
        assertEquals("Helpful", locale.getString("garrimex_positive_feedback"));
        assertEquals("Contact us", locale.getString("garrimex_contact_us"));
        assertEquals("Yes", locale.getString("garrimex_yes"));
        assertEquals("Need more help?", locale.getString("garrimex_more_help"));
        JSONObject config = data.getJSONObject("config");
        assertEquals("app-3", config.getString("appId"));
        assertEquals("zh-CN", config.getString("language"));
        assertEquals("user-8", config.getString("userId"));
        assertEquals("Ann", config.getString("username"));
        assertTrue(config.getBoolean("enableFaqEvaluation"));
        assertEquals("login", config.getString("faqEntrances"));
        assertTrue(config.getBoolean("ticketActiveOrUnread"));

        // A null bundle gives config no faqEntrances key at all, and ticketActiveOrUnread follows
        // isTicketActive, so it is false here.
        TicketStatusTracker.isTicketActive = false;
        config = BridgeUtil.getFAQContentData(null).getJSONObject("config");
        assertFalse(config.has("faqEntrances"));
        assertFalse(config.getBoolean("ticketActiveOrUnread"));
    }
}
