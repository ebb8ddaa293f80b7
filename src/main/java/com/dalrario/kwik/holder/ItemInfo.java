/*
 * Mutable record of title, subtitle, URL, position and visibility. The constructor takes url and
 * position before the visible flag.
 */
package com.dalrario.kwik.holder;

public class ItemInfo {

    public String title;

    public String subtitle;

    public boolean visible;

    public String url;

    public int position;

    public ItemInfo(String title, String subtitle, String url, int position, boolean visible) {
        this.title = title;
        this.subtitle = subtitle;
        this.visible = visible;
        this.url = url;
        this.position = position;
    }

}
