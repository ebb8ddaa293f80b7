/*
 * Sets the title TextView from the launching intent's "title" extra when one is supplied.
 */
package com.dalrario.kwik.login.presenter;

import android.text.TextUtils;
import android.widget.TextView;

import com.dalrario.kwik.login.context.ContextHolder;

public class TitlePresenter extends BasePresenter {
    private TextView titleText;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.titleText = (TextView) getView();
    }

    @Override
    protected void onModelBound(Object obj, ContextHolder contextHolder) {
        super.onModelBound(obj, contextHolder);
        // Read on each model bind from the host activity's current intent.
        String stringExtra = contextHolder.context.getIntent().getStringExtra("title");
        // A null or empty extra leaves the view's existing text untouched.
        if (!TextUtils.isEmpty(stringExtra)) {
            this.titleText.setText(stringExtra);
        }
    }
}
