/*
 * Callback for the stages of a share flow that also receives short-link callbacks; every method
 * has an empty default, so implementers override only the stages they care about.
 */
package com.dalrario.kwik.share.util;

import com.dalrario.kwik.util.feedurl.FeedUrl;

public interface ShareCallback extends ShortLinkFetcher.LinkCallback {
    default void onShareStart() {
    }

    default void onComplete() {
    }

    default void onErrorResult(boolean suc, Throwable e) {
    }

    default void onTextResult(boolean suc, String title) {
    }

    default void onCancel() {
    }

    default void onCallbackResult(boolean succeeded, Throwable e, FeedUrl feedUrl) {
    }
}
