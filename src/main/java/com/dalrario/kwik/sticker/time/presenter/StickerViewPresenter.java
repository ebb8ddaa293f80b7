/*
 * Opens the icon sticker panel when an "icon" StickerText arrives on the event bus, and merges the
 * stickers that panel returns back into the sticker view. Before the panel is shown, each editing
 * sticker the panel exposes is paired by index with the view's original sticker. When the panel
 * loads its result, paired stickers replace their originals, unpaired ones are added, and
 * originals the panel dropped are removed. Each change is announced with a RangeChangeEvent. While
 * the panel is open this fragment is hidden; on dismissal it is shown again and the view's text
 * effect filter is sent to the editor.
 */
package com.dalrario.kwik.sticker.time.presenter;

import android.graphics.Color;

import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.StickerView;
import com.dalrario.kwik.sticker.icon.IconStickerFragment;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.time.event.RangeChangeEvent;
import com.dalrario.kwik.sticker.time.event.StickerText;
import com.dalrario.kwik.sticker.time.frame.RangeSeekBarLayoutFactory;
import com.dalrario.kwik.sticker.time.state.TimeEditState;
import com.dalrario.kwik.sticker.time.widget.RangeSeekBarLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StickerViewPresenter extends TimeAxisPresenter {

    private StickerView stickerView;
    /**
     * Maps each sticker the panel edits to the original sticker it stands for in the view. It is
     * refilled on each panel open, and entries are removed as they are matched.
     */
    private Map<Sticker, Sticker> replacedStickers = new HashMap<>();

    @Override
    protected void onViewBound() {
        super.onViewBound();
        stickerView = (StickerView) findView(R.id.sticker_view);
    }

    @Override
    protected void onModelBound(TimeEditState model, PresenterContext context) {
        super.onModelBound(model, context);
        // Registration happens only while isModelBound() is false, so a model bound again does not
        // register this subscriber twice; onDestroy unregisters it.
        if (!isModelBound()) {
            getContext2().eventBus.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContext2().eventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StickerText event) {
        if ("icon".equals(event.text)) {
            openIconPanel();
        }
    }

    /**
     * The panel receives the view's stickers, the project, the clip and the editor. Its tab
     * changes are passed to the host, and its loaded stickers are merged through updateStickers.
     * This fragment is hidden at once with commitNowAllowingStateLoss, and playback is paused
     * while the panel is open.
     */
    private void openIconPanel() {
        IconStickerFragment fragment = new IconStickerFragment.Builder()
                .setStickers(stickerView.getStickers())
                .setProject(getProject())
                .setClipResult(getModel().clip)
                .setEditor(getContext2().videoEditor)
                .setListener(new IconStickerFragment.IconStickerListener() {

                    @Override
                    public void onTabChanged(int position) {
                        if (getContext2() != null && getContext2().listener != null) {
                            getContext2().listener.onPositionChanged(position);
                        }
                    }

                    @Override
                    public void onStickersLoaded(BaseFragment2 fragment, List<Sticker> stickers) {
                        updateStickers(stickers);
                        stickerView.invalidate();
                    }
                }).build();

        // The pairing is built after build() so that getEditingStickers reflects the panel's own
        // list.
        mapStickers(stickerView.getStickers(), fragment.getEditingStickers());
        fragment.showInContainer(getContext2().fragment.getFragmentManager(), R.id.icon_sticker_container);
        getContext2().fragment.getFragmentManager().beginTransaction().hide(getContext2().fragment).commitNowAllowingStateLoss();
        // Two dismiss listeners run when the panel closes: one shows this fragment again, and the
        // other applies the view's text effect filter to the editor.
        fragment.addDismissListener((BaseFragment2.BottomSheetDismissListener) this::onIconPanelRemoved);
        fragment.addDismissListener((BaseFragment2.BottomSheetDismissListener) this::applyTextEffect);
        getVideoEditor().pause();
    }

    private void onIconPanelRemoved(BaseFragment2 dismissedFragment) {
        getContext2().fragment.getFragmentManager().beginTransaction().show(getContext2().fragment).commitNowAllowingStateLoss();
    }

    private void applyTextEffect(BaseFragment2 dismissedFragment) {
        getVideoEditor().setEffect(stickerView.getTextEffectFilter());
    }

    /**
     * The model's list is replaced in place with the panel's result. Example: originals [A, B]
     * paired with editing [A2, B2]; the panel returns [A2, C]. A2 replaces A at A's index and
     * posts a RangeChangeEvent with 1 and A's seek-bar layout. C is not in the map, so it is added
     * and posts a RangeChangeEvent with 0 and no layout. B2 is still in the map afterwards, so B
     * is removed.
     */
    private void updateStickers(List<Sticker> stickers) {
        getModel().stickers.clear();
        getModel().stickers.addAll(stickers);

        for (Sticker sticker : stickers) {
            Sticker oldSticker = replacedStickers.get(sticker);
            if (oldSticker == null) {
                stickerView.addSticker(sticker);
                getContext2().eventBus.post(new RangeChangeEvent(sticker, 0, null));
            } else {
                // A replaced text sticker gets a white highlight colour before it goes into the
                // view.
                if (sticker instanceof TextStickerDrawable) {
                    ((TextStickerDrawable)sticker).setHighlightColor(Color.WHITE);
                }
                int i = stickerView.getStickers().indexOf(oldSticker);
                stickerView.replaceSticker(i, sticker);
                // The seek-bar layout is looked up by the old sticker before the pairing is
                // removed, because that layout was created for the original.
                RangeSeekBarLayout layout = RangeSeekBarLayoutFactory.findLayout(
                        findView(R.id.range_seekbar_container), oldSticker);
                getContext2().eventBus.post(new RangeChangeEvent(sticker, 1, layout));
                replacedStickers.remove(sticker);
            }
        }

        // stickers that were not kept by the icon panel are removed
        for (Map.Entry<Sticker, Sticker> entry : replacedStickers.entrySet()) {
            stickerView.removeSticker(entry.getValue());
        }
    }

    /**
     * Pairs by position, so newStickers must hold at least as many items as origin and in the same
     * order; any extra editing stickers stay unpaired and count as new.
     */
    private void mapStickers(List<Sticker> origin, List<Sticker> newStickers) {
        replacedStickers.clear();
        for (int i = 0; i < origin.size(); i++) {
            replacedStickers.put(newStickers.get(i), origin.get(i));
        }
    }
}
