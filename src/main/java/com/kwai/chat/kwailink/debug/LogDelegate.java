package com.kwai.chat.kwailink.debug;

import com.kwai.chat.components.mylogger.MyLog;

/**
 * Writes a line both to the app's log and to the link log.
 */
public class LogDelegate {

    public static void w(String tag, String msg) {
        MyLog.w(tag, msg);
        KwaiLinkLog.w(tag, msg);
    }
}
