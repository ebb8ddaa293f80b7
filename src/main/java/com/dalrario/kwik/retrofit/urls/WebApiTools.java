/*
 * Builds web page URLs from a numeric host mode. Two of the five hosts are chosen once, when the
 * class loads, from AppConfig.isUVideo, and getHosts lists all five.
 */
package com.dalrario.kwik.retrofit.urls;

import com.dalrario.kwik.AppConfig;

import java.util.Arrays;
import java.util.List;

public final class WebApiTools {
    private static String goHost;
    private static String uvideoHost;

    static {
        // Read only once, so a later change to AppConfig.isUVideo does not change these hosts.
        if (AppConfig.isUVideo) {
            goHost = "m-go.shortvideo.example";
            uvideoHost = "m.clipapp-in.example";
        } else {
            goHost = "m-br-go.shortvideo.example";
            uvideoHost = "m.clipapp-tips.example";
        }
    }

    public static String buildUrl(String path, int mode) {
        // Defaults to plain http.
        return buildUrl(path, mode, false);
    }

    public static String buildUrl(String path, int mode, boolean https) {
        String protocol;
        String baseUrl;
        if (https) {
            protocol = "https://";
        } else {
            protocol = "http://";
        }
        // mode selects which web host the path is appended to
        switch (mode) {
            case 1:
                baseUrl = "m.fastvideo.example/";
                break;
            case 2:
                baseUrl = "www.shortvideo.example/";
                break;
            case 3:
                baseUrl = goHost + "/";
                break;
            case 4:
                baseUrl = uvideoHost + "/";
                break;
            case 5:
                baseUrl = "m.shortvideo.example/";
                break;
            default:
                // Any mode outside 1 to 5 throws; because UrlConstants calls this from its
                // initializers, a bad mode there makes that class fail to load.
                throw new RuntimeException("Can't support this type:" + mode);
        }

        return protocol + baseUrl + path;
    }

    public static List<String> getHosts() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove entries.
        return Arrays.asList(new String[]{"m.fastvideo.example", "www.shortvideo.example", "m.shortvideo.example", goHost, uvideoHost});
    }
}
