/*
 * Base for a full-screen language picker that shows LanguageItem rows loaded by LanguageListTask.
 * attachToActivity builds an overlay in the decor view and adds the fragment to it. onViewCreated
 * records the language in effect at that moment and runs an optional enter animator once after the
 * first layout. Back press, refresh and the landscape change all remove the fragment, through an
 * optional exit animator or at once. Detach listeners and EventBus visibility events report
 * whether the stored language changed since the view was created.
 */
package com.dalrario.kwik.homepage.language;

import android.animation.Animator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.activity.BackPressListener;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.interceptor.Interceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.NoDataInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.PageLoadInterceptor;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.util2.FeedLogger;
import com.dalrario.kwik.homepage.language.locale.LanguageSwitcher;
import com.dalrario.kwik.homepage.language.model.Language;
import com.dalrario.kwik.homepage.language.model.LanguageItem;
import com.dalrario.kwik.homepage.language.task.LanguageListTask;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.ThreadUtils3;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseLanguageFragment extends BaseRecyclerFragment<LanguageItem> implements Animator.AnimatorListener, BackPressListener {
    /**
     * Both animators are made lazily by the subclass hooks and kept for reuse.
     */
    Animator enterAnimator;
    Animator exitAnimator;
    /**
     * Set when an animator starts and cleared in onAnimationEnd. While it is set, dismissInternal
     * reports the dismissal as consumed but does nothing.
     */
    boolean animationRunning;
    ViewGroup container;
    /**
     * Called in the order they were added each time the fragment view detaches. There is no
     * dedupe, so adding one twice calls it twice.
     */
    List<ViewDetachListener> viewDetachListeners = new ArrayList<>();
    /**
     * True when the stored language id was empty at view creation. It is passed through to the
     * language-select log.
     */
    private boolean languageUnset;
    /**
     * Baseline for onPullToRefresh. When no language was set, it falls back to the English code,
     * so picking English from the unset state counts as unchanged.
     */
    private String initialLanguage;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String language = CachedLoginInfo.getCurrentLanguageId();
        languageUnset = (TextUtils.isEmpty(language));
        initialLanguage = languageUnset ? Language.ENGLISH.code : language;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                for (ViewDetachListener listener : viewDetachListeners) {
                    // The changed flag is computed at the moment of detach, comparing the stored
                    // language now with initialLanguage.
                    listener.onFragmentViewDetached(v, onPullToRefresh());
                }
            }
        });
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the enter animation starts at most once
                // per view. It runs after the subclass onViewCreated has finished, so
                // createEnterAnimator can use the views the subclass looked up.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (enterAnimator == null) {
                    enterAnimator = createEnterAnimator();
                    if (enterAnimator != null) {
                        // Registering the fragment as listener lets onAnimationEnd clear
                        // animationRunning when the enter animation finishes.
                        enterAnimator.addListener(BaseLanguageFragment.this);
                    }
                }
                if (enterAnimator != null && !animationRunning) {
                    enterAnimator.start();
                    animationRunning = true;
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast expects a HostActivity. Being added first puts this fragment ahead of the other
        // back-press listeners.
        HostActivity activity = (HostActivity) getActivity();
        activity.addBackPressListenerFirst(this);
        // This finds the frame that attachToActivity creates. The subclass animators read its
        // size.
        container = activity.findViewById(R.id.language_fragment_container);
        FeedLogger.logHotTab1();
    }

    @Override
    public void onResume() {
        super.onResume();
        FeedLogger.logHotTab3();
        // A visible event is posted on every resume, not only the first.
        EventBus.getDefault().post(new FragmentVisibilityEvent(true));
    }

    @Override
    public void onDestroyView() {
        HostActivity activity = (HostActivity) getActivity();
        // The back-press listener is removed before super.onDestroyView, so a back press that
        // arrives late does not reach a destroyed view.
        activity.removeBackPressListener(this);
        super.onDestroyView();
        FeedLogger.logHotTab2();
        // If the user left without choosing, English is applied as the language.
        if (TextUtils.isEmpty(CachedLoginInfo.getCurrentLanguageId())) {
            LanguageSwitcher.switchLanguage(Language.ENGLISH);
        }
        FragmentVisibilityEvent event = new FragmentVisibilityEvent(false);
        // This is evaluated after the possible switch to English, so it compares the language in
        // effect at destroy time with the baseline.
        event.languageChanged = onPullToRefresh();
        EventBus.getDefault().post(event);
    }

    @Override
    protected List<Interceptor> createInterceptors(Bundle savedInstanceState) {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new PageLoadInterceptor(this));
        interceptors.add(new NoDataInterceptor(this));
        // Both interceptors are given this fragment and are returned in this order: page load
        // first, then no data.
        return interceptors;
    }

    @Override
    protected PageList<?, LanguageItem> createPageLoader() {
        return new LanguageListTask();
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cleared for either animator. Only the end of the exit animator removes the fragment.
        animationRunning = false;
        if (animation == exitAnimator) {
            HostActivity activity = (HostActivity) getActivity();
            if (activity == null) {
                return;
            }
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state.
            activity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled animator is treated as finished, so the running flag is cleared and a
        // cancelled exit still removes the fragment.
        onAnimationEnd(animation);
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed by returning true. It starts a dismissal, or does nothing while
        // an animation runs, and then logs the language selection.
        dismissInternal(true);
        setupRecyclerView();
        return true;
    }

    /**
     * It only logs, despite its name. It resolves the stored language, falling back to English,
     * then logs whether the device default locale has the same language code, along with
     * languageUnset.
     */
    void setupRecyclerView() {
        HostActivity activity = (HostActivity) getActivity();
        if (activity == null) {
            return;
        }
        Language currentLanguage = Language.fromCode(CachedLoginInfo.getCurrentLanguageId());
        if (currentLanguage == null) {
            currentLanguage = Language.ENGLISH;
        }
        FeedLogger.logLanguageSelect(activity.getPageType(), activity.getPageName(), null,
                TextUtils.equals(Locale.getDefault().getLanguage(), currentLanguage.locale.getLanguage()), languageUnset);

    }

    @Override
    public boolean isRefreshEnabled() {
        // Pull-to-refresh is off, so dismissal reaches these methods only through the direct calls
        // in this class and its subclass.
        return false;
    }

    /**
     * Returns the result of dismissInternal: true once a dismissal has started or while an
     * animation runs, false if there is no activity.
     */
    public boolean setupRefreshLayout() {
        return dismissInternal(false);
    }

    public void performRefresh() {
        dismissInternal(true);
    }

    /**
     * Order matters here. A running animation returns true with no action, and a missing activity
     * returns false. With no exit animator the fragment is removed at once; otherwise the exit
     * animator starts and onAnimationEnd removes the fragment.
     */
    private boolean dismissInternal(boolean replaceRefresh) {
        boolean consumeAction = false;
        if (animationRunning) {
            return true;
        }
        if (exitAnimator == null) {
            // Created before the activity check, while container is still set, because the
            // subclass animators read its size.
            exitAnimator = createExitAnimator();
            if (exitAnimator != null) {
                exitAnimator.addListener(this);
            }
        }
        HostActivity activity = (HostActivity) getActivity();
        if (activity == null) {
            return consumeAction;
        }
        if (exitAnimator == null) {
            activity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        } else {
            exitAnimator.start();
            animationRunning = true;
        }
        consumeAction = true;
        return consumeAction;
    }

    public void addViewDetachListener(ViewDetachListener listener) {
        viewDetachListeners.add(listener);
    }

    /**
     * attach the fragment to the {@link HostActivity}, so it can cover the whole screen.
     *
     * @param activity the activity
     */
    public void attachToActivity(final HostActivity activity) {
        // The overlay id is looked up first, so a second call while an overlay exists returns
        // without adding the fragment again.
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout exists = root.findViewById(R.id.language_fragment_container_adapter_nav_bar);
        if (exists != null) {
            return;
        }
        final ViewGroup content = root.findViewById(android.R.id.content);
        FrameLayout navBarContainer = new FrameLayout(activity);
        navBarContainer.setId(R.id.language_fragment_container_adapter_nav_bar);

        // The padding copies the gap between the decor view and the content view at the top and
        // bottom. For example, with a root 2400 tall and content from 80 to 2280, the padding is
        // 80 at the top and 120 at the bottom.
        navBarContainer.setPadding(0, content.getTop(), 0, root.getHeight() - content.getBottom());
        final FrameLayout fragmentContainer = new FrameLayout(activity);
        fragmentContainer.setId(R.id.language_fragment_container);
        navBarContainer.addView(fragmentContainer,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Added last to the decor view, so it draws over the activity content.
        root.addView(navBarContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // This adds a listener on every successful attach. It ignores its view and changed
        // arguments and posts the overlay's removal through ThreadUtils3.post.
        addViewDetachListener((view, changed) -> BaseLanguageFragment.removeViewDeferred(root, navBarContainer, view, changed));
        // The fragment is added only after the frame with language_fragment_container exists, so
        // onActivityCreated can find it.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.language_fragment_container, this).commitAllowingStateLoss();
    }

    private static void removeView(ViewGroup root, View navBarContainer) {
        ViewGroup parent = root;
        parent.removeView(navBarContainer);
    }

    private static void removeViewDeferred(final ViewGroup root, final View navBarContainer, View view, final boolean changed) {
        ThreadUtils3.post(() -> BaseLanguageFragment.removeView(root, navBarContainer));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // In landscape the fragment is removed at once, skipping the exit animator and
        // dismissInternal.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
    }

    /**
     * Returns true when the stored language id differs from initialLanguage now. For example, with
     * baseline X and stored id Y it returns true, and with stored id X it returns false.
     */
    private boolean onPullToRefresh() {
        String now = CachedLoginInfo.getCurrentLanguageId();
        return (!TextUtils.equals(initialLanguage, now));
    }

    /**
     * Receives the detached view and whether the stored language differs from the one recorded at
     * view creation.
     */
    public interface ViewDetachListener {
        void onFragmentViewDetached(View view, boolean changed);
    }

    /**
     * Creates the animator that runs once after the first layout of the fragment view.
     *
     * @return the enter animator, or null for none
     */
    protected Animator createEnterAnimator() {
        return null;
    }

    /**
     * Creates the animator that runs on dismiss; the fragment is removed when it ends.
     *
     * @return the exit animator, or null to remove the fragment at once
     */
    protected Animator createExitAnimator() {
        return null;
    }

    /**
     * visible is true when posted from onResume and false when posted from onDestroyView.
     * languageChanged stays false unless onDestroyView sets it.
     */
    public static class FragmentVisibilityEvent {
        public boolean visible;
        public boolean languageChanged;

        public FragmentVisibilityEvent(boolean visible) {
            this.visible = visible;
        }
    }
}
