/*
 * Holds web page and API URLs computed once, when the class loads, from WebApiTools hosts and
 * RequestUtils routes. The numeric modes pick hosts as WebApiTools.buildUrl defines them, and
 * every web URL here uses http.
 */
package com.dalrario.kwik.retrofit.urls;

import com.dalrario.kwik.AppConfig;
import com.dalrario.router.RouterType;

public final class UrlConstants {

    public static final String resetMobileUrl = WebApiTools.buildUrl("account/reset-mobile", 1);

    public static final String deBlockUrl = WebApiTools.buildUrl("de-block/index", 1);

    /**
     * Calling WebApiTools first runs its static block, so goHost is already set when this mode-3
     * URL is built.
     */
    public static final String feedbackUrl = WebApiTools.buildUrl("feedback", 3);
    public static final String feedbackSubmitUrl = WebApiTools.buildUrl("feedback/feedback-submit", 3);

    /**
     * Not final: the static block below sets it from AppConfig.isUVideo, and other code can
     * reassign it.
     */
    public static String levelShowUrl;

    public static final String shareTagUrl = WebApiTools.buildUrl("share/tag", 3);

    public static final String reportUrl = WebApiTools.buildUrl("feedback/report", 3);
    public static final String protocolUrl = WebApiTools.buildUrl("public/protocol", 3);

    public static final String logShowUrl = RequestUtils.buildApiUrl("go/log/show", RouterType.API);
    public static final String logCollectUrl = RequestUtils.buildUrl("/go/log/client/collect", RouterType.ULOG);

    public static final String indiaCoverUrl = WebApiTools.buildUrl("o/india/cover", 3);

    /**
     * The trailing slash lets callers append a user path directly.
     */
    public static final String userUrl = WebApiTools.buildUrl("user/", 3);

    static {
        // This block runs after the field initializers above.
        if (AppConfig.isUVideo) {
            levelShowUrl = WebApiTools.buildUrl("o/act/india_levelshow", 4);
        } else {
            levelShowUrl = WebApiTools.buildUrl("o/act/levelshow", 4);
        }
    }
}
