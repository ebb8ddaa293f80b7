package com.kwai.video.ksvodplayerkit.c;

import java.util.List;

/**
 * A source in several qualities: a the duration in ms, b the representations.
 */
public class d {
    public long a;
    public List<e> b;
}
