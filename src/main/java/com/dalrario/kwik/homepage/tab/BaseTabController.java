/*
 * Controls the home screen's bottom bar and the pages behind it. It wires the home, me and record
 * buttons, swaps the home feed and profile fragments in the activity's container, and picks the
 * starting page from saved state or the launch intent. The fragment field holds the page on
 * screen, and each show method returns early when its layout is already selected. initViews must
 * run before restoreFragmentState or any show method, because those methods read the layouts.
 * Event handlers drive the badge dot and the bar's transparency, and gather three ready signals in
 * readyFlags before GuideAnimator flips the record icon.
 */
package com.dalrario.kwik.homepage.tab;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.RatingPrefs;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.experiment.rating.RatingScheduler;
import com.dalrario.kwik.holder.ConfigurationChangeEvent;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.holder.OffsetHolder;
import com.dalrario.kwik.holder.PageHolder;
import com.dalrario.kwik.holder.TabSwitchEvent;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feature.HomeFeatureManager;
import com.dalrario.kwik.homepage.feed.HomeMainFragment;
import com.dalrario.kwik.homepage.guide.anim.GuideAnimator;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.log.EventLogger;
import com.dalrario.kwik.model.GuideInfo;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.home.HomeIntentParams;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewModuleBridge;
import com.dalrario.kwik.module.impl.poster.PosterModuleBridge;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceModuleBridge;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceParams;
import com.dalrario.kwik.module.impl.profile.ProfileBaseFragment;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.module.impl.transfer.TransferModuleBridge;
import com.dalrario.kwik.badge.BadgeEvent;
import com.dalrario.kwik.badge.BadgeManager;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.util.GuideState;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.UiThreadUtils;
import com.kwai.kanas.Kanas;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseTabController implements HomeTabSelector {
    protected HomeActivity activity;
    protected ViewGroup homeLayout;
    private ImageView homeIcon;

    private ProfileBaseFragment myProfileFragment;
    protected ViewGroup meLayout;
    private ImageView meIcon;

    private ViewGroup recordLayout;

    private KwaiImageView recordIcon;
    private View bottomLayout;
    private ImageView notifyIcon;
    /**
     * Holds -1 until onCreate reads the real orientation; onConfigChanged compares against this
     * value.
     */
    private int orientation = -1;
    private GuideAnimator guideAnimator = new GuideAnimator();
    /**
     * Bit mask of OffsetHolder signals: value 0 sets 1, value 1 sets 2 and value 2 sets 4, so all
     * three together give 7. onCreate clears it.
     */
    private int readyFlags;
    /**
     * The page currently shown, or null before the first show; each switch hides it, and
     * saveFragmentTag saves its tag.
     */
    public BaseFragment fragment;

    private HomeMainFragment homeFragment;

    public BaseTabController(HomeActivity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle bundle) {
        // EventBus throws if a subscriber registers twice, so this check keeps a repeated onCreate
        // from failing.
        if (!EventBus.getDefault().isRegistered(this.activity)) {
            EventBus.getDefault().register(this.activity);
        }
        this.readyFlags = 0;
        this.orientation = this.activity.getResources().getConfiguration().orientation;
        // When the startup count is at most 1, the current time is stored as the first-start
        // timestamp; later starts leave that value alone.
        if (CachedLoginInfo.getStartup() <= 1)
            RatingPrefs.setFirstStartTimestamp(System.currentTimeMillis());
        RatingScheduler.checkEventCountOrTotal(this.activity);
    }

    /**
     * Fragments already registered under the tags "home" and "my_profile" are picked up, so
     * restored instances are reused instead of being added a second time.
     */
    void restoreFragmentState(Bundle bundle) {
        String savedTabTag;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        this.homeFragment = (HomeMainFragment)fragmentManager.findFragmentByTag("home");
        this.myProfileFragment = (ProfileBaseFragment) fragmentManager.findFragmentByTag("my_profile");

        if (bundle == null) {
            savedTabTag = "";
        } else {
            savedTabTag = bundle.getString( "fragment_tag");
        } if (!TextUtils.isEmpty(savedTabTag)) {
            selectTab(savedTabTag);
        } else {
            HomeMainFragment homeMainFragment = this.homeFragment;
            if (homeMainFragment != null)
                homeMainFragment.resetState();
            HomeIntentParams intentParams = this.activity.getIntent().getParcelableExtra("home_intent_params");
            if (intentParams == null) {
                showHomeFragment();
                return;
            } else if ("my_profile".equals(intentParams.tab)) {
                showProfileFragment();
                return;
            } else if ("product_entrance".equals(intentParams.tab)) {
                // The product entrance menu opens over the home feed with the params carried by
                // the intent.
                showHomeFragment();
                showProductEntranceMenu(intentParams.productEntrance);
                return;
            } else if ("message".equals(intentParams.tab)) {
                showMessageTab(intentParams.position, true);
                return;
            } else if ("find_friends".equals(intentParams.tab)) {
                showFindFriendsTab();
                return;
            } else {
                // Any other tab value, null included, shows home and then applies the intent's
                // feed type as both the current tab and the tab name.
                showHomeFragment();
                this.homeFragment.setCurrentTab(intentParams.feedType);
                this.homeFragment.setTabName(intentParams.feedType);
                String keyWord = intentParams.keyword;
                // A keyword is parsed as a URI and passed to the transfer module; the resulting
                // intent, if there is one, is started on top of home.
                if (!TextUtils.isEmpty(keyWord)) {
                    Intent intent = ModuleLoader.getModule(TransferModuleBridge.class).createIntentViaUri(this.activity,  Uri.parse(keyWord),  false);
                    if (intent != null)
                        this.activity.startActivity(intent);
                }
                return;
            }
        }
    }

    void initViews() {
        // Selectable-state drawables in two colors let setSelected on the layouts recolor the
        // icons without further code.
        Drawable homeDrawable = DesignDrawables.selectableStateNoPress(R.drawable.tab_btn_home_normal,  R.color.color_9e9e9e,  R.color.color_121212,  false);
        this.homeIcon = (ImageView)this.activity.findViewById(R.id.home_icon);
        this.homeIcon.setImageDrawable(homeDrawable);
        this.homeLayout = this.activity.findViewById(R.id.home_layout);
        this.homeLayout.setOnClickListener(this::onHomeClicked);
        TouchFeedbackUtils.setScaleFeedback(this.homeLayout);

        Drawable meDrawable = DesignDrawables.selectableStateNoPress(R.drawable.tab_btn_me_normal,  R.color.color_9e9e9e,  R.color.color_121212,  false);
        this.meIcon = (ImageView)this.activity.findViewById(R.id.me_icon);
        this.meIcon.setImageDrawable(meDrawable);
        this.meLayout = this.activity.findViewById(R.id.me_layout);
        this.meLayout.setOnClickListener(this::onMeClicked);
        TouchFeedbackUtils.setScaleFeedback(this.meLayout);


        Drawable recordIcon = ResourceUtils.getDrawable(R.drawable.ic_tab_shoot);
        this.recordIcon = (KwaiImageView)this.activity.findViewById(R.id.record_icon);
        this.recordIcon.setImageDrawable(recordIcon);
        this.recordLayout = this.activity.findViewById(R.id.record_layout);
        this.recordLayout.setOnClickListener(this::onRecordClicked);
        TouchFeedbackUtils.setScaleFeedback(this.recordLayout);

        this.notifyIcon = (ImageView)this.activity.findViewById(R.id.notify_icon);
        this.notifyIcon.setBackground(DesignDrawables.ovalShape(R.color.color_ff6000));
        this.bottomLayout = this.activity.findViewById(R.id.bottom_layout);
        this.bottomLayout.setBackgroundResource(R.drawable.ic_home_bottom_bg);
        // Returning true makes the bar the last consumer of touches on its own area, so they don't
        // reach views behind it; the child buttons still receive their touches first.
        this.bottomLayout.setOnTouchListener((View view, MotionEvent event) -> consumeTouch(view, event));
    }

    private static boolean consumeTouch(View ignored, MotionEvent motionEvent) {
        // consume every touch on the bottom bar
        return true;
    }

    private void onHomeClicked(View view) {
        switchToHome();
    }

    private void onMeClicked(View ignored) {
        requestProfilePermission();
    }

    private void onRecordClicked(View view) {
        openProductEntranceMenu();
    }

    void switchToHome() {
        EventLogger.logTabClick("home", 803);
        // Tapping home while home is already shown calls onReselected instead, since
        // showHomeFragment would return early anyway.
        if (this.fragment == this.homeFragment) {
            this.homeFragment.onReselected();
        } else {
            showHomeFragment();
        }
        Kanas.getInstance().setCurrentPage("HOME");
    }

    @SuppressLint("CheckResult")
    void requestProfilePermission() {
        // The permission request runs on the async scheduler and its result arrives on the main
        // thread, where fragments can be changed; errors are only printed.
        PermissionChecker.requestPermissions(this.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}).subscribeOn(KwaiSchedulers.ASYNC).observeOn(KwaiSchedulers.MAIN).subscribe(bool -> onProfilePermissionResult(bool), Throwable::printStackTrace);
        // This page name is set right away, before the result arrives; showProfileFragment later
        // sets PROFILE.
        Kanas.getInstance().setCurrentPage("MY_PROFILE");
    }

    private void onProfilePermissionResult(Boolean permissionGranted) {
        showProfileFragment();
        // Login opens only when the download-without-login experiment is off and no user is signed
        // in; the profile is shown in either case.
        if (!ExperimentFlags.isDownloadWithoutLoginEnabled() && !Me.getInstance().isLoggedIn()) {
            ModuleLoader.getModule(LoginModuleBridge.class).login(Activities.getCurrentActivity(), 64, ResourceUtils.getFormattedString(R.string.unlock_profile_to_login, new Object[0]), null);
        }
        EventLogger.logTabClick("profile", 803);
        // Opening the profile hides the badge dot; the next BadgeEvent sets it again from the
        // badge count.
        this.notifyIcon.setVisibility(View.GONE);
    }

    void openProductEntranceMenu() {
        ModuleLoader.getModule(ProductEntranceModuleBridge.class).showProductEntranceMenu(this.activity.getSupportFragmentManager(), (ProductEntranceParams) null);
        // Opening the menu counts as seeing the guide, so the guide is marked shown, any running
        // flip stops, and the icon is reset.
        GuideState.markHomeGuideShown();
        this.guideAnimator.resetGuide(this.recordIcon);
        EventLogger.logRecordClick();
    }

    void showHomeFragment() {
        // The home layout's selected state is the guard, so a second call while home is shown
        // changes nothing.
        if (!this.homeLayout.isSelected()) {
            this.homeLayout.setSelected(true);
            this.meLayout.setSelected(false);
            FragmentTransaction ft = this.activity.getSupportFragmentManager().beginTransaction();
            // Scroll target for updateTabScroll: 0 for a new fragment, otherwise the tag id of the
            // feed tab that is already current. Example: a new fragment starts on "hot" and
            // scrolls to 0.
            int p = 0;
            ft.setCustomAnimations(R.anim.home_fade_in,  R.anim.home_fade_out);
            if (this.homeFragment == null) {
                this.homeFragment = HomeMainFragment.newInstance();
                this.homeFragment.setTabName("hot");
                ft.add(R.id.fragment_container, this.homeFragment, "home");
            } else {
                ft.show(this.homeFragment);
                p = this.homeFragment.getCurrentTabInfo().tagId;
            }
            // The previous page is hidden in the same transaction and is told through onHide
            // before the commit.
            if (this.fragment != null) {
                ft.hide(this.fragment);
                this.fragment.onHide();
            }
            // Allowing state loss lets the switch run after the activity has saved its state,
            // instead of throwing; such a change may not survive recreation.
            ft.commitAllowingStateLoss();
            this.fragment = this.homeFragment;
            this.homeFragment.updateTabScroll(p);
            this.homeFragment.onPageEnter(1);
            // Index 0 marks home in the switch event; showProfileFragment posts 1.
            EventBus.getDefault().post(new TabSwitchEvent(0));
        }
    }

    void showProfileFragment() {
        if (!this.meLayout.isSelected()) {
            this.homeLayout.setSelected(false);
            this.meLayout.setSelected(true);
            FragmentTransaction ft = this.activity.getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.home_fade_in,  R.anim.home_fade_out);
            if (this.fragment != null) {
                this.fragment.onHide();
                ft.hide(this.fragment);
            }
            if (this.myProfileFragment == null) {
                // applyTabStyle(0) runs only when the profile fragment is first created.
                this.activity.applyTabStyle(0);
                this.myProfileFragment = ModuleLoader.getModule(ProfileModuleBridge.class).createMyProfileFragment();
                ft.add(R.id.fragment_container, this.myProfileFragment, "my_profile");
            } else {
                ft.show(this.myProfileFragment);
            }
            Kanas.getInstance().setCurrentPage("PROFILE");
            // The profileTab extra is read from the activity intent on every switch to the
            // profile, and -1 means it is absent. The tab selection is posted to the UI thread
            // rather than made inline.
            int profileTab = this.activity.getIntent()
                    .getIntExtra("profileTab", -1);
            if (profileTab != -1) {
                UiThreadUtils.post(() -> selectProfileTab(profileTab));
            }
            ft.commitAllowingStateLoss();
            this.fragment = this.myProfileFragment;
            this.myProfileFragment.onPageEnter(1);
            EventBus.getDefault().post(new TabSwitchEvent(1));
        }
    }

    private void selectProfileTab(int i) {
        myProfileFragment.selectTab(i);
    }

    void showProductEntranceMenu(ProductEntranceParams productEntranceParams) {
        ModuleLoader.getModule(ProductEntranceModuleBridge.class).showProductEntranceMenu(this.activity.getSupportFragmentManager(), productEntranceParams);
    }

    /**
     * Does nothing here; selectTab and restoreFragmentState still route message requests to this
     * method.
     */
    void showMessageTab(int position, boolean fromIntent) {
    }

    void showFindFriendsTab() {
    }

    /**
     * Shows the page saved under the given fragment tag.
     */
    @Override
    public void selectTab(String tag) {
        // Tags other than the three named ones, including an empty tag, fall back to home; for
        // example, "home" reaches the default branch.
        switch (tag) {
            case "my_profile":
                showProfileFragment();
                break;
            case "message":
                showMessageTab(0, false);
                break;
            case "find_friends":
                showFindFriendsTab();
                break;
            default:
                showHomeFragment();
                break;
        }
    }

    public abstract void navigateTo(String id);

    public void onPause() {
    }

    public void onResume() {
    }

    public void onNewIntent(Intent intent) {
        // A null bundle skips the saved-tag path, so the page is chosen from the activity intent's
        // home_intent_params, as on a fresh start.
        restoreFragmentState((Bundle) null);
    }

    public void showRatingPrompt() {
        RatingScheduler.scheduleShow();
    }

    public void saveFragmentTag(Bundle bundle) {
        // The tag is written under the key that restoreFragmentState reads; before any page is
        // shown nothing is written, and restore falls back to the intent.
        if (this.fragment != null) {
            bundle.putString("fragment_tag", this.fragment.getTag());
        }
    }

    public void onConfigChanged(Configuration configuration) {
        // The event is posted only on a real orientation change; if onConfigChanged runs before
        // onCreate, the stored -1 makes the first call post.
        if (configuration.orientation != this.orientation) {
            this.orientation = configuration.orientation;
            EventBus.getDefault().post(new ConfigurationChangeEvent(configuration.orientation));
        }
    }

    public void onDestroy() {
        HomeFeatureManager.getInstance().clearFeatures();
        // Unregistering here pairs with the guarded registration in onCreate.
        EventBus.getDefault().unregister(this.activity);
    }

    public void onEvent(LoginFinishedEvent loginFinishedEvent) {

    }

    public void onEvent(BadgeEvent badgeEvent) {
        // The dot shows whenever any badge is counted and hides when the count is zero.
        if (BadgeManager.getInstance().getTotalBadgeCount() == 0) {
            this.notifyIcon.setVisibility(View.GONE);
        } else {
            this.notifyIcon.setVisibility(View.VISIBLE);
        }
    }

    public void onEvent(PageHolder pageHolder) {
        // Value 0 makes the bar background fully opaque (255); any other value sets an alpha of
        // 235 out of 255.
        if (pageHolder.value == 0) {
            this.bottomLayout.getBackground().setAlpha(255);
        } else {
            this.bottomLayout.getBackground().setAlpha(235);
        }
    }

    public void onEvent(OffsetHolder offsetHolder) {
        // Values outside 0 to 2 set no bit but still reach the check below. Example: events 0, 2
        // and 1 give 1, then 5, then 7, and only the third event can start the guide.
        switch (offsetHolder.value) {
            case 0:
                this.readyFlags |= 1;
                break;
            case 1:
                this.readyFlags |= 2;
                break;
            case 2:
                this.readyFlags |= 4;
                break;
        }
        // the guide is shown only once all three parts have reported
        if (this.readyFlags == 7 && HomeFeatureManager.getInstance().isReady()) {
            // readyFlags stays at 7 until onCreate runs again, so every later OffsetHolder event
            // repeats this check, and showGuide resets and restarts any flip still running.
            GuideInfo guide = CachedLoginInfo.getLastNewGuide();
            if (guide != null && !guide.mIsGuided) {
                // Code 1 needs a new MV and code 2 needs a new poster, otherwise the method
                // returns without showing; any other code shows the guide at once.
                switch (guide.mGuideCode) {
                    case 1:
                        if (!ModuleLoader.getModule(MVPreviewModuleBridge.class).hasNewMV()) {
                            return;
                        }
                        break;
                    case 2:
                        if (!ModuleLoader.getModule(PosterModuleBridge.class).hasNewPoster()) {
                            return;
                        }
                        break;
                }
                this.guideAnimator.showGuide(this.recordIcon, guide);
            }
        }
    }

}
