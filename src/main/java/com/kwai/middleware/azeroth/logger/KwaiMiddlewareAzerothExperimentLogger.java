package com.kwai.middleware.azeroth.logger;

/**
 * Where the middleware's experiment exposures are logged: through the callback the log SDK sets
 * when it starts. Before that they are dropped.
 */
public final class KwaiMiddlewareAzerothExperimentLogger {

    public interface Callback {
        void logExperiment(String name, String value);
    }

    private static final KwaiMiddlewareAzerothExperimentLogger INSTANCE =
            new KwaiMiddlewareAzerothExperimentLogger();

    public volatile Callback callback;

    private KwaiMiddlewareAzerothExperimentLogger() {
    }

    public static KwaiMiddlewareAzerothExperimentLogger get() {
        return INSTANCE;
    }

    public void logExperiment(String name, String value) {
        Callback current = callback;
        if (current != null) {
            current.logExperiment(name, value);
        }
    }
}
