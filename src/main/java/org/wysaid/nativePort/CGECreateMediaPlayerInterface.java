/*
 * Callback that builds a media player for one URL or path.
 */
package org.wysaid.nativePort;

public interface CGECreateMediaPlayerInterface {
    CGEMediaPlayerInterface create(String url);
}
