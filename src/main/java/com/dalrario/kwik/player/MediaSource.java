/*
 * Describes a playable item built through MediaSourceBuilder. Path and url are given up front;
 * size, cache key, enabled, preload, extras and the VideoPlayInfo model are optional. build
 * rejects a network url that has no cache key, while local paths and non-network urls may omit it.
 * The builder hands its extras map to the source by reference.
 */
package com.dalrario.kwik.player;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.dalrario.kwik.model.VideoPlayInfo;

import java.util.HashMap;
import java.util.Map;

public final class MediaSource {
  private final String path;
  private final String url;
  private final String title;
  private final long size;
  private final String cacheKey;
  private final boolean enabled;
  private final boolean preload;
  /**
   * The same map instance as the builder's, so puts on either side are visible to both, and to
   * every source built from that builder.
   */
  private Map<Object, Object> extras;
  private VideoPlayInfo model;

  private MediaSource(MediaSourceBuilder builder) {
    path = builder.path;
    url = builder.url;
    title = builder.title;
    size = builder.size;
    cacheKey = builder.cacheKey;
    enabled = builder.enabled;
    preload = builder.preload;
    extras = builder.extras;
    model = builder.model;
  }

  /**
   * Returns null for an absent key, as HashMap does.
   */
  public Object getExtra(Object key) {
    return extras.get(key);
  }

  public void putExtra(Object key, Object value) {
    extras.put(key, value);
  }

  /**
   * can be null
   */
  public String getPath() {
    return path;
  }

  public String getUrl() {
    return url;
  }

  public long getSize() {
    return size;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public VideoPlayInfo getModel() {
    return model;
  }

  public static class MediaSourceBuilder {
    private String path;
    private String url;
    private long size;
    private String title;
    private String cacheKey;
    private boolean enabled;
    private boolean preload;
    /**
     * Starts empty, so getExtra on a source with no extras returns null rather than failing.
     */
    private Map<Object, Object> extras = new HashMap<>();
    VideoPlayInfo model;

    public MediaSourceBuilder(String path, String url) {
      this.path = path;
      this.url = url;
    }

    public MediaSourceBuilder setModel(VideoPlayInfo model) {
      this.model = model;
      return this;
    }

    public MediaSourceBuilder setSize(long size) {
      this.size = size;
      return this;
    }

    public MediaSourceBuilder setCacheKey(String cacheKey) {
      this.cacheKey = cacheKey;
      return this;
    }

    /**
     * Left unset, enabled stays false.
     */
    public MediaSourceBuilder setEnabled(boolean enable) {
      this.enabled = enable;
      return this;
    }

    public MediaSourceBuilder putExtra(Object key, Object value) {
      extras.put(key, value);

      return this;
    }

    public MediaSourceBuilder setPreload(boolean preload) {
      this.preload = preload;
      return this;
    }

    public MediaSource build() {
      // isNetworkUrl is true for http and https, so an https url with a null or empty key throws,
      // while a file path or a null url passes.
      if (URLUtil.isNetworkUrl(url) && TextUtils.isEmpty(cacheKey)) {
        throw new IllegalArgumentException("cache key must not be empty");
      }
      return new MediaSource(this);
    }
  }
}
