/*
 * Activity that shows a standard music tag page. It reads MusicTagIntentParams from the launching
 * intent, passes them under the same key to a MusicTagSortedListFragment, and reports the page
 * name, URL and log parameters from that music. Music playback stops whenever it starts another
 * activity for a result.
 */
package com.dalrario.kwik.tag.music;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.module.impl.tag.MusicTagIntentParams;
import com.dalrario.kwik.music.MusicPlayer;
import com.dalrario.kwik.tag.TagBaseActivity;
import com.dalrario.kwik.tag.TagListFragment;

public class TagMusicActivity extends TagBaseActivity {
    private MusicTagIntentParams musicParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the field is set before any base-class work done inside
        // onCreate. createFragment and the page info methods read it.
        this.musicParams = (MusicTagIntentParams) getIntent().getParcelableExtra("tag_intent_params");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFragment() {
        TagListFragment f = new MusicTagSortedListFragment();
        Bundle b = new Bundle();
        b.putParcelable("tag_intent_params", this.musicParams);
        f.setArguments(b);
        // Without music the activity finishes, but the fragment is still returned to the caller.
        if (this.musicParams.mMusic == null) {
            finish();
        }
        return f;
    }

    @Override
    public String getPageUrl() {
        if (this.musicParams.mMusic != null) {
            return "ks://music_tag/" + this.musicParams.mMusic.mId;
        }
        return "ks://music_tag";
    }

    @Override
    public LogParams getPageInfo() {
        final TagMusicActivity that = this;
        // The lambda forwards the builder and music to addMusicParams.
        return LogParams.newBuilder().putIf(this.musicParams.mMusic, (bpr, music) -> {
            that.addMusicParams(bpr, music);
        }).build();
    }

    private void addMusicParams(LogParams.Builder builder, Music music) {
        // Logs tag_type "music" with the id and name read from musicParams rather than from the
        // music argument.
        builder.put("tag_type", "music").put("tag_id", this.musicParams.mMusic.mId).put("tag_name", this.musicParams.mMusic.mName);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // Runs after the launch call returns, so anything playing stops once the other screen is
        // requested.
        MusicPlayer.getInstance().stop();
    }

    @Override
    public String getPageName() {
        return "MUSIC_TAG";
    }

    @Override
    public int getPageType() {
        return 27;
    }

    @Override
    public int getTabIndex() {
        return 1;
    }
}
