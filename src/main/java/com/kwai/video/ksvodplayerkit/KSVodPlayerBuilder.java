package com.kwai.video.ksvodplayerkit;

import android.content.Context;

import com.kwai.video.ksvodplayerkit.c.VodManifest;

/**
 * Builds a vod player for one source: a url, a local path, or a manifest of representations.
 */
public class KSVodPlayerBuilder {
    public enum VodPlayEnterType {
        CLICK,
        SLIDE,
        AUTO_PLAY
    }

    final Context context;
    VodPlayEnterType enterType = VodPlayEnterType.CLICK;
    String url;
    VodManifest manifest;
    boolean hardwareDecode;

    public KSVodPlayerBuilder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public KSVodPlayerBuilder a(VodPlayEnterType enterType) {
        this.enterType = enterType;
        return this;
    }

    /** A url or a local path; replaces a manifest given before. */
    public KSVodPlayerBuilder a(String url) {
        this.url = url;
        this.manifest = null;
        return this;
    }

    /** A manifest; replaces a url given before. */
    public KSVodPlayerBuilder a(VodManifest manifest) {
        this.manifest = manifest;
        this.url = null;
        return this;
    }

    /** Decode on the device's hardware codec. */
    public KSVodPlayerBuilder a(boolean hardwareDecode) {
        this.hardwareDecode = hardwareDecode;
        return this;
    }

    public IKSVodPlayer b() {
        if (url == null && (manifest == null || manifest.mRepresentations == null || manifest.mRepresentations.isEmpty())) {
            throw new IllegalStateException("KSVodPlayerBuilder needs a url or a manifest");
        }
        return new KSVodPlayer(this);
    }
}
