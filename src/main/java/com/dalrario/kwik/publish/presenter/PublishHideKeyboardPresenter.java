/*
 * Hides the soft keyboard when the user touches the publish page outside the title view. A touch
 * listener on the hook layout checks each ACTION_DOWN against the title view's on-screen rectangle
 * and always returns false.
 */
package com.dalrario.kwik.publish.presenter;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.dalrario.kwik.publish.R;
import com.dalrario.kwik.publish.presenter.context.PresenterContext;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.util.KeyboardUtils;

/**
 * 发布页面 点击页面空白处 隐藏键盘。
 */
public final class PublishHideKeyboardPresenter extends BasePublishPresenter {
    View titleView;

    View hookLayout;

    /**
     * A single rectangle is reused on every touch instead of being allocated each time.
     */
    final Rect visibleRect = new Rect();

    @Override
    protected void onViewBound() {
        super.onViewBound();
        titleView = findView(R.id.title_view);
        hookLayout = findView(R.id.hook_hide_keyboard_layout);
    }

    @Override
    protected void onModelBound(PublishParams model, PresenterContext context) {
        super.onModelBound(model, context);

        hookLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    titleView.getGlobalVisibleRect(visibleRect);
                    // A touch whose point lies inside the title rectangle leaves the keyboard
                    // open.
                    if (!visibleRect.contains((int) event.getX(), (int) event.getY())) {
                        KeyboardUtils.hideKeyboard(activity);
                    }
                }

                // Returning false leaves the event unconsumed, so the touched views still handle
                // it normally.
                return false;
            }
        });
    }
}
