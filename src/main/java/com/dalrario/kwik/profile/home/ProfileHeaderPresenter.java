/*
 * Drives the profile title bar and its notification badge. After the views are bound it registers
 * on EventBus and caches the host activity. Each model bind adds an app bar offset listener that
 * fades the title text in as the name scrolls under the bar. It also wires the settings and share
 * buttons and refreshes both the badge and the signed-in layout. BadgeEvent, login and logout
 * events, delivered on the main thread, rerun those updates, and onDestroy unregisters.
 */
package com.dalrario.kwik.profile.home;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.badge.BadgeEvent;
import com.dalrario.kwik.badge.BadgeManager;
import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.holder.LogoutFinishedEvent;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.settings.SettingsModuleBridge;
import com.dalrario.kwik.module.impl.share.ShareLauncher;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.profile.NoticeActivity;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.log.ProfileLogger;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileHeaderPresenter extends Presenter {
    private AppBarLayout appBar;
    TextView nameView;
    TextView titleText;
    RelativeLayout titleRoot;
    private ViewGroup messageLayout;
    private ImageView messageIcon;
    private TextView messageCount;

    ImageView leftButton;
    ImageView rightButton;
    /**
     * Set true when the disabled-features set contains "notification"; together with the five-tab
     * flag it decides whether the message entry is shown at all.
     */
    private boolean hasNotification;
    private Drawable titleBackground;

    /**
     * Cast from the Android context in onViewBound, so the presenter must sit in a HostActivity;
     * the settings, share and notices actions all start activities through it.
     */
    HostActivity activity;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        this.hasNotification = AppConfigStore.getDisabledFeatures().contains("notification");
        bindViews();
        // EventBus throws when the same subscriber registers twice, so the check lets onViewBound
        // run again without failing.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        activity = (HostActivity)getAndroidContext();
    }

    private void bindViews() {
        this.appBar = (AppBarLayout)this.findView(R.id.appbar_layout);

        this.nameView = (TextView)this.findView(R.id.tv_name);
        this.titleRoot = (RelativeLayout)this.findView(R.id.title_root);

        this.messageIcon = (ImageView)this.findView(R.id.iv_message);
        this.messageCount = (TextView)this.findView(R.id.tv_message);
        this.messageLayout = (ViewGroup)this.findView(R.id.layout_message);

        this.leftButton = (ImageView)this.findView(R.id.left_btn);
        this.rightButton = (ImageView)this.findView(R.id.right_btn);

        this.titleText = (TextView)this.findView(R.id.title_tv);
        // The message entry is shown and clickable only when the feature is not disabled and the
        // five-tab flag is off; otherwise it is GONE and gets no listener.
        if (!this.hasNotification && !ExperimentFlags.isFiveTabEnabled()) {
            this.messageLayout.setVisibility(View.VISIBLE);
            this.messageLayout.setOnClickListener((v) -> {
                this.onMessageClick(v);
            });
        } else {
            this.messageLayout.setVisibility(View.GONE);
        }
    }

    private void onMessageClick(View view) {
        openNotices();
    }

    @Override
    protected void onModelBound(Object model,Object extra) {
        super.onModelBound(model,extra);

        // The two rects are fields of the listener and are reused on every offset callback, so no
        // Rect is allocated per scroll frame.
        this.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            Rect titleRootRect = new Rect();
            Rect nameRect = new Rect();

            @Override
            public void onOffsetChanged(AppBarLayout appBar,int offset) {
                float titleRatio;
                View decorView = activity.getWindow().getDecorView();
                // Both rects are measured relative to the window's decor view, which puts the name
                // and the title bar in one coordinate space.
                ViewUtils.getRelativeRect(decorView, nameView, nameRect);
                ViewUtils.getRelativeRect(decorView, titleRoot, titleRootRect);

                // Fade the title in as the name scrolls under the title bar.
                if (nameRect.bottom > titleRootRect.bottom) {
                    // Example: a name with top 100 and bottom 160 (height 60) under a title bar
                    // whose bottom is 130 gives (130 − 100) / 60 = 0.5 alpha. Once the name's top
                    // is below the bar's bottom the alpha is 0, and once the name's bottom is at
                    // or above it the alpha is 1.
                    titleRatio = (nameRect.top <= titleRootRect.bottom) ? (titleRootRect.bottom - nameRect.top) * 1.0f / nameRect.height() : 0.0F;
                } else {
                    titleRatio = 1.0F;
                }

                titleText.setAlpha(titleRatio);
                // The text is copied from the name view on every offset change, so it follows
                // whatever was last set on the name.
                titleText.setText(ProfileHeaderPresenter.this.nameView.getText());
            }
        });

        this.bindActions();
        this.bindSettingsIcon();
        this.updateSettingsVisibility();
        this.bindNotificationIcon();
        this.updateBadge();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void bindActions() {
        this.leftButton.setOnClickListener((v)-> {
                this.onSettingsClick(v);
            }
        );

        this.rightButton.setOnClickListener((v) -> {
                this.onShareClick(v);
            }
        );

        this.titleRoot.setBackgroundResource(R.color.color_ffffff);
        ActionBarStyler.setIconResource(this.rightButton, R.drawable.ic_titlebar_share);

    }

    private void onSettingsClick(View view) {
        Intent intent = ModuleLoader.getModule(SettingsModuleBridge.class).buildSettingsIntent(this.activity);
        this.activity.startActivity(intent);
        ProfileLogger.logProfileSetting(Me.getCurrentUser().getUserId());
    }

    private void onShareClick(View view) {
        this.share();
    }

    private void share() {
        ProfileLogger.logShareClick(Me.getCurrentUser());
        ShareLauncher.shareUser(this.activity, Me.getCurrentUser());
    }

    void openNotices() {
        NoticeActivity.start(this.activity);
        ProfileLogger.logProfileNews(Me.getCurrentUser().getUserId());
    }

    /**
     * Any BadgeEvent recomputes the total from BadgeManager and never reads the event itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN
    )
    public void onEvent(BadgeEvent badgeEvent) {
        this.updateBadge();
    }

    private void bindSettingsIcon() {
        ActionBarStyler.setIconResource(this.leftButton, R.drawable.ic_titlebar_setting);
    }

    private void bindNotificationIcon() {
        int radius = DensityUtils.dpToPx(100.0F);
        this.titleBackground = DesignDrawables.twoColorStroke(R.color.color_ffffff, R.color.color_e52556, DensityUtils.dpToPx(1.0F), radius);
        this.messageCount.setBackground(this.titleBackground);
        ActionBarStyler.setIconResource(this.messageIcon, R.drawable.ic_nav_notification);
    }

    private void updateBadge() {
        // Example: 7 shows "7" with no padding, 42 shows "42" with 6 dp side padding, and 150
        // shows "99+" with that same padding. A count of 0 makes the badge INVISIBLE with empty
        // text, so it keeps its space in the layout.
        int unreadCount = BadgeManager.getInstance().getTotalBadgeCount();
        if (0 != unreadCount) {
            this.messageCount.setVisibility(View.VISIBLE);
            if (unreadCount < 10) {
                this.messageCount.setPadding(0, 0, 0, 0);
            } else {
                this.messageCount.setPadding(DensityUtils.dpToPx(6.0F), 0, DensityUtils.dpToPx(6.0F), 0);
            }

            if (unreadCount < 100) {
                this.messageCount.setText(String.valueOf(unreadCount));
            } else {
                this.messageCount.setText("99+");
            }
        } else {
            this.messageCount.setVisibility(View.INVISIBLE);
            this.messageCount.setText("");
        }

    }

    private void updateSettingsVisibility() {
        // When signed in, the share button shows and the message entry has no right margin. When
        // signed out, the share button is INVISIBLE, still taking its space, and the message entry
        // gets a right margin of −42 dp.
        if (Me.getCurrentUser().isLoggedIn()) {
            rightButton.setVisibility(View.VISIBLE);
            setMessageMargin(0);
        } else {
            rightButton.setVisibility(View.INVISIBLE);
            setMessageMargin(DensityUtils.dpToPx(-42.0F));
        }
    }

    private void setMessageMargin(int width) {
        // The params are changed in place, so requestLayout is needed before the new margin takes
        // effect. The cast throws if the parent's params carry no margins.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) messageLayout.getLayoutParams();
        mlp.setMargins(0, 0, width, 0);
        messageLayout.requestLayout();
    }

    /**
     * Login and logout both rerun the same share-button and margin update, on the main thread
     * because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN
    )
    public void onEvent(LogoutFinishedEvent logoutHolder) {
        this.updateSettingsVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN
    )
    public void onEvent(LoginFinishedEvent loginHolder) {
        this.updateSettingsVisibility();
    }
}
