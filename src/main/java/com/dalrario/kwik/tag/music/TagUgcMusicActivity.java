/*
 * Activity that shows a tag page for user-made (UGC) music. It reads MusicTagIntentParams from the
 * intent and passes them to a UgcMusicTagSortedListFragment. Its page name and page URL differ
 * from TagMusicActivity, while its page type and tab index are the same. Music playback stops
 * whenever it starts another activity for a result.
 */
package com.dalrario.kwik.tag.music;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.model.UgcMusic;
import com.dalrario.kwik.module.impl.tag.MusicTagIntentParams;
import com.dalrario.kwik.music.MusicPlayer;
import com.dalrario.kwik.tag.TagBaseActivity;
import com.dalrario.kwik.tag.TagListFragment;

public class TagUgcMusicActivity extends TagBaseActivity {
    private MusicTagIntentParams musicParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that createFragment and the logging methods can read it.
        this.musicParams = (MusicTagIntentParams) getIntent().getParcelableExtra("tag_intent_params");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFragment() {
        TagListFragment f = new UgcMusicTagSortedListFragment();
        Bundle b = new Bundle();
        b.putParcelable("tag_intent_params", this.musicParams);
        f.setArguments(b);
        // Without UGC music the activity finishes, but the fragment is still returned.
        if (this.musicParams.mUgcMusic == null) {
            finish();
        }
        return f;
    }

    @Override
    public LogParams getPageInfo() {
        // The UGC music object is handed to the static helper that fills the log builder.
        return LogParams.newBuilder().putIf(this.musicParams.mUgcMusic, (bpr, music) -> {
            TagUgcMusicActivity.addUgcMusicParams(bpr, music);
        }).build();
    }

    private static void addUgcMusicParams(LogParams.Builder builder, UgcMusic music) {
        // The sound photo id serves as the tag id, and the sound author's name serves as the tag
        // name.
        builder.put("tag_type", "ugc_music").put("tag_id", music.mSoundPhotoId).put("tag_name", music.mSoundAuthorName);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        MusicPlayer.getInstance().stop();
    }

    @Override
    public String getPageUrl() {
        // Unlike TagMusicActivity, the URL carries no id.
        return "ks://ugc_music_tag";
    }

    @Override
    public String getPageName() {
        return "UGC_MUSIC_TAG";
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
