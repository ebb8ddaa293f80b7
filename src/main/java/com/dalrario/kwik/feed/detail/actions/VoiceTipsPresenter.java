/*
 * Shows a one-time bubble tip above the voice icon in the detail view. It waits for layout passes
 * in which the icon is visible and measured. A preference flag, set as soon as the bubble is
 * displayed, stops the tip from appearing again on later binds and later screens.
 */
package com.dalrario.kwik.feed.detail.actions;

import android.view.View;
import android.view.ViewTreeObserver;

import com.dalrario.kwik.DetailGuidePreferences;
import com.dalrario.kwik.design.bubble.BubblePopup;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.util.DensityUtils;

public class VoiceTipsPresenter extends FeedPlayerPresenter {

    /**
     * 8dp is converted to pixels once when the class loads and applied as a negative Y offset,
     * moving the bubble up.
     */
    public static final int tipsOffset = DensityUtils.dpToPx(8.0F);

    private BubblePopup voiceTipsDialog;

    @Override
    protected void onModelBound(FeedWrapper model, PlayerContext context) {
        super.onModelBound(model, context);

        // Once the preference flag is set, no layout listener is added at all.
        if (hasShownVoiceTips()) {
            return;
        }

        final View voiceView = getView().findViewById(R.id.iv_voice);
        // The listener is never removed, so it runs on every layout pass. After the tip has shown
        // once, only the dismiss branch can still act, closing the bubble whenever the icon is
        // hidden.
        voiceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A measured width above 0 means the icon has been laid out, so the bubble can be
                // anchored to its real position.
                if (voiceView.isShown() && !hasShownVoiceTips() && voiceView.getMeasuredWidth() > 0) {
                    showVoiceTips(voiceView);
                } else if (!voiceView.isShown()) {
                    dismissVoiceTips();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissVoiceTips();
    }

    private void showVoiceTips(View voiceView) {
        // The popup is built once and reused, so repeated layout passes do not create extra
        // bubbles.
        if (voiceTipsDialog == null) {
            voiceTipsDialog = new BubblePopup.Builder(voiceView).setPosition(1)
                    .setOffsetY(-tipsOffset)
                    .setFitStatusBar(true)
                    .setBubbleBgRes(R.drawable.bubble_white_shadow)
                    .setArrowRes(R.drawable.bubble_tips_triangle_white_shadow)
                    .setMessageColor(R.color.color_000000_alpha_82)
                    .setTitleRes(com.dalrario.kwik.feed.R.string.voice_new_function_tips)
                    .build();
        }

        voiceTipsDialog.display();
        DetailGuidePreferences.setHasShowVoiceCommentGuide(true);
    }

    private void dismissVoiceTips() {
        if (voiceTipsDialog != null) {
            voiceTipsDialog.dismiss();
        }
    }

    public boolean hasShownVoiceTips() {
        return DetailGuidePreferences.isHasShowVoiceCommentGuide();
    }
}
