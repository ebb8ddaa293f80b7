/*
 * Builds the intents that open the tag pages: search, hash tag, UGC music and music tag. Each
 * intent targets the application context and carries its params as one extra. The key is
 * "tag_search_intent_params" for search and "tag_intent_params" for the rest, which
 * TagListFragment reads back.
 */
package com.dalrario.kwik.tag;

import android.content.Intent;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.module.impl.tag.MusicTagIntentParams;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.module.impl.tag.TagSearchIntentParams;
import com.dalrario.kwik.tag.hash.HashTagActivity;
import com.dalrario.kwik.tag.music.TagMusicActivity;
import com.dalrario.kwik.tag.music.TagUgcMusicActivity;
import com.dalrario.kwik.tag.search.TagSearchActivity;

public final class TagModuleBridgeImpl implements TagModuleBridge {

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public Intent buildTagSearchIntent(TagSearchIntentParams params) {
        Intent intent = new Intent(Activities.getAppContext(), TagSearchActivity.class);
        intent.putExtra("tag_search_intent_params", params);
        return intent;
    }

    @Override
    public Intent buildHashTagIntent(HashTagIntentParams params) {
        Intent intent = new Intent(Activities.getAppContext(), HashTagActivity.class);
        intent.putExtra("tag_intent_params", params);
        return intent;
    }

    @Override
    public Intent buildUgcTagMusicIntent(MusicTagIntentParams params) {
        // UGC and regular music tags share the same params type and key, differing only in the
        // target activity.
        Intent intent = new Intent(Activities.getAppContext(), TagUgcMusicActivity.class);
        intent.putExtra("tag_intent_params", params);
        return intent;
    }

    @Override
    public Intent buildTagMusicIntent(MusicTagIntentParams params) {
        Intent intent = new Intent(Activities.getAppContext(), TagMusicActivity.class);
        intent.putExtra("tag_intent_params", params);
        return intent;
    }

}
