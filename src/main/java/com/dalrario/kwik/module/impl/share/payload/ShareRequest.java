package com.dalrario.kwik.module.impl.share.payload;

/**
 * An image share: the image at downloadUrl, with text and an optional link.
 */
public class ShareRequest {
    public String text;
    public String link;
    public String downloadUrl;
}
