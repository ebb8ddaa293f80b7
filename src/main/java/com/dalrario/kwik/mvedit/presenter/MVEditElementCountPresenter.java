/*
 * Shows how many pictures the template needs next to how many media are already picked. It
 * refreshes on each ElementCountEvent and once right after binding. A template that needs more
 * than one picture uses the plural string, otherwise the single-picture string; both strings get
 * the required count and then the picked count.
 */
package com.dalrario.kwik.mvedit.presenter;

import android.widget.TextView;

import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.lyricsedit.context.MVEditContext;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.kwik.mvedit.presenter.event.ElementCountEvent;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.util.ResourceUtils;

public final class MVEditElementCountPresenter extends MVEditBasePresenter {

    TextView countView;
    
    
    @Override
    protected void onViewBound() {
        super.onViewBound();

        countView = (TextView) findView(R.id.element_count_view);
    }

    @Override
    protected void onModelBound(MVDraft draft, MVEditContext context) {
        super.onModelBound(draft, context);

        context.eventBus.register(new Presenter<ElementCountEvent>() {
            @Override
            public void onEvent(ElementCountEvent event) {
                updateCountText();
            }
        });
        // Renders once right away, so the text is set before any ElementCountEvent arrives.
        updateCountText();
    }

    void updateCountText() {
        // For example, a template needing 3 pictures with 1 picked uses the plural string with 3
        // and 1; a required count of 1 or 0 uses the single form.
        if (getModel().mTemplate.mPictureCount > 1) {
            countView.setText(ResourceUtils.getString(
                R.string.mv_need_photo_count,
                getModel().mTemplate.mPictureCount,
                getModel().mPickedMedias.size()
            ));
        } else {
            countView.setText(ResourceUtils.getString(
                R.string.mv_need_single_photo,
                getModel().mTemplate.mPictureCount,
                getModel().mPickedMedias.size()
            ));
        }
    }
}
