/*
 * Forwards labelled messages to the one registered logger; reports are dropped while none is set.
 */
package org.wysaid.nativePort;

public class CGEEventLogger {
    private static ILogger sLogger;

    public interface ILogger{
        void report(String label, String message);
    }

    public static void setLogger(ILogger logger){
        sLogger = logger;
    }

    public static void report(String label, String message){
        if (sLogger != null) {
            sLogger.report(label, message);
        }
    }
}
