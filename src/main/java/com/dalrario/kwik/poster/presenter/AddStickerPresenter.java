/*
 * Drives the add-sticker button of the poster editor: a click opens an IconStickerFragment over
 * the poster and switches PosterLayout into sticker-only mode. Stickers the user picks become
 * PosterNodes centred on the poster and selected in the layout, while a layout listener keeps a
 * shared GIF node counter current for the fragment. Closing the fragment restores the title bar
 * and bottom panel, detaches the listener, leaves sticker-only mode and may remove the stickers
 * added during the session.
 */
package com.dalrario.kwik.poster.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.model.Poster;
import com.dalrario.kwik.poster.model.PosterLayoutInfo;
import com.dalrario.kwik.poster.model.PosterNode;
import com.dalrario.kwik.poster.context.PosterPresenterContext;
import com.dalrario.kwik.poster.model2.PosterDraftModel;
import com.dalrario.kwik.poster.render.PosterViewFactory;
import com.dalrario.kwik.poster.report.PosterLogger;
import com.dalrario.kwik.poster.widget.PosterLayout;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.icon.IconSticker;
import com.dalrario.kwik.sticker.icon.IconStickerFragment;
import com.dalrario.util.TouchFeedbackUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AddStickerPresenter extends Presenter<PosterDraftModel, PosterPresenterContext> {

    private KwaiImageView addStickerButton;
    private PosterLayout posterLayout;
    private View titleBar;
    private View bottomPanel;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        addStickerButton = (KwaiImageView) findView(R.id.add_sticker);
        posterLayout = (PosterLayout) findView(R.id.poster_layout);
        titleBar = findView(R.id.title_bar);
        bottomPanel = findView(R.id.poster_bottom_panel);
    }

    @Override
    protected void onModelBound(PosterDraftModel draftModel, PosterPresenterContext context) {
        super.onModelBound(draftModel, context);
        // The button image is set only when isModelBound() is false, whereas the click listener
        // and scale feedback below are applied on every binding; setOnClickListener replaces any
        // earlier listener, so rebinding does not stack clicks.
        if (!isModelBound()) {
            addStickerButton.setImageUri(UriUtil.getUriForResourceId(R.drawable.ic_shoot_sticker_shadow));
        }
        addStickerButton.setOnClickListener(addStickerButton -> {
            onAddStickerClick();
        });
        TouchFeedbackUtils.setScaleFeedback(addStickerButton);
    }

    private void onAddStickerClick() {
        final Poster poster = getContext2().poster;
        // Without a poster or its layout info there is no canvas to centre new stickers on, so the
        // click is ignored.
        if (poster == null || poster.mPosterLayoutInfo == null) {
            return;
        }

        PosterLogger.logIconSticker();

        // Per-session state captured by the listeners below: the nodes added in this session, how
        // many times onStickersLoaded has fired, and the GIF node count, seeded from the layout
        // and handed to the fragment through setCounter.
        final List<PosterNode> stickerList = new ArrayList<>();
        final AtomicInteger stickerWindowFinished = new AtomicInteger();
        final AtomicInteger gifNodeCount = new AtomicInteger(posterLayout.getGifNodeCount());
        // Re-reads the GIF count from the layout whenever a node is added or detached, so the
        // counter the fragment holds tracks the poster; the dismiss listener removes it again.
        final PosterLayout.OnPosterChangeListener stickerNodeChangeListener = new PosterLayout.OnPosterChangeListener() {
            @Override
            public void onNodeDetached(View view, PosterNode node) {
                gifNodeCount.set(posterLayout.getGifNodeCount());
            }

            @Override
            public void onNodeAdded(View view, Poster poster, PosterNode node, int index) {
                gifNodeCount.set(posterLayout.getGifNodeCount());
            }
        };
        posterLayout.addListener(stickerNodeChangeListener);

        final IconStickerFragment iconStickerFragment = new IconStickerFragment.Builder()
                .setReadOnly(true)
                .setProject(getModel().editorProject)
                .setEditor(getContext2().editor)
                .setCounter(gifNodeCount)
                .setListener(new IconStickerFragment.IconStickerListener() {
                    @Override
                    public void onTabChanged(int height) {
                        titleBar.setVisibility(View.GONE);
                        bottomPanel.getLayoutParams().height = height;
                        bottomPanel.requestLayout();
                    }

                    @Override
                    public void onStickerSelected(IconSticker iconSticker) {
                        final PosterLayoutInfo layoutInfo = poster.mPosterLayoutInfo;
                        // Each pick becomes a node at the image sticker level, centred by integer
                        // division: a 720 by 1280 layout places it at 360, 640. Recording it in
                        // stickerList lets the dismiss path remove it later.
                        final PosterNode node = PosterViewFactory.createStickerItem(iconSticker, layoutInfo.mImageStickerLevel, layoutInfo.mWidth / 2, layoutInfo.mHeight / 2);
                        posterLayout.selectNode(node);
                        stickerList.add(node);
                    }

                    @Override
                    public void onStickersLoaded(BaseFragment2 fragment, List<Sticker> stickers) {
                        stickerWindowFinished.incrementAndGet();
                    }
                })
                .build();
        iconStickerFragment.addDismissListener((fragment) -> {
            titleBar.setVisibility(View.VISIBLE);
            bottomPanel.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            bottomPanel.requestLayout();

            posterLayout.removeListener(stickerNodeChangeListener);
            posterLayout.setTargetView(null);
            posterLayout.setStickerOnly(false);

            // Nothing was confirmed: drop the stickers placed while picking.
            if (stickerWindowFinished.get() == 0) {
                for (final PosterNode node : stickerList) {
                    posterLayout.removeNode(node);
                }
            }
        });
        iconStickerFragment.showInContainer(getContext2().activity.getSupportFragmentManager(), R.id.sticker_container);

        // These run after the fragment is handed to the fragment manager and leave the layout in
        // sticker-only mode with no target view, which the dismiss listener undoes.
        posterLayout.setTargetView(null);
        posterLayout.setStickerOnly(true);
    }
}
