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

    public KSVodPlayerBuilder setEnterType(VodPlayEnterType enterType) {
        this.enterType = enterType;
        return this;
    }

    /** A url or a local path; replaces a manifest given before. */
    public KSVodPlayerBuilder setDataSource(String url) {
        this.url = url;
        this.manifest = null;
        return this;
    }

    /** A manifest; replaces a url given before. */
    public KSVodPlayerBuilder setManifest(VodManifest manifest) {
        this.manifest = manifest;
        this.url = null;
        return this;
    }

    /** Decode on the device's hardware codec. */
    public KSVodPlayerBuilder setHardwareDecode(boolean hardwareDecode) {
        this.hardwareDecode = hardwareDecode;
        return this;
    }

    public IKSVodPlayer build() {
        if (url == null && (manifest == null || manifest.mRepresentations == null || manifest.mRepresentations.isEmpty())) {
            throw new IllegalStateException("KSVodPlayerBuilder needs a url or a manifest");
        }
        return new KSVodPlayer(this);
    }
}
