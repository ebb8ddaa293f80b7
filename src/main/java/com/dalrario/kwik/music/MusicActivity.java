package com.dalrario.kwik.music;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.model.Channel;
import com.dalrario.kwik.music.ui.MusicSecondaryFragment;

/**
 * Hosts the music chooser. The intent extras ("scene", "clip_args") become MusicFragment's
 * arguments; a channel opened from the sub-category grid is stacked on top of it.
 */
public class MusicActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        MusicFragment fragment = new MusicFragment();
        Bundle args = getIntent().getExtras();
        fragment.setArguments(args != null ? args : new Bundle());
        return fragment;
    }

    public void openChannel(Channel channel, Bundle args) {
        MusicSecondaryFragment fragment = new MusicSecondaryFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .add(getContainerId(), fragment)
                .addToBackStack(channel.mName)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // An open channel closes first; otherwise the chooser decides (search, then cancel).
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(getContainerId());
        if (fragment instanceof MusicFragment && ((MusicFragment) fragment).onBackPressed2()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public String getUrl() {
        return "ks://online_music";
    }
}
