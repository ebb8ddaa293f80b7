package com.dalrario.kwik.app.fragment.recycler.tips;

import android.content.Context;

import com.dalrario.kwik.R;

/**
 * The standard tips, each inflated from its own layout. TipsManager uses the ordinal as the id of
 * the shown view.
 */
public enum TipsType {
    LOADING(R.layout.tips_loading),
    LOADING_FAILED(R.layout.tips_loading_failed),
    EMPTY(R.layout.tips_empty);

    private final int layoutRes;

    TipsType(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public TipsHolder createTips(Context context) {
        return new TipsHolder(context, layoutRes);
    }
}
