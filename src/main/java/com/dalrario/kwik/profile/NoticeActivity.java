/*
 * Hosts the notice screen: a single fragment container that holds a NoticeTabFragment, with a back
 * button in the action bar. The caller's "message_tab" extra picks the tab shown first. Every
 * resume clears pending message pushes through the message module bridge.
 */
package com.dalrario.kwik.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.message.MessageModuleBridge;

public class NoticeActivity extends SingleFragmentActivity {

    private ImageView leftButton;

    /**
     * No "message_tab" extra is sent, so an activity opened this way starts on tab 0.
     */
    public static void start(HostActivity activity) {
        Intent intent = new Intent(activity, NoticeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leftButton = (ImageView) findViewById(R.id.left_btn);
        ActionBarStyler.applyDefaultIcon(leftButton);
        // The back button behaves like the system back key, so leaving this screen goes through
        // the same path as hardware back.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only the first. Pushes that arrived while the screen was
        // in the background are cleared when the user returns.
        ModuleLoader.getModule(MessageModuleBridge.class).clearMessagePush();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_notice;
    }

    @Override
    protected int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected Fragment createFragment() {
        // A missing extra defaults to 0. The value is passed on under "key_init_tab", which
        // NoticeTabFragment.onCreate reads.
        int initTab = getIntent().getIntExtra("message_tab", 0);
        Bundle bundle = new Bundle();
        bundle.putInt("key_init_tab", initTab);
        Fragment fragment = NoticeTabFragment.newInstance();
        fragment.setArguments(bundle);
        return fragment;
    }

    public String getSubtitle() {
        return "";
    }

    @Override
    public String getPageName() {
        return "NOTICE";
    }

    @Override
    public int getPageType() {
        return 1;
    }
}
