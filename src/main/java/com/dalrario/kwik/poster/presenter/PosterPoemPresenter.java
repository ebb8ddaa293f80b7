/*
 * Manages the poem-change button, whose click posts a PosterResetEvent and logs the change. The
 * button is live only after a PosterEditEvent for the context's own poster that has a media node.
 * A delete event, or an edit without a media node, dims the button and removes its listeners.
 * EventBus registration spans onViewBound to onDestroy.
 */
package com.dalrario.kwik.poster.presenter;

import android.view.View;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.event.PosterDeleteEvent;
import com.dalrario.kwik.poster.event.PosterEditEvent;
import com.dalrario.kwik.poster.event.PosterResetEvent;
import com.dalrario.kwik.poster.context.PosterPresenterContext;
import com.dalrario.kwik.poster.model2.PosterDraftModel;
import com.dalrario.kwik.poster.render.PosterFiles;
import com.dalrario.kwik.poster.report.PosterLogger;
import com.dalrario.util.TouchFeedbackUtils;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PosterPoemPresenter
        extends Presenter<PosterDraftModel, PosterPresenterContext> {
    private KwaiImageView poemSwitchView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        poemSwitchView = (KwaiImageView) findView(R.id.switch_poem);
        EventBus.getDefault()
                .register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault()
                .unregister(this);
    }

    @Override
    protected void onModelBound(PosterDraftModel model, PosterPresenterContext context) {
        super.onModelBound(model, context);
        // The default icon is set only when isModelBound() is false after the base call; no click
        // listener is attached here.
        if (!isModelBound()) {
            poemSwitchView.setImageUri(UriUtil.getUriForResourceId(R.drawable.ic_edit_text_change_shadow));
        }
    }

    void onPoemSwitchClicked(View view) {
        EventBus.getDefault().post(new PosterResetEvent());
        PosterLogger.logChangeQuotes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterDeleteEvent event) {
        disableSwitch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterEditEvent event) {
        // Edit events for any other poster are ignored; Objects.equals also treats two null
        // posters as equal.
        if (!Objects.equals(event.poster, getContext2().poster)) {
            return;
        }
        if (PosterFiles.hasMediaNode(event.poster)) {
            poemSwitchView.setAlpha(1);
            poemSwitchView.setOnClickListener(this::onPoemSwitchClicked);
            TouchFeedbackUtils.setScaleFeedback(poemSwitchView);
        } else {
            disableSwitch();
        }
    }

    private void disableSwitch() {
        // An alpha of 0.4 marks the button as disabled, and with both listeners cleared, taps do
        // nothing.
        poemSwitchView.setAlpha(0.4F);
        poemSwitchView.setOnClickListener(null);
        poemSwitchView.setOnTouchListener(null);
    }
}
