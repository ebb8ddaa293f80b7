package com.dalrario.kwik.app;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.tips.DefaultTips;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;

/**
 * Hands list fragments the tips that the application's hook builds.
 */
public final class AppTipsProvider {
    private static final AppTipsProvider instance = new AppTipsProvider();
    private static AppHookCallback hookCallback;

    private AppTipsProvider() {
    }

    public static AppTipsProvider getInstance() {
        return instance;
    }

    public static void setHookCallback(AppHookCallback callback) {
        hookCallback = callback;
    }

    /**
     * Without a hook, the fragment gets tips that show nothing.
     */
    public EmptyTipsFactory createTipsHelper(BaseRecyclerFragment fragment) {
        return hookCallback != null ? hookCallback.createEmptyTipsFactory(fragment) : new DefaultTips();
    }
}
