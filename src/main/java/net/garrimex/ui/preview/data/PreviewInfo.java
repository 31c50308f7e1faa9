/*
 * Parses the page's JSON into a serializable holder so it can travel as an intent extra; bad or
 * missing JSON, or a missing url key, leaves url empty.
 */
package net.garrimex.ui.preview.data;

import net.garrimex.core.net.json.JsonHelper;

import java.io.Serializable;

/**
 * The image that a help-center page asks to preview, sent as JSON {"url": ...}.
 */
public class PreviewInfo implements Serializable {

    public String url;

    public static PreviewInfo get(String data) {
        PreviewInfo info = new PreviewInfo();
        info.url = JsonHelper.optString(JsonHelper.getJsonObject(data), "url");
        return info;
    }
}
