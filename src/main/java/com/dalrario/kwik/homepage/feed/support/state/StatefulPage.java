package com.dalrario.kwik.homepage.feed.support.state;

import com.dalrario.kwik.homepage.feed.pagestate.StateKeyProvider;

import java.util.Map;

/**
 * A page that keeps its state in PageStateStore under its state key, so it can be put back after
 * the fragment is recreated.
 */
public interface StatefulPage extends StateKeyProvider {
    void saveState(Map<String, Object> map);

    void restoreState(Map<String, Object> map);
}
