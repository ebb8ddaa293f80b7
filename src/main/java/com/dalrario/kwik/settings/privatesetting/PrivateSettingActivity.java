/*
 * Screen that hosts PrivateSettingFragment as its only content. start launches it from a
 * HostActivity, and the overrides supply the layout, the container the fragment goes into, and the
 * URI and name identifying the page.
 */
package com.dalrario.kwik.settings.privatesetting;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.settings.R;

public class PrivateSettingActivity extends SingleFragmentActivity {

    public static void start(HostActivity activity) {
        activity.startActivity(new Intent(activity, PrivateSettingActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected Fragment createFragment() {
        return PrivateSettingFragment.newInstance();
    }

    @Override
    public String getPageUri() {
        return "ks://settings/private";
    }

    @Override
    public String getPageName() {
        return "SETTINGS_PRIVACY";
    }
}
