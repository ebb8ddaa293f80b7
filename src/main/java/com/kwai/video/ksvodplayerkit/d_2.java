package com.kwai.video.ksvodplayerkit;

/**
 * The player's callbacks.
 */
public final class d_2 {
    private d_2() {
    }

    /** An error: what and extra as the media player gives them. */
    public interface b_2 {
        void a(int what, int extra);
    }

    /** Info codes such as 10100 (seek done) and 10101 (played to the end). */
    public interface c {
        void a(int what, int extra);
    }

    /** The source is prepared and can start. */
    public interface d {
        void a();
    }

    public interface e {
        void a(int width, int height, int sarNum, int sarDen);
    }

    /** The player has let go of its resources. */
    public interface f {
        void a();
    }
}
