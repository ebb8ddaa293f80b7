/*
 * Host-side runner through which FollowInterceptor starts a page load.
 */
package com.dalrario.kwik.homepage.feed.follow.intercept;

public interface RunnableDispatcher {
    void execute(Runnable runnable);
}
