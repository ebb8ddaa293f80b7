/*
 * Supplies the key under which a page's state is stored and looked up.
 */
package com.dalrario.kwik.homepage.feed.pagestate;

public interface StateKeyProvider {
    /**
     * 状态存储key
     */
    String getStateKey();
}
