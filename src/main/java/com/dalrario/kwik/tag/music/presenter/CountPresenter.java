/*
 * Shows how many users have used the music, using the model's source field, and updates that
 * number when a MusicTagEvent arrives. The presenter registers with the EventBus once its view is
 * bound and unregisters on destroy.
 */
package com.dalrario.kwik.tag.music.presenter;

import android.widget.TextView;

import com.dalrario.kwik.module.impl.tag.MusicTagIntentParams;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagActivity;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.music.event.MusicTagEvent;
import com.dalrario.kwik.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class CountPresenter extends TagPresenter<MusicTagIntentParams> {
    @Override
    protected void onViewBound() {
        super.onViewBound();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onModelBound(MusicTagIntentParams model, TagActivity target) {
        super.onModelBound(model, target);

        bindCount(model);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicTagEvent event) {
        MusicTagIntentParams model = getModel();
        // The response count is stored in model.source, so later rebinds of this model keep
        // showing the new count.
        model.source = event.response.mCount;
        bindCount(model);
    }

    private void bindCount(MusicTagIntentParams model) {
        ((TextView) getView()).setText(ResourceUtils.getFormattedString(R.string.xx_user_used, model.source));
    }
}
