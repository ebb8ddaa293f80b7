/*
 * Shows dialogs and dialog fragments on behalf of an activity and dismisses them when that
 * activity is destroyed. Each show records a weak reference in a static registry keyed by the
 * activity. A lifecycle callback, registered once when DialogUtils is first loaded, clears that
 * activity's entries on onActivityDestroyed and calls dismiss on every dialog that is still
 * reachable. AppContext must already hold the application before this class is first touched,
 * because the static initializer needs it to register the callback.
 */
package com.dalrario.util;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;

import androidx.collection.ArrayMap;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final public class DialogUtils {
    /**
     * 当Activity销毁时，取消挂在它上面的Dialog。
     */
    private static final class DialogRegistry {
        /**
         * Entries stay in the map until the activity's destroy callback removes them. The weak
         * references let a dialog be garbage collected, after which its reference reads null and
         * is skipped.
         */
        private static final Map<Activity, List<WeakReference<Dialog>>> dialogsByActivity = new ArrayMap<>();
        private static final Map<Activity, List<WeakReference<DialogFragment>>> fragmentsByActivity = new ArrayMap<>();

        /**
         * Appends without checking for duplicates, so showing the same dialog twice stores two
         * references and leads to two dismiss calls later.
         */
        static void trackDialog(Activity activity, Dialog dialog) {
            List<WeakReference<Dialog>> dialogs = dialogsByActivity.get(activity);
            if (dialogs == null) {
                dialogs = new ArrayList<>();
                dialogsByActivity.put(activity, dialogs);
            }
            dialogs.add(new WeakReference<>(dialog));
        }

        static void trackFragment(Activity activity, DialogFragment fragment) {
            List<WeakReference<DialogFragment>> fragments = fragmentsByActivity.get(activity);
            if (fragments == null) {
                fragments = new ArrayList<>();
                fragmentsByActivity.put(activity, fragments);
            }
            fragments.add(new WeakReference<>(fragment));
        }

        /**
         * Both lists are removed before iterating, so the activity key is released from each map
         * even when nothing was tracked in it.
         */
        static void dismissAll(Activity activity) {
            List<WeakReference<Dialog>> dialogs = dialogsByActivity.remove(activity);
            if (!CollectionUtils.isEmpty(dialogs)) {
                for (WeakReference<Dialog> dialog : dialogs) {
                    Dialog d = dialog.get();
                    if (d != null) {
                        d.dismiss();
                    }
                }
            }

            List<WeakReference<DialogFragment>> fragments = fragmentsByActivity.remove(activity);
            if (!CollectionUtils.isEmpty(fragments)) {
                for (WeakReference<DialogFragment> fragment : fragments) {
                    DialogFragment f = fragment.get();
                    if (f != null) {
                        f.dismiss();
                    }
                }
            }
        }
    }

    static {
        // 当Activity被销毁时，取消挂在它上面的Dialog。
        AppContext.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Runs for every activity in the app, whether or not it showed a dialog here; an
                // untracked activity simply finds nothing in either map.
                DialogRegistry.dismissAll(activity);
            }
        });
    }

    /**
     * show标准的Dialog。会绑定到传入的Activity。
     */
    public static void showDialog(FragmentActivity activity, Dialog dialog) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        dialog.show();
        // Tracking happens after show(), and the dialog is tied to the activity argument, so it is
        // dismissed when that activity is destroyed.
        DialogRegistry.trackDialog(activity, dialog);
    }

    /**
     * show一个DialogFragment。会绑定到DialogFragment被add时的Activity（不是它自身的actvity)。
     */
    public static void showFragment(FragmentActivity activity, DialogFragment dialogFragment) {
        // Passes a null tag, so the fragment is shown without a tag.
        showFragmentWithTag(activity, dialogFragment, null);
    }

    public static void showFragmentWithTag(FragmentActivity activity, DialogFragment dialogFragment,
                                           String tag) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // If the fragment manager already holds a fragment under this tag, that fragment replaces
        // the one passed in, so repeated calls with one tag reuse the existing fragment instead of
        // adding a second.
        DialogFragment f = (DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag(tag);
        // tag与f不相等情况，使用dialogFragment显示。
        if (f != null) {
            dialogFragment = f;
        }

        Dialog d = dialogFragment.getDialog();
        // 防止Dialog已经show了，后面再重复show。
        if ((d == null || !d.isShowing()) && !dialogFragment.isAdded()) {
            dialogFragment.show(activity.getSupportFragmentManager(), tag);
        }

        // Tracking runs even when show() was skipped, so a reused fragment can be registered more
        // than once for this activity; dismissAll then calls dismiss once per reference.
        DialogRegistry.trackFragment(activity, dialogFragment);
    }
}
