/*
 * Shows a configurable floating image as a separate application window over each activity and
 * decides, page by page, whether it should be visible. Activity lifecycle callbacks and EventBus
 * events (login, tab switch, photo detail, profile, configuration change, startup config) lead
 * into updateWidgetForPage or refreshWidget, which ask shouldShowOnPage about the dismissal flag,
 * the config's time window and the enabled page list. Each activity's widget is kept in a holder
 * stored as a tag on that activity's decor view. Its visibility combines numbered hide reasons
 * kept by VisibilityTracker. The window position in posX and posY is shared: it comes from the
 * config or from a drag snap and is copied into the widget of every tracked activity. Activities
 * are held weakly, newest first, and cleared references are pruned whenever the lists are walked.
 */
package com.dalrario.kwik.floating;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter2;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.holder.ConfigurationChangeEvent;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.holder.PhotoDetailEvent;
import com.dalrario.kwik.holder.ProfileOpenEvent;
import com.dalrario.kwik.holder.TabSwitchEvent;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.init.module.StartupConfigInitModule;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.model.FloatingViewConfig;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.util.action.ActionRouter;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.util.view.ViewClickBinder;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FloatingWidgetManager {
    /**
     * Null until a cold-start config arrives, and cleared again when the home activity is
     * destroyed; refreshWidget, logWidgetShown and onWidgetClicked do nothing while it is null.
     */
    private FloatingViewConfig config;
    /**
     * Window offsets in px shared by all widgets; computePosition sets them from the config,
     * updatePosition sets them after a drag, and createLayoutParams copies them into each new
     * view.
     */
    private int posX;
    private int posY;
    /**
     * Newest first, because addActivity uses addFirst, so getFirst() gives the most recently
     * created activity that is still tracked; a reference may already be cleared.
     */
    private final LinkedList<WeakReference<Activity>> createdActivities = new LinkedList<>();
    /**
     * hideWidget adds an activity here and showWidget removes it, so membership means the last
     * explicit call for that activity was a hide; updateWindowVisibility reads this through
     * isWidgetShown.
     */
    private final LinkedList<WeakReference<Activity>> shownActivities = new LinkedList<>();
    /**
     * Holds activity class names or "MY_PROFILE", matched against the page ids given to
     * shouldShowOnPage.
     */
    private final List<String> enabledPages = new ArrayList<>();
    /**
     * Maps an activity's local class name to its current page name, which the event handlers
     * overwrite as tabs and pages change; two live activities of the same class share one entry.
     */
    private final HashMap<String, String> activityPageNames = new HashMap<>();
    /**
     * Set by the close button; while true, shouldShowOnPage returns false for every page until
     * onConfigUpdated resets it.
     */
    private boolean widgetDismissed = false;
    /**
     * Tracks each created activity and its host page name, forgets it on destroy and re-evaluates
     * the widget on every resume.
     */
    private final ActivityLifecycleAdapter2 lifecycleCallbacks = new ActivityLifecycleAdapter2() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            FloatingWidgetManager.this.addActivity(activity);
            String className = activity.getLocalClassName();
            if (activity instanceof HostActivity) {
                FloatingWidgetManager.this.activityPageNames.put(className, ((HostActivity)activity).getPageName());
            }

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            FloatingWidgetManager.this.removeActivity(activity);
            FloatingWidgetManager.this.activityPageNames.remove(activity.getLocalClassName());
            // The config is dropped only when the destroyed activity is the home activity and the
            // tracked list is empty after removing it, so no widget is rebuilt until a new config
            // is applied.
            if (FloatingWidgetManager.this.createdActivities.size() == 0 && TextUtils.equals(activity.getLocalClassName(), "com.dalrario.kwik.homepage.HomeActivity")) {
                FloatingWidgetManager.this.config = null;
            }

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resume is where a widget is first created for an activity whose page is enabled.
            FloatingWidgetManager.this.refreshWidget(activity);
        }
    };

    /**
     * Enabling rebuilds the whole list from the config, which also restores pages removed earlier;
     * disabling removes one occurrence of pageId and changes no widget until the next evaluation.
     */
    public void updatePageEnabled(String pageId, boolean enabled) {
        if (enabled) {
            this.buildEnabledPages();
        } else if (this.enabledPages.contains(pageId)) {
            this.enabledPages.remove(pageId);
        }

    }

    /**
     * The first call constructs the instance and registers the callbacks, so activities created
     * before that call are never tracked.
     */
    public static FloatingWidgetManager getInstance() {
        return FloatingWidgetManager.InstanceHolder.instance;
    }

    private FloatingWidgetManager() {
        Activities.getApplication().registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
        EventBus.getDefault().register(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(LoginFinishedEvent event) {
        // Login changes the result for "MY_PROFILE", so the newest home activity is evaluated
        // again under hide reason 5.
        Activity activity = this.findHomeActivity();
        if (activity == null) {
            return;
        }
        String activityClassName = activity.getLocalClassName();
        FloatingWidgetHolder holder = this.getWidgetHolder(activity);
        if (TextUtils.equals(activityClassName, "com.dalrario.kwik.homepage.HomeActivity")) {
            // The page id given here is the page name recorded for the home activity, not its
            // class name.
            this.updateWidgetForPage(this.activityPageNames.get(activityClassName), activity, holder, 5);
            if (holder != null && holder.view.getVisibility() == View.VISIBLE) {
                this.logWidgetShown(activity);
            }
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(PhotoDetailEvent event) {
        // Works on the most recently created activity; the else branch casts it to HostActivity to
        // restore its own page name.
        Activity activity = this.createdActivities.getFirst().get();
        FloatingWidgetHolder holder = this.getWidgetHolder(activity);
        if (event.value == 2) {
            this.activityPageNames.put(activity.getLocalClassName(), "single_feed_detail");
            // Judged under the photo detail class name, so only a config listing "photo_detail"
            // shows the widget there.
            this.updateWidgetForPage("com.dalrario.kwik.detail.PhotoDetailActivity", activity, holder, 5);
        } else {
            this.activityPageNames.put(activity.getLocalClassName(), ((HostActivity)activity).getPageName());
            // On leaving the detail page an existing widget is re-evaluated, but none is created
            // here.
            if (holder != null) {
                this.updateWidgetForPage(activity.getLocalClassName(), activity, holder, 5);
            }
        }

        if (holder != null && holder.view.getVisibility() == View.VISIBLE) {
            this.logWidgetShown(activity);
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(TabSwitchEvent event) {
        Activity activity = this.findHomeActivity();
        if (activity != null) {
            FloatingWidgetHolder holder = this.getWidgetHolder(activity);
            // Values 0 to 3 select the home page, "MY_PROFILE", "FIND_FRIENDS" and "MESSAGE"; any
            // other value changes nothing.
            if (event.value == 0) {
                this.activityPageNames.put(activity.getLocalClassName(), ((HostActivity)activity).getPageName());
                this.updateWidgetForPage(activity.getLocalClassName(), activity, holder, 5);
                if (holder != null && holder.view.getVisibility() == View.VISIBLE) {
                    this.logWidgetShown(activity);
                }
            } else if (event.value == 1) {
                this.activityPageNames.put(activity.getLocalClassName(), "MY_PROFILE");
                this.updateWidgetForPage("MY_PROFILE", activity, holder, 5);
                if (holder != null && holder.view.getVisibility() == View.VISIBLE) {
                    this.logWidgetShown(activity);
                }
            } else if (event.value == 2) {
                // buildEnabledPages never adds "FIND_FRIENDS" or "MESSAGE", and the home fallback
                // in shouldShowOnPage does not match them, so these two tabs always hide the
                // widget.
                this.activityPageNames.put(activity.getLocalClassName(), "FIND_FRIENDS");
                this.updateWidgetForPage("FIND_FRIENDS", activity, holder, 5);
                if (holder != null && holder.view.getVisibility() == View.VISIBLE) {
                    this.logWidgetShown(activity);
                }
            } else if (event.value == 3) {
                this.activityPageNames.put(activity.getLocalClassName(), "MESSAGE");
                this.updateWidgetForPage("MESSAGE", activity, holder, 5);
                if (holder != null && holder.view.getVisibility() == View.VISIBLE) {
                    this.logWidgetShown(activity);
                }
            }

            if (holder != null && holder.view != null) {
                holder.view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.view.setVisibility(holder.view.getVisibility());
                    }
                }, 64L);
            }
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(ConfigurationChangeEvent event) {
        // The null check covers a cleared reference; the list itself must not be empty here.
        Activity activity = this.createdActivities.getFirst().get();
        if (activity == null) {
            return;
        }
        FloatingWidgetHolder holder = this.getWidgetHolder(activity);
        if (holder == null) {
            return;
        }
        int orientation = event.value;
        activity.getResources().getConfiguration();
        // In landscape the widget gets hide reason 4 there and loses it in
        // portrait.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.hideWidget(activity, holder, 4);
        } else {
            this.showWidget(activity, holder, 4);
        }

        if (holder.view.getVisibility() == View.VISIBLE) {
            this.logWidgetShown(activity);
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(ProfileOpenEvent event) {
        Activity activity = this.createdActivities.getFirst().get();
        FloatingWidgetHolder holder = this.getWidgetHolder(activity);
        if (event.value == 1) {
            this.activityPageNames.put(activity.getLocalClassName(), "PROFILE");
            // Uses reason 6, so a later show with reason 5 cannot clear a hide set here, and the
            // reverse also holds.
            this.updateWidgetForPage("com.dalrario.kwik.profile.guest.GuestProfileActivity", activity, holder, 6);
        } else {
            this.activityPageNames.put(activity.getLocalClassName(), ((HostActivity)activity).getPageName());
            if (holder != null) {
                this.updateWidgetForPage(activity.getLocalClassName(), activity, holder, 6);
            }
        }

        if (holder != null && holder.view.getVisibility() == View.VISIBLE) {
            this.logWidgetShown(activity);
        }

    }

    /**
     * mask is a bit index in VisibilityTracker, not a bit mask: show clears only that reason and
     * hide sets only that one. Callers use 1 for the window state, 3 on removal, 4 for landscape,
     * 5 for login, tab and photo detail, and 6 for profile.
     */
    private void updateWidgetForPage(String pageId, Activity activity, FloatingWidgetHolder holder, int mask) {
        if (this.shouldShowOnPage(pageId)) {
            this.showWidget(activity, holder, mask);
        } else {
            this.hideWidget(activity, holder, mask);
        }

    }

    /**
     * With no holder the view is built, the holder is stored on the decor view and then the view
     * is added to the window, so later lookups find it.
     */
    private void showWidget(Activity activity, FloatingWidgetHolder holder, int mask) {
        if (holder == null) {
            View floatingView = this.createWidgetView(activity);
            holder = this.attachWidget(activity, floatingView);
            this.createWindowController(activity).addView(floatingView, floatingView.getLayoutParams());
        }

        // Leaving the hidden list lets the next updateWindowVisibility clear reason 1 for this
        // activity.
        this.removeFromShown(activity);
        holder.visibilityTracker.setVisibilityFlag(true, mask);
    }

    private void hideWidget(Activity activity, FloatingWidgetHolder holder, int mask) {
        if (holder != null) {
            // Any earlier entry is dropped first, so the list holds at most one entry per activity.
            this.removeFromShown(activity);
            this.shownActivities.addFirst(new WeakReference<>(activity));
            holder.visibilityTracker.setVisibilityFlag(false, mask);
        }

    }

    /**
     * Logs a show event tagged with the activity's recorded page name and the action URL.
     */
    private void logWidgetShown(Activity activity) {
        // Nothing is logged while the config or its action is missing.
        if (this.config == null || this.config.mAction == null) {
            return;
        }
        LogReporter.showEvent().setPage(this.activityPageNames.get(activity.getLocalClassName())).setAction("SHOW_WIDGET").setParams(LogParams.newBuilder().put("url", this.config.mAction.mUrl).build().toString()).log();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(StartupConfigInitModule.HotStartConfigUpdateEvent event) {
        // Hot-start updates are ignored; only a cold-start config is applied.
        if (!event.isHotStart) {
            this.onConfigUpdated(event.floatingViewConfig);
        }

    }

    /**
     * A new config undoes the close button's dismissal and forgets all earlier hides before the
     * config is applied.
     */
    private void onConfigUpdated(FloatingViewConfig config) {
        this.widgetDismissed = false;
        this.shownActivities.clear();
        // With a null config the widgets are removed, and applyConfig still runs and stores the
        // null.
        if (config == null) {
            this.removeAllWidgets();
        }

        this.applyConfig(config);
        Activity topActivity = this.createdActivities.isEmpty() ? null : this.createdActivities.getFirst().get();
        // Only the newest activity's existing widget gets its position and close button synced;
        // refreshWidget then creates or updates it, but does nothing when the config is null.
        if (topActivity != null && this.getWidgetHolder(topActivity) != null) {
            this.syncCloseButton();
        }

        if (topActivity != null) {
            this.refreshWidget(topActivity);
        }

    }

    /**
     * The config must be stored first, because computePosition and buildEnabledPages both read
     * this.config.
     */
    private void applyConfig(FloatingViewConfig config) {
        this.config = config;
        this.computePosition();
        this.buildEnabledPages();
    }

    /**
     * Example: pages ["home", "my_profile", "x"] give the home activity class name and
     * "MY_PROFILE"; "x" maps to -1 and is skipped.
     */
    private void buildEnabledPages() {
        // A null config or empty page array leaves the previous list as it was.
        if (this.config != null && this.config.mPage != null && this.config.mPage.length >= 1) {
            this.enabledPages.clear();
            String[] pages = this.config.mPage;
            int count = pages.length;

            for (int index = 0; index < count; ++index) {
                String pageCode = pages[index];
                int pageType = -1;
                switch (pageCode) {
                    case "my_profile":
                        pageType = 2;
                        break;
                    case "profile":
                        pageType = 1;
                        break;
                    case "home":
                        pageType = 0;
                        break;
                    case "photo_detail":
                        pageType = 3;
                        break;
                    default:
                        break;
                }

                switch (pageType) {
                    case 0:
                        this.enabledPages.add("com.dalrario.kwik.homepage.HomeActivity");
                        break;
                    case 1:
                        this.enabledPages.add("com.dalrario.kwik.profile.guest.GuestProfileActivity");
                        break;
                    case 2:
                        this.enabledPages.add("MY_PROFILE");
                        break;
                    case 3:
                        this.enabledPages.add("com.dalrario.kwik.detail.PhotoDetailActivity");
                }
            }
        }

    }

    /**
     * Because the list is newest first, this returns the most recently created home activity,
     * removing cleared references it passes on the way.
     */
    private Activity findHomeActivity() {
        ListIterator<WeakReference<Activity>> iterator = this.createdActivities.listIterator();

        while(iterator.hasNext()) {
            WeakReference<Activity> activity = iterator.next();
            if (activity.get() == null) {
                iterator.remove();
            } else if ("com.dalrario.kwik.homepage.HomeActivity".equals(activity.get().getLocalClassName())) {
                return activity.get();
            }
        }

        return null;
    }

    private void addActivity(Activity activity) {
        this.createdActivities.addFirst(new WeakReference<>(activity));
    }

    /**
     * Removes only the first matching entry; cleared references ahead of it are pruned, and those
     * after it stay.
     */
    private void removeActivity(Activity activity) {
        ListIterator<WeakReference<Activity>> iterator = this.createdActivities.listIterator();

        while(iterator.hasNext()) {
            WeakReference<Activity> toRemove = iterator.next();
            if (toRemove.get() == null) {
                iterator.remove();
            } else if (activity.equals(toRemove.get())) {
                iterator.remove();
                break;
            }
        }

    }

    /**
     * True when the activity was last hidden by hideWidget; cleared references are pruned during
     * the scan.
     */
    private boolean isWidgetShown(Activity activity) {
        ListIterator<WeakReference<Activity>> iterator = this.shownActivities.listIterator();

        while(iterator.hasNext()) {
            WeakReference<Activity> act = iterator.next();
            if (act.get() == null) {
                iterator.remove();
            } else {
                if (activity.equals(act.get())) {
                    return true;
                }
            }
        }

        return false;
    }

    private void removeFromShown(Activity activity) {
        ListIterator<WeakReference<Activity>> iterator = this.shownActivities.listIterator();

        while(iterator.hasNext()) {
            WeakReference<Activity> act = iterator.next();
            if (act.get() == null) {
                iterator.remove();
            } else if (activity.equals(act.get())) {
                iterator.remove();
                break;
            }
        }

    }

    /**
     * Finishing activities are skipped. The first visibility update applies reason 1 to an
     * existing widget even when the page is disabled.
     */
    private void refreshWidget(Activity activity) {
        if (!activity.isFinishing() && this.config != null) {
            FloatingWidgetHolder holder = this.getWidgetHolder(activity);
            this.updateWindowVisibility(activity, holder);
            if (!this.shouldShowOnPage(activity.getLocalClassName())) {
                return;
            }

            if (holder != null) {
                // The position is written only when it differs from the shared one, so an
                // unchanged widget costs no window update.
                if (this.posX != holder.positioner.getX() || this.posY != holder.positioner.getY()) {
                    holder.positioner.setPosition(this.posX, this.posY);
                }
            } else {
                View floatingView = this.createWidgetView(activity);
                holder = this.attachWidget(activity, floatingView);
                this.createWindowController(activity).addView(floatingView, floatingView.getLayoutParams());
            }

            // The second call covers a holder created just above.
            this.updateWindowVisibility(activity, holder);
            if (holder.view.getVisibility() == View.VISIBLE) {
                this.logWidgetShown(activity);
            }
        }

    }

    /**
     * When the activity was last hidden, an attached view is removed and added again with the same
     * params, and a visible view gets reason 1. Otherwise reason 1 is cleared.
     */
    private void updateWindowVisibility(Activity activity, FloatingWidgetHolder holder) {
        if (holder != null) {
            if (this.isWidgetShown(activity)) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams)holder.view.getLayoutParams();
                if (holder.view.getParent() != null) {
                    this.createWindowController(activity).removeView(holder.view);
                    this.createWindowController(activity).addView(holder.view, params);
                }

                if (holder.view.getVisibility() == View.VISIBLE) {
                    holder.visibilityTracker.setVisibilityFlag(false, 1);
                }
            } else {
                holder.visibilityTracker.setVisibilityFlag(true, 1);
            }
        }

    }

    /**
     * The time window is inclusive: with start 1000 and end 2000, times 1000 and 2000 pass and
     * 2001 fails.
     */
    private boolean shouldShowOnPage(String pageId) {
        if (!this.widgetDismissed && this.config != null && ServiceRegistry.getKwikClient().currentTimeMs() >= this.config.mStartTime && ServiceRegistry.getKwikClient().currentTimeMs() <= this.config.mEndTime) {
            if (this.enabledPages.contains(pageId)) {
                // "MY_PROFILE" also requires a logged-in user, even when it is enabled.
                if (TextUtils.equals(pageId, "MY_PROFILE")) {
                    return Me.get().isLoggedIn();
                }

                return true;
            }

            // The home activity shows the "my profile" tab as one of its pages.
            if (TextUtils.equals(pageId, "com.dalrario.kwik.homepage.HomeActivity") && TextUtils.equals(this.activityPageNames.get(pageId), "MY_PROFILE")) {
                return Me.get().isLoggedIn();
            }
        }

        return false;
    }

    /**
     * Builds the view in this order: image, lifecycle hook, close button, then window params,
     * which must be set before the drag listener's positioner reads them as
     * WindowManager.LayoutParams.
     */
    private View createWidgetView(Activity activity) {
        View floatingView = ViewUtils.inflateView(activity, R.layout.floating_view);
        floatingView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        this.setupWidgetImage(floatingView);
        this.subscribeLifecycle(activity, floatingView);
        this.setupCloseButton(floatingView);
        WindowManager.LayoutParams params = this.createLayoutParams();
        floatingView.setLayoutParams(params);
        View touchView = floatingView.findViewById(R.id.fl_etr_touchview);
        WindowPositioner positioner = new WindowPositioner(this.createWindowController(activity), floatingView);
        // The screen width is read once at creation and used by the drag listener for every snap.
        touchView.setOnTouchListener(new WidgetDragListener(this, positioner, ScreenUtils.getScreenWidth(), floatingView));
        ViewClickBinder.bindClick(touchView, (o) -> {
            this.onWidgetClicked(activity, o);
        });
        return floatingView;
    }

    /**
     * A click is logged and routed only while both the config and its action are present.
     */
    private void onWidgetClicked(Activity activity, Object o) {
        if (this.config != null && this.config.mAction != null) {
            LogReporter.clickEvent().setAction("CLICK_WIDGET").setPage(this.activityPageNames.get(activity.getLocalClassName())).setParams(LogParams.newBuilder().put("url", this.config.mAction.mUrl).build().toString()).log();
            ActionRouter.route(this.config.mAction);
        }

    }

    private void setupWidgetImage(View floatingView) {
        FloatingViewConfig config = this.config;
        if (config == null) {
            return;
        }
        KwaiImageView imgView = (KwaiImageView)floatingView.findViewById(R.id.fl_etr_img);
        imgView.setPlaceHolderImage(null);
        // Stays hidden until the image has been drawn.
        floatingView.setVisibility(View.INVISIBLE);
        this.loadImage(imgView, config.mImageUrl);
    }

    /**
     * Only a HostActivity exposes a lifecycle stream; errors from it are printed and are not
     * rethrown.
     */
    private void subscribeLifecycle(Activity activity, View floatingView) {
        if (activity instanceof HostActivity) {
            HostActivity hostActivity = (HostActivity)activity;
            hostActivity.lifecycle().subscribe((event) -> {
                this.onLifecycleEvent(activity, floatingView, event);
            }, FloatingWidgetManager::logError);
        }

    }

    /**
     * The widget is removed on destroy, or earlier on a pause while the activity is finishing.
     */
    private void onLifecycleEvent(Activity activity, View floatingView, ActivityEvent event) {
        if (event == ActivityEvent.DESTROY) {
            this.removeWidget(activity, floatingView);
        } else {
            if (event == ActivityEvent.PAUSE && activity.isFinishing()) {
                this.removeWidget(activity, floatingView);
            }

        }
    }

    private static void logError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Sets hide reason 3 and disables the view, so WidgetDragListener ignores touches, before
     * detaching it from the window if it is attached.
     */
    private void removeWidget(Activity activity, View floatingView) {
        FloatingWidgetHolder holder = this.getWidgetHolder(activity);
        if (holder != null) {
            holder.visibilityTracker.setVisibilityFlag(false, 3);
        }

        activity.getWindow().getDecorView().setTag(R.id.fl_etr_container, null);
        floatingView.setEnabled(false);
        floatingView.setVisibility(View.GONE);
        if (floatingView.getParent() != null) {
            this.createWindowController(activity).removeView(floatingView);
        }

    }

    /**
     * The Fresco controller reports back through FloatingImageListener, which reveals the close
     * button after the first draw.
     */
    private void loadImage(KwaiImageView imgView, String imageUrl) {
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl));
        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request.build()).setControllerListener(new FloatingImageListener(imgView)).build();
        imgView.setController(controller);
    }

    private void setupCloseButton(View floatingView) {
        View closeButton = floatingView.findViewById(R.id.fl_close_view);
        if (closeButton != null) {
            closeButton.setBackground(DesignDrawables.pressedStateDrawable(R.drawable.btn_close_pendant_nor, R.drawable.btn_close_pendant_pre));
            closeButton.setOnClickListener((view) -> {
                this.onCloseClicked(view);
            });
        }

    }

    /**
     * The click is logged under the most recently created activity's page. The dismissal flag then
     * keeps shouldShowOnPage false on every page until a new config arrives.
     */
    private void onCloseClicked(View view) {
        LogReporter.clickEvent().setAction("CLICK_WIDGET_OFF").setPage(this.activityPageNames.get(this.createdActivities.getFirst().get().getLocalClassName())).setParams(LogParams.newBuilder().put("url", this.config.mAction.mUrl).build().toString()).log();
        this.widgetDismissed = true;
        // Views and their holders are removed, so a later show builds a new view.
        this.removeAllWidgets();
    }

    /**
     * Clearing the decor tag makes getWidgetHolder return null, so showWidget or refreshWidget
     * will build a fresh view.
     */
    private void removeAllWidgets() {
        ListIterator<WeakReference<Activity>> iterator = this.createdActivities.listIterator();

        while(iterator.hasNext()) {
            WeakReference<Activity> activity = iterator.next();
            if (activity.get() != null && this.getWidgetHolder(activity.get()) != null) {
                this.createWindowController(activity.get()).removeView(this.getWidgetHolder(activity.get()).view);
                activity.get().getWindow().getDecorView().setTag(R.id.sp_fl_view_id, null);
            }
        }

    }

    private WindowManager.LayoutParams createLayoutParams() {
        // Application window, not focusable, translucent, anchored to the top left corner.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(DensityUtils.dpToPx(this.config.mWidth), DensityUtils.dpToPx(this.config.mHeight), WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // x and y are offsets from the top-left corner.
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.x = this.posX;
        lp.y = this.posY;
        return lp;
    }

    /**
     * A new wrapper bound to this activity's WindowManager on every call. Add is skipped when the
     * view already has a parent, and remove is skipped when it has none.
     */
    private WindowViewOps createWindowController(final Activity activity) {
        return new WindowViewOps() {
            @Override
            public void addView(View floatingView, ViewGroup.LayoutParams params) {
                if (floatingView.getParent() == null) {
                    activity.getWindow().getWindowManager().addView(floatingView, params);
                }

            }

            @Override
            public void updateView(View floatingView, ViewGroup.LayoutParams params) {
                // No attachment check here; WindowPositioner checks for a window token and a
                // parent before calling it.
                activity.getWindow().getWindowManager().updateViewLayout(floatingView, params);
            }

            @Override
            public void removeView(View floatingView) {
                if (floatingView.getParent() != null) {
                    activity.getWindow().getWindowManager().removeView(floatingView);
                }

            }
        };
    }

    /**
     * Called after a drag snap: it stores the new shared position and moves the widget in every
     * tracked live activity, so all of them stay in the same place.
     */
    void updatePosition(int x, int y) {
        this.posX = x;
        this.posY = y;

        for (WeakReference<Activity> activity : this.createdActivities) {
            Activity act = activity.get();
            if (act != null) {
                FloatingWidgetHolder holder = this.getWidgetHolder(act);
                if (holder != null) {
                    holder.positioner.setPosition(this.posX, this.posY);
                }
            }
        }

    }

    /**
     * The holder gets its own positioner and visibility tracker for the view, and is stored under
     * sp_fl_view_id for getWidgetHolder.
     */
    private FloatingWidgetHolder attachWidget(Activity activity, View floatingView) {
        View mDecorView = activity.getWindow().getDecorView();
        FloatingWidgetHolder holder = new FloatingWidgetHolder();
        holder.view = floatingView;
        holder.positioner = new WindowPositioner(this.createWindowController(activity), floatingView);
        holder.visibilityTracker = new VisibilityTracker(floatingView);
        mDecorView.setTag(R.id.sp_fl_view_id, holder);
        return holder;
    }

    /**
     * Any other kind of tag, or none, counts as no widget.
     */
    private FloatingWidgetHolder getWidgetHolder(Activity activity) {
        Object tag = activity.getWindow().getDecorView().getTag(R.id.sp_fl_view_id);
        return tag instanceof FloatingWidgetHolder ? (FloatingWidgetHolder)tag : null;
    }

    /**
     * The caller has already checked that the newest activity has a widget. This only moves the
     * widget and turns an INVISIBLE close button VISIBLE.
     */
    private void syncCloseButton() {
        FloatingWidgetHolder holder = this.getWidgetHolder(this.createdActivities.getFirst().get());
        if (holder == null) {
            return;
        }

        holder.positioner.setPosition(this.posX, this.posY);
        if (holder.view.findViewById(R.id.fl_close_view).getVisibility() == View.INVISIBLE) {
            holder.view.findViewById(R.id.fl_close_view).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Gravity bits follow android.view.Gravity.
     * For example, BOTTOM with a 1920 px screen, 16 px bottom margin and 100 px height gives y =
     * 1804. If neither bit of an axis is set, the old value stays.
     */
    private void computePosition() {
        // Top is tested before bottom and left before right. Example for RIGHT: screen width 1080
        // with margin 16 px and width 100 px after dpToPx gives x = 964.
        if (this.config != null) {
            // mMargins holds left, top, right, bottom.
            if ((this.config.mGravity & Gravity.TOP) == Gravity.TOP) {
                this.posY = DensityUtils.dpToPx(this.config.mMargins[1]);
            } else if ((this.config.mGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                this.posY = ScreenUtils.getScreenHeight() - DensityUtils.dpToPx(this.config.mMargins[3]) - DensityUtils.dpToPx(this.config.mHeight);
            }

            if ((this.config.mGravity & Gravity.LEFT) == Gravity.LEFT) {
                this.posX = DensityUtils.dpToPx(this.config.mMargins[0]);
            } else if ((this.config.mGravity & Gravity.RIGHT) == Gravity.RIGHT) {
                this.posX = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(this.config.mMargins[2]) - DensityUtils.dpToPx(this.config.mWidth);
            }

        }
    }

    /**
     * Waits for the final image and then for its first draw before revealing the close button that
     * sits next to the image in the same parent.
     */
    class FloatingImageListener extends BaseControllerListener<ImageInfo> {
        KwaiImageView imageView;

        FloatingImageListener(KwaiImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            this.attachDrawListener();
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
        }

        private void attachDrawListener() {
            // The draw listener clears itself on its first call, so the close button is revealed
            // at most once per image load.
            this.imageView.setOnDrawListener(() -> {
                this.onImageDrawn();
            });
        }

        private void onImageDrawn() {
            this.imageView.clearDrawListener();
            if (this.imageView.getParent() != null) {
                View closeButton = ((ViewGroup)this.imageView.getParent()).findViewById(R.id.fl_close_view);
                if (closeButton != null && closeButton.getVisibility() == View.INVISIBLE) {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * The JVM initialises this holder class on the first getInstance call, which builds the
     * singleton lazily and only once.
     */
    private static final class InstanceHolder {
        static final FloatingWidgetManager instance = new FloatingWidgetManager();
    }
}
