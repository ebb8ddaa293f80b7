/*
 * Declares intent builders for hashtag, music, user-made music and tag search pages. The plain
 * music and user-made music builders take the same MusicTagIntentParams type.
 */
package com.dalrario.kwik.module.impl.tag;

import android.content.Intent;

import com.dalrario.kwik.module.impl.Availability;

public interface TagModuleBridge extends Availability {
    public static final String TAG_SEARCH_INTENT_PARAMS = "tag_search_intent_params";

    Intent buildHashTagIntent(HashTagIntentParams hashTagIntentParams);

    Intent buildTagMusicIntent(MusicTagIntentParams musicTagIntentParams);

    Intent buildTagSearchIntent(TagSearchIntentParams tagSearchIntentParams);

    Intent buildUgcTagMusicIntent(MusicTagIntentParams musicTagIntentParams);
}
