/*
 * Wires the toggle button of KwaiPlayerDebugInfoView: ButterKnife.bind locates this class by the
 * target's name and calls the constructor, which looks up tv_switch_mode as a TextView; unbind
 * nulls the field and throws if called twice.
 */
package com.kwai.player.debuginfo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.danmaku.ijk.media.player.R;

public class KwaiPlayerDebugInfoView_ViewBinding implements Unbinder {
    private KwaiPlayerDebugInfoView target;

    public KwaiPlayerDebugInfoView_ViewBinding(KwaiPlayerDebugInfoView target, View source) {
        this.target = target;

        target.mBtnSwitchMode = Utils.findRequiredViewAsType(source, R.id.tv_switch_mode, "field 'mBtnSwitchMode'", TextView.class);
    }

    @Override
    public void unbind() {
        KwaiPlayerDebugInfoView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnSwitchMode = null;
    }
}
