/*
 * Handles sticker picks posted to the shared event bus. For each StickerSelectEvent it checks the
 * GIF limit, then builds an IconSticker centred in the sticker view and timed to span the
 * project's computed duration. It adds that sticker to the view and tells the listener, then saves
 * the source file to recent stickers on a background thread. It subscribes when the model binds
 * and unsubscribes on destroy.
 */
package com.dalrario.kwik.sticker.icon.presenters;

import android.net.Uri;

import com.dalrario.kwik.media.edit.ClipTimeUtils;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.StickerView;
import com.dalrario.kwik.sticker.icon.IconSticker;
import com.dalrario.kwik.sticker.icon.event.StickerSelectEvent;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.dalrario.kwik.sticker.icon.editing.EditingRefs;
import com.dalrario.kwik.sticker.icon.export.ExportState;
import com.dalrario.kwik.sticker.icon.recent.RecentStickerStore;
import com.dalrario.kwik.sticker.icon.util.StickerDrawables;
import com.dalrario.kwik.sticker.icon.util.StickerFileCache;
import com.dalrario.kwik.sticker.util.StickerUtils;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.retrofit.utils.RetrofitSchedulers;
import com.kwai.video.editorsdk2.EditorSdk2Utils;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StickerAddPresenter extends StickerPresenter {
    private StickerView stickerView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        stickerView = (StickerView) findView(R.id.sticker_view);
    }

    @Override
    protected void onModelBound(ExportState state, EditingRefs refs) {
        super.onModelBound(state, refs);
        // Registration is skipped when isModelBound() is already true. greenrobot EventBus throws
        // if the same subscriber is registered twice.
        if (!isModelBound()) refs.eventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContext2().eventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StickerSelectEvent event) {
        // Over the limit, the pick is dropped with a toast whose message is formatted with 10.
        // Nothing is added, saved or reported.
        if (isStickerLimitReached(event.sticker)) {
            ToastUtil.normal(ResourceUtils.getString(R.string.xx_gif_stickers_limited, Integer.valueOf(10)));
            return;
        }
        final IconSticker sticker = buildSticker(event);
        if (sticker != null) {
            stickerView.addSticker(sticker);
            // Saving runs on the async scheduler after the sticker is already on screen, so file
            // work never delays the add.
            RetrofitSchedulers.ASYNC.scheduleDirect(() -> copyStickerFile(event));
            getContext2().listener.onStickerSelected(sticker);
        }
    }

    private static void copyStickerFile(StickerSelectEvent event) {
        final StickerInfo info = event.sticker;
        if (info.isNetworkSticker) {
            File file = StickerFileCache.getInstance().getCachedFile(info);
            if (file != null && file.exists()) {
                RecentStickerStore.save(info, file);
            }
        } else {
            RecentStickerStore.save(info, new File(Uri.parse(info.mImageUri).getPath()));
        }
    }

    private IconSticker buildSticker(StickerSelectEvent event) {
        IconSticker sticker = StickerDrawables.createDrawable(event.sticker);
        // A null drawable makes onEvent skip the add, the save and the listener call.
        if (sticker == null) return null;

        // Uses the measured size. An unmeasured view reports 0 × 0, which centres the sticker at
        // the origin.
        sticker.setCenterX(stickerView.getMeasuredWidth() / 2);
        sticker.setCenterY(stickerView.getMeasuredHeight() / 2);

        double duration = EditorSdk2Utils.getComputedDuration(getModel().project);
        // The sticker starts at the global time of clip time 0 and lasts the project's computed
        // duration. For example, an offset of 2.0 and a duration of 8.0 give the range 2.0 to
        // 10.0.
        double offset = ClipTimeUtils.toGlobalTime(0.0, getModel().clipResult);
        sticker.setTime(offset, duration + offset);
        return sticker;
    }

    // At most 10 GIF stickers (type 2) may be added
    private boolean isStickerLimitReached(StickerInfo info) {
        // Only type 2 is limited. When the model has a pending counter, that count decides.
        // Otherwise the animated stickers already on the view are counted, so a view holding 10
        // GIFs blocks an eleventh.
        if (info.mType == 2) {
            return getModel().pendingCount != null
                    ? getModel().pendingCount.get() >= 10
                    : StickerUtils.filterAnimatedStickers(stickerView.getStickers()).size() >= 10;
        }
        return false;
    }
}
