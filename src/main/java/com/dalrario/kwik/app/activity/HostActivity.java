package com.dalrario.kwik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.swipe.SwipeBackBinder;
import com.dalrario.kwik.app.base.dispatch.ActivityDispatcher;
import com.dalrario.kwik.app.base.dispatch.ActivityDispatcherImpl;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.kwik.app.base.statusbar.StatusBarUtils;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.r0adkll.slidr.model.SlidrInterface;
import com.r0adkll.slidr.model.SlidrListener;

/**
 * The activity every screen extends. Lifecycle, result, back and key events go through one
 * {@link ActivityDispatcher}, so presenters and fragments can listen without subclassing.
 */
public abstract class HostActivity extends BaseActivity {
    private final ActivityDispatcher dispatcher = new ActivityDispatcherImpl(this);
    private String referer;
    private SlidrInterface slidr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate makes this activity the current one.
        HostActivity previous = Activities.getCurrentActivity();
        if (previous != null && previous != this) {
            referer = previous.getUrl();
        }
        dispatcher.dispatchPreCreate();
        super.onCreate(savedInstanceState);
        onPrepare();
        dispatcher.dispatchActivityCreated(savedInstanceState);
    }

    /**
     * Runs in onCreate, before the subclass sets its content view: colours the status bar. An
     * activity that lays out its own status bar overrides it.
     */
    protected void onPrepare() {
        if (isImmersiveMode()) {
            StatusBarUtils.initStatusBar(this);
        }
    }

    /**
     * Runs in onPostCreate, once the subclass has set its content view.
     */
    protected void onInitUi() {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onInitUi();
        if (isSwipeBackEnabled()) {
            slidr = new SwipeBackBinder(createSlidrConfig()).bindSwipeBack(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatcher.dispatchStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatcher.dispatchResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        dispatcher.dispatchWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onPause() {
        dispatcher.dispatchPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        dispatcher.dispatchStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        dispatcher.dispatchDestroy();
        super.onDestroy();
        dispatcher.dispatchPostDestroy();
        dispatcher.clearListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The one-shot callback of the request goes first, then every result listener.
        dispatcher.dispatchRequestResult(requestCode, resultCode, data);
        dispatcher.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (dispatcher.dispatchBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return dispatcher.dispatchKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Starts the intent for a result that goes to {@code callback} once; a null callback just
     * starts it for a result.
     */
    public void startActivityForCallback(Intent intent, int requestCode, ActivityResultCallback callback) {
        dispatcher.addRequestCallback(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    public void addActivityResultCallback(ActivityResultCallback callback) {
        dispatcher.addActivityResultListener(callback);
    }

    public void removeActivityResultCallback(ActivityResultCallback callback) {
        dispatcher.removeActivityResultListener(callback);
    }

    public void addBackPressListener(BackPressListener listener) {
        dispatcher.addBackPressedListener(listener);
    }

    /**
     * This listener is asked before the ones already added.
     */
    public void addBackPressListenerFirst(BackPressListener listener) {
        dispatcher.addBackPressedListenerFirst(listener);
    }

    public void removeBackPressListener(BackPressListener listener) {
        dispatcher.removeBackPressedListener(listener);
    }

    public void addKeyEventListener(KeyEventListener listener) {
        dispatcher.addKeyListener(listener);
    }

    public void removeKeyEventListener(KeyEventListener listener) {
        dispatcher.removeKeyListener(listener);
    }

    public void addLifecycleCallback(ActivityLifecycleAdapter callback) {
        dispatcher.addLifecycleCallback(callback);
    }

    public void removeLifecycleCallback(ActivityLifecycleAdapter callback) {
        dispatcher.removeLifecycleCallback(callback);
    }

    /**
     * On by default: the status bar takes the theme's colour. An activity that draws its own bar
     * turns it off.
     */
    public boolean isImmersiveMode() {
        return true;
    }

    /**
     * Off by default; an activity whose layout holds slidable_content turns it on.
     */
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * The listener swipe-back reports its slides to; none by default.
     */
    protected SlidrListener createSlidrConfig() {
        return null;
    }

    /**
     * The swipe-back attached in onPostCreate; null when swipe-back is off.
     */
    public SlidrInterface getSlidr() {
        return slidr;
    }

    /**
     * The url of the page that was current when this one was created; null for the first page.
     */
    public String getReferer() {
        return referer;
    }

    public String getPageUrl() {
        return "";
    }

    public String getPageUri() {
        return getPageUrl();
    }

    public String getUrl() {
        return getPageUri();
    }

    public int getPageId() {
        return 0;
    }

    public int getPage() {
        return getPageId();
    }

    public int getSubPageType() {
        return 0;
    }

    public int getCategory() {
        return getPageCategory();
    }

    public String getPageTag() {
        return getPageName();
    }

    public int getPageSource() {
        return 0;
    }

    public ClientStat.ClientStat2 getPageStat() {
        return null;
    }

    /**
     * The type and position of the tab this page shows, for the page logs; 0 for a page without
     * tabs.
     */
    public int getTabType() {
        return 0;
    }

    public int getTabIndex() {
        return 0;
    }

    /**
     * Sets the status bar for the tab shown: style 0 is a light page, with dark status bar icons.
     */
    public void applyTabStyle(int style) {
        StatusBarUtils.setStatusBarDarkMode(this, style == 0);
    }

    /**
     * Called when a bottom menu shown over this activity is dismissed; subclasses override it.
     */
    public void onBottomMenuDismissed() {
    }
}
