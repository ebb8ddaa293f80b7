/*
 * Connects the poster feature to the rest of the app. It creates the init module that refreshes
 * poster resources, builds the Intent that opens the poster editor, and reports whether any cached
 * poster is flagged as new.
 */
package com.dalrario.kwik.poster;

import android.content.Intent;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.poster.PosterIntentParams;
import com.dalrario.kwik.module.impl.poster.PosterModuleBridge;
import com.dalrario.kwik.poster.model.Poster;
import com.dalrario.kwik.poster.response.PosterListResponse;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.cache.CacheManager;

import java.util.List;

public class PosterModuleBridgeImpl implements PosterModuleBridge {
    public PosterModuleBridgeImpl() {
    }

    @Override
    public InitModule createPosterInitModule() {
        return new PosterInitModule();
    }

    @Override
    public Intent buildPosterIntent(PosterIntentParams params) {
        // The Intent uses the current top activity as its context.
        Intent intent = new Intent(Activities.getTopActivity(), PosterActivity.class);
        // Uses the same key that PosterEditFragment reads from its arguments.
        intent.putExtra("key_intent_params", params);
        // These four extras give the enter and exit animations for opening and closing the editor.
        intent.putExtra("start_enter_page_animation", R.anim.slide_in_from_bottom);
        intent.putExtra("start_exit_page_animation", R.anim.scale_down);
        intent.putExtra("finish_enter_page_animation", R.anim.scale_up);
        intent.putExtra("finish_exit_page_animation", R.anim.slide_out_to_bottom);
        return intent;
    }

    @Override
    public boolean hasNewPoster() {
        // Reads the list cached by PosterInitModule; if nothing is cached, it returns false.
        PosterListResponse listResponse = (PosterListResponse)CacheManager.get("cache_poster_resource", PosterListResponse.class);
        if (listResponse == null) {
            return false;
        }
        List<Poster> posters = listResponse.getItems();
        if (CollectionUtils.isEmpty(posters)) {
            return false;
        }
        // Returns true at the first poster whose mIsNew is set; for example, with posters [old,
        // new, old], it stops at the second.
        for (Poster poster : posters) {
            if (poster.mIsNew) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
