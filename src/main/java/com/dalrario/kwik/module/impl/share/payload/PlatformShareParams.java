package com.dalrario.kwik.module.impl.share.payload;

/**
 * A link, image or video share that names its platforms by code; with directShare set it goes
 * straight to the first platform instead of showing the panel.
 */
public class PlatformShareParams {
    public String title;
    public String description;
    public String link;
    public String imageUrl;
    public String videoPath;
    /**
     * "image" shares imageUrl; anything else shares videoPath.
     */
    public String type;
    public String[] platforms;
    public boolean directShare;
}
