package org.wysaid.nativePort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.wysaid.player.SystemMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class CGEMediaPlayerWrapperTest {
    private static final String AUDIO = "/sdcard/effect/bgm.mp3";

    @After
    public void clearCreators() {
        CGECustomMediaPlayerFactory.instance().setCustomMediaPlayer(3, null);
    }

    @Test
    public void audioTypeStartsTheSystemPlayerOncePrepared() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(3000, 0));
        CGEMediaPlayerWrapper wrapper = new CGEMediaPlayerWrapper(1, AUDIO);
        assertTrue(wrapper.init());
        wrapper.play();
        assertFalse(wrapper.isPlaying());

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wrapper.isPlaying());
        assertEquals(3000f, wrapper.getDuration(), 0f);
        assertEquals(0, wrapper.getVideoSize()[0]);

        wrapper.release();
        assertFalse(wrapper.isPlaying());
    }

    @Test
    public void customCreatorWinsOverTheBuiltInPlayer() {
        final SystemMediaPlayer custom = new SystemMediaPlayer(AUDIO, true);
        final String[] asked = new String[1];
        CGECustomMediaPlayerFactory.instance().setCustomMediaPlayer(3, url -> {
            asked[0] = url;
            return custom;
        });
        new CGEMediaPlayerWrapper(2, AUDIO);
        assertSame(AUDIO, asked[0]);
        assertTrue(CGECustomMediaPlayerFactory.instance().hasCreator(2));
        assertSame(custom, CGECustomMediaPlayerFactory.instance().getCustomMediaPlayer(0, AUDIO));
    }
}
