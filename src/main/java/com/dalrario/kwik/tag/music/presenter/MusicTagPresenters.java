/*
 * Builds the music tag page from a back button, header and shoot presenter, with the header
 * registered under 0 rather than a view id.
 */
package com.dalrario.kwik.tag.music.presenter;

import com.dalrario.kwik.module.impl.tag.MusicTagIntentParams;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPresenter;

public final class MusicTagPresenters extends TagPresenter<MusicTagIntentParams> {
    public MusicTagPresenters(){
        addChild(R.id.back_view, new BackButtonPresenter());
        addChild(0, new MusicTagHeaderPresenter());
        addChild(R.id.shoot_container, new MusicShootPresenter());
    }
}
