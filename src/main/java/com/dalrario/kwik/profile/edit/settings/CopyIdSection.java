/*
 * Runs the id row of the profile editor. It shows the current user's id, or, when the config flag
 * is on and the user has one, the value from getKwaiId with its own label and a copy hint. Tapping
 * the row copies whatever text the id view holds to the clipboard and shows a toast.
 */
package com.dalrario.kwik.profile.edit.settings;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;

public class CopyIdSection extends ProfileItemPresenter {
    private TextView changeUserInfoView;
    private TextView userIdTipView;
    private TextView userIdView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.changeUserInfoView = (TextView) getView().findViewById(R.id.change_user_info);
        this.userIdTipView = (TextView) getView().findViewById(R.id.user_id_tip);
        this.userIdView = (TextView) getView().findViewById(R.id.user_id_tv);
        getView().setOnClickListener(view -> copyUserId(view));
    }

    private void copyUserId(View view) {
        // Copies the displayed text, so it follows whichever id onModelBound chose. Any failure,
        // such as a null or differently typed clipboard service, is only printed.
        try {
            ((ClipboardManager) getAndroidContext().getSystemService(Context.CLIPBOARD_SERVICE)).setText(this.userIdView.getText());
            ToastUtil.normal(ResourceUtils.getFormattedString(R.string.user_id_copied, new Object[0]));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    protected void onModelBound(Object o, Object o1) {
        super.onModelBound(o, o1);
        this.userIdView.setText(Me.get().getId());
        if (AppConfigStore.getEnableKwaiId()) {
            // Flag on but no such id: the plain id stays shown and the hint text switches to the
            // upgrade prompt instead.
            if (TextUtils.isEmpty(Me.get().getKwaiId())) {
                this.changeUserInfoView.setText(R.string.update_to_kwai_id);
                return;
            }
            this.userIdTipView.setText(R.string.kwai_identity);
            this.userIdView.setText(Me.get().getKwaiId());
            this.changeUserInfoView.setText(R.string.click_to_copy);
        }
    }
}
