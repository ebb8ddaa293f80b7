/*
 * Keeps at most one sticker marked selected. A newly added sticker becomes selected, and removing
 * the selected sticker clears the choice. A tap on the view's current sticker toggles its
 * selection, and a scroll selects whatever sticker the view reports. setSelectedSticker keeps each
 * sticker's selected flag in step with the selectedSticker field.
 */
package com.dalrario.kwik.sticker.icon.presenters;

import android.view.MotionEvent;

import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.StickerView;
import com.dalrario.kwik.sticker.icon.editing.EditingRefs;
import com.dalrario.kwik.sticker.icon.export.ExportState;
import com.dalrario.widget.gesture.TouchGestureDetector;

public class StickerSelectPresenter extends StickerPresenter {
    private StickerView stickerView;
    /**
     * Last sticker this presenter marked selected, or null when there is none.
     */
    private Sticker selectedSticker;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        stickerView = (StickerView) findView(R.id.sticker_view);
    }

    @Override
    protected void onModelBound(ExportState state, EditingRefs refs) {
        super.onModelBound(state, refs);

        stickerView.addListener(new StickerView.StickerViewListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                setSelectedSticker(sticker);
            }

            @Override
            public void onStickerRemoved(Sticker sticker) {
                if (selectedSticker == sticker) {
                    setSelectedSticker(null);
                }
            }
        });

        stickerView.addTouchListener(new TouchGestureDetector.SimpleGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Sticker sticker = stickerView.getSelectedSticker();
                if (sticker != null) {
                    // A tap on the already selected sticker deselects it, and a tap on another
                    // sticker moves the selection to it. When the view reports no sticker, the
                    // selection is left as it is.
                    if (sticker == selectedSticker) {
                        setSelectedSticker(null);
                    } else {
                        setSelectedSticker(sticker);
                    }
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Sticker sticker = stickerView.getSelectedSticker();
                if (sticker != null) {
                    setSelectedSticker(sticker);
                }
                // Both handlers return true, so they consume the gesture.
                return true;
            }
        });
    }

    /**
     * Clears the old flag before storing the new sticker. Passing the current sticker again clears
     * its flag and then sets it, so it ends up selected.
     */
    private void setSelectedSticker(Sticker sticker) {
        if (selectedSticker != null) {
            selectedSticker.setSelected(false);
        }

        selectedSticker = sticker;

        if (selectedSticker != null) {
            selectedSticker.setSelected(true);
        }
    }
}
