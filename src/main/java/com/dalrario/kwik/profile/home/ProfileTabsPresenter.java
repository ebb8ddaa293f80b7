/*
 * Runs the profile's post, like and download tabs and the new-download dot. After the views are
 * bound it styles the tabs, wires clicks, pins each tab's width after the first layout, registers
 * on EventBus and caches the host activity. Post and like clicks bold the chosen tab and tell the
 * switcher. The download click asks for storage write access before it opens the downloads screen.
 * The dot follows a cached flag on model bind, and events and opening downloads also set or hide
 * it.
 */
package com.dalrario.kwik.profile.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.event.ProfileTag;
import com.dalrario.kwik.profile.event.RefreshEvent;
import com.dalrario.kwik.profile.log.ProfileLogger;
import com.dalrario.kwik.profile.main.ProfileTabSwitcher;
import com.dalrario.kwik.util.PermissionRequester;
import com.dalrario.kwik.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileTabsPresenter extends Presenter {
    private TextView postTab;
    private TextView likeTab;
    private TextView downloadTab;
    private View downloadDot;
    private HostActivity activity;
    /**
     * Receives the showPostTab and showLikeTab calls; when it is null those calls are skipped.
     */
    private ProfileTabSwitcher parent;

    public ProfileTabsPresenter(ProfileTabSwitcher tab) {
        this.parent = tab;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();

        this.bindTabs();
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.activity = ((HostActivity)this.getAndroidContext());
    }

    /**
     * Click listeners go on each tab's parent, so the whole tab area takes the tap, and each
     * parent gets its own WidthFixListener. The casts require each text view's parent to be a
     * ViewGroup.
     */
    private void bindTabs() {
        this.postTab = (TextView)this.findView(R.id.tv_my_post);
        this.likeTab = (TextView)this.findView(R.id.tv_my_like);
        this.downloadTab = (TextView)this.findView(R.id.tv_my_download);

        this.downloadDot = this.findView(R.id.view_download_dot);
        this.downloadDot.setBackground(DesignDrawables.ovalShape(R.color.color_ff6000));
        this.postTab.setTextColor(ColorStateLists.getColorStateList(R.color.color_000000_alpha_72));
        this.likeTab.setTextColor(ColorStateLists.getColorStateList(R.color.color_000000_alpha_72));
        this.downloadTab.setTextColor(ColorStateLists.getColorStateList(R.color.color_000000_alpha_72));

        ((View)this.postTab.getParent()).setOnClickListener((v)-> {
                    this.onPostClick(v);
                }
        );

        ((View)this.likeTab.getParent()).setOnClickListener((v) -> {
                    this.onLikeClick(v);
                }
        );

        ((View)this.downloadTab.getParent()).setOnClickListener((v) -> {
                    this.onDownloadClick(v);
                }
        );

        ((ViewGroup)this.postTab.getParent()).getViewTreeObserver()
            .addOnGlobalLayoutListener(new ProfileTabsPresenter.WidthFixListener((ViewGroup)this.postTab.getParent()));

        ((ViewGroup)this.likeTab.getParent()).getViewTreeObserver()
            .addOnGlobalLayoutListener(new ProfileTabsPresenter.WidthFixListener((ViewGroup)this.likeTab.getParent()));

        ((ViewGroup)this.downloadTab.getParent()).getViewTreeObserver()
            .addOnGlobalLayoutListener(new ProfileTabsPresenter.WidthFixListener((ViewGroup)this.downloadTab.getParent()));
    }

    private void onPostClick(View view) {
        this.selectPostTab();
    }

    private void onLikeClick(View view) {
        this.selectLikeTab();
    }

    private void onDownloadClick(View view) {
        this.requestDownload();
    }

    @Override
    protected void onModelBound(Object model,Object extra) {
        super.onModelBound(model,extra);

        // The dot mirrors the cached flag at each bind; when the flag is false the dot is
        // INVISIBLE, so it keeps its place in the layout.
        if(CachedLoginInfo.isHasNewDownload()) {
            downloadDot.setVisibility(View.VISIBLE);
        } else {
            downloadDot.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown; the register in onViewBound is guarded
        // against double registration.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    void requestDownload() {
        PermissionRequester.requestPermission(this.activity,Manifest.permission.WRITE_EXTERNAL_STORAGE,new PermissionRequester.PermissionCallback() {
            @Override
            public void onGranted(String permission,boolean force) {
                ProfileTabsPresenter.this.openDownloads();
            }

            @Override
            public void onDenied(String permission,boolean noMore,boolean force,boolean fromSetting) {
                // Toasts appear only when the first flag is set, and the second flag then picks
                // the first-deny or the never-ask text. The fourth flag alone decides whether the
                // permission dialog appears, and the dialog's lambda repeats the never-ask toast.
                if(noMore) {
                    if (!force) {
                        ToastUtil.normal(R.string.first_deny_enter_download_toast);
                    } else {
                        ToastUtil.normal(R.string.not_ask_deny_enter_download_toast);
                    }
                }

                if(fromSetting) {
                    PermissionRequester.showPermissionDialogWithActions(activity,R.string.photo_detail_download_permission_title,
                            R.string.access_storage_permission_desc,
                            null,
                            ()-> {
                                ToastUtil.normal(R.string.not_ask_deny_enter_download_toast);
                            });
                }
            }
        });
    }

    private void openDownloads() {
        Intent intent = ModuleLoader.getModule(ProfileModuleBridge.class).buildMyDownLoadIntent();
        this.activity.startActivity(intent);
        // Hides the dot without clearing the cached flag, so the next model bind shows it again
        // while that flag stays true.
        if(this.downloadDot != null) {
            this.downloadDot.setVisibility(View.INVISIBLE);
        }

        ProfileLogger.logProfileDownloadClick();
    }

    void selectPostTab() {
        // Index 0 is the post tab and 1 the like tab, matching setSelectedTab.
        this.setSelectedTab(0);
        if(this.parent != null) {
            this.parent.showPostTab();
        }
    }

    void selectLikeTab() {
        this.setSelectedTab(1);
        if(this.parent != null) {
            this.parent.showLikeTab();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent refreshHolder) {
        // A RefreshEvent also hides the dot and leaves the cached flag as it is.
        if(this.downloadDot != null) {
            this.downloadDot.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProfileTag profileTag) {
        // The flag is set before the dot is shown, so later model binds also show the dot.
        CachedLoginInfo.setHasNewDownload(true);
        if(downloadDot != null) {
            downloadDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only 0 and 1 change anything: the chosen tab gets the bold typeface and the other gets the
     * normal one. Any other value changes nothing, and the download tab is never touched.
     */
    public void setSelectedTab(int position) {
        if(position == 0) {
            this.postTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            this.likeTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else if(position == 1) {
            this.postTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            this.likeTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    // Pins the tab's width once measured and drops its padding.
    class WidthFixListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private View target;

        WidthFixListener(View v) {
            this.target = v;
        }

        @Override
        public void onGlobalLayout() {
            // A zero width means the view has not been measured yet, so the listener stays
            // attached and tries again on the next layout pass; after it applies the width once it
            // removes itself. The cast requires the target's parent to be a LinearLayout.
            if(this.target.getMeasuredWidth() > 0) {
                ((LinearLayout.LayoutParams)this.target.getLayoutParams()).width = this.target.getMeasuredWidth();
                this.target.setPadding(0,0,0,0);
                this.target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}
