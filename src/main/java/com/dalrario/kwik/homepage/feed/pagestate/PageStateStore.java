/*
 * Keeps per-page state maps in one static map keyed by page id, shared by every caller in the
 * process. Callers create a map for a page, store values such as a "pageList" in it, and read them
 * back through an unchecked cast; isRestorable ties a saved Bundle to that store.
 */
package com.dalrario.kwik.homepage.feed.pagestate;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * @Filename: PageStateStore
 */
public final class PageStateStore {
    private static final Map<String, Map<String, Object>> pageStates = new HashMap<>();

    /**
     * Replaces any existing state for the same id with a fresh empty map.
     */
    public static Map<String, Object> createPageState(String pageId) {
        Map<String, Object> pagedState = new HashMap<>();
        pageStates.put(pageId, pagedState);
        return pagedState;
    }

    public static Map<String, Object> getPageState(String pageId) {
        return pageStates.get(pageId);
    }

    public static void clearAll() {
        PageStateStore.pageStates.clear();
    }

    public static Set<Map.Entry<String, Map<String, Object>>> getEntries() {
        return pageStates.entrySet();
    }

    /**
     * Returns null when the page has no state; the cast to T is unchecked, so a wrong T fails with
     * ClassCastException where the caller uses the value.
     */
    public static <T> T getPageValue(String pageId, String key) {
        Map<String, Object> value = getPageState(pageId);
        if (value == null) {
            return null;
        }

        return (T) value.get(key);
    }

    /**
     * The bundle's "state" string must equal pageId and a pageList must still be stored; a null
     * bundle or id gives false.
     */
    public static boolean isRestorable(Bundle savedState, String pageId) {
        return savedState != null
                && pageId != null
                && TextUtils.equals(pageId, savedState.getString("state"))
                && getPageValue(pageId, "pageList") != null;
    }
}
