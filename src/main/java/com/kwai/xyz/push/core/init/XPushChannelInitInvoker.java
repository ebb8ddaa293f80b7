/*
 * initChannels calls the static register hooks of the Firebase and Mi channel classes, and
 * initLogSdk does the same for the log classes. putInitializer and putLogger each log their
 * argument through PushLogger and then hand it to the matching XPush store.
 */
package com.kwai.xyz.push.core.init;

import com.kwai.xyz.push.core.XPush;
import com.kwai.xyz.push.core.constants.XPushChannel;
import com.kwai.xyz.push.core.util.PushLogger;

public class XPushChannelInitInvoker {
    public static void initChannels() {
        com.kwai.xyz.push.firebase.FirebaseInit.register();
        com.kwai.xyz.push.mi.MiInit.register();
    }

    /**
     * The log line is written before XPush.putPushInitializer, so the arguments are recorded even
     * if storing them throws.
     */
    public static void putInitializer(XPushChannel channel, PushInitializer initializer) {
        PushLogger.log("XPushChannelInitInvoker",
                "putInitializer() called with: channel = [" + channel + "], initializer = [" + initializer
                        + "]");
        XPush.putPushInitializer(channel, initializer);
    }

    public static void initLogSdk() {
        com.kwai.xyz.push.log.LogInit.register();
    }

    public static void putLogger(LoggerInitializer initializer) {
        PushLogger.log("XPushChannelInitInvoker",
                "putLogger() called with: initializer = [" + initializer
                        + "]");
        XPush.putLogger(initializer);
    }
}
