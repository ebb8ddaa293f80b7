/*
 * Shows a bottom-anchored dialog whose subclass content sits above the soft keyboard, and reports
 * the content's screen Y and the keyboard height to an optional KeyboardListener. onCreateDialog
 * reads Arguments from the fragment arguments and sets the style and theme; onCreateView inflates
 * a layout with a touch placeholder and content_layout, then adds the subclass content; onStart
 * focuses getTargetView() and shows the keyboard. After content_layout's first pre-draw, each
 * layout change schedules a main-thread measurement that polls until the content's Y stops moving,
 * estimates the keyboard height, may dismiss, notifies the listener and lets the placeholder fill
 * the space above. The last height is kept statically for the next instance.
 */
package com.dalrario.kwik.app.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dalrario.kwik.R;
import com.dalrario.util.KeyboardUtils;
import com.dalrario.util.RomUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.StatusBarUtils;
import com.dalrario.util.ViewUtils;

/**
 * A float panel fragment with content above keyboard.
 */
public abstract class FloatWithKeyboardFragment extends CustomDialogFragment {
    /**
     * Bound to the main looper, so the posted measurement runnable runs on the UI thread and can
     * read and change views.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static so the last measured keyboard height carries over as the starting value of the next
     * instance. It is written in onDestroyView().
     */
    private static int savedKeyboardHeight = 0;
    /**
     * With lastKeyboardHeight, holds what was last sent to the listener, so notifyLayout can skip
     * repeats.
     */
    protected int lastScreenY;
    protected int lastKeyboardHeight;
    /**
     * Taken from the static field when the instance is created: 0 for the first instance, then the
     * height measured by the last destroyed one.
     */
    protected int keyboardHeight = savedKeyboardHeight;


    /**
     * Passed to KeyboardListener. notifyLayout puts the content's screen Y in the first field, and
     * onDestroyView() puts -1 there.
     */
    public static final class KeyboardChange {

        public final int contentHeight;
        public final int keyboardHeight;
        public final boolean keyboardShown;

        public KeyboardChange(int contentHeight, int keyboardHeight, boolean keyboardShown) {
            this.contentHeight = contentHeight;
            this.keyboardHeight = keyboardHeight;
            this.keyboardShown = keyboardShown;
        }
    }


    /**
     * Options carried through the fragment arguments; a missing bundle or entry falls back to
     * these defaults in onCreateDialog.
     */
    public static class Arguments implements Parcelable {

        public static final Creator<Arguments> CREATOR =
                new Creator<Arguments>() {

                    @Override
                    public Arguments createFromParcel(Parcel source) {
                        return new Arguments(source);
                    }

                    @Override
                    public Arguments[] newArray(int size) {
                        return new Arguments[size];
                    }
                };
        /**
         * When false, placeholder touches are also dispatched to the activity; when true they are
         * only consumed by the placeholder.
         */
        boolean passTouchesThrough;
        boolean dismissOnBackKey;
        boolean noTitle = true;

        /**
         * 0 means unset; onCreateDialog replaces it with the default float-edit theme.
         */
        int themeResId;
        boolean useSlideAnimation = true;
        boolean dimBackground = true;


        public Arguments() {
            /* Nothing to do now. */
        }

        /**
         * Fields must be read in exactly the order writeToParcel writes them; swapping two lines
         * on either side gives each field another field's value.
         */
        protected Arguments(Parcel in) {
            noTitle = in.readByte() != 0;
            dismissOnBackKey = in.readByte() != 0;
            themeResId = in.readInt();
            passTouchesThrough = in.readByte() != 0;
            useSlideAnimation = in.readByte() != 0;
            dimBackground = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (noTitle ? 1 : 0));
            dest.writeByte((byte) (dismissOnBackKey ? 1 : 0));
            dest.writeInt(themeResId);
            dest.writeByte((byte) (passTouchesThrough ? 1 : 0));
            dest.writeByte((byte) (useSlideAnimation ? 1 : 0));
            dest.writeByte((byte) (dimBackground ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Setters return this so options can be chained before toBundle().
         */
        public Arguments setPassTouchesThrough(boolean passTouchesThrough) {
            this.passTouchesThrough = passTouchesThrough;
            return this;
        }

        public Arguments setDismissOnBackKey(boolean dismiss) {
            this.dismissOnBackKey = dismiss;
            return this;
        }

        /**
         * onCreateDialog reads this object back from the bundle under the same key.
         */
        public Bundle toBundle() {
            final Bundle arguments = new Bundle();
            arguments.putParcelable("ARGUMENTS", this);
            return arguments;
        }

    }

    /**
     * May be null; every call site checks it before notifying.
     */
    protected KeyboardListener listener;
    protected Arguments arguments;
    protected ViewGroup contentLayout;
    protected View placeholder;
    protected View rootView;
    /**
     * Set in onStart; the first measurement whose keyboard height passes the threshold requests
     * one relayout and clears it, and while it is true a hidden keyboard does not dismiss the
     * panel.
     */
    protected boolean pendingLayout;
    /**
     * When true, the next ACTION_UP on the placeholder clears this flag instead of dismissing.
     */
    protected boolean skipNextTouch;

    public KeyboardListener getListener() {
        return listener;
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.float_with_keyboard, container, false);
        // Must run before the next line, because bindViews assigns contentLayout.
        bindViews();
        contentLayout.addView(createContent(inflater, contentLayout, savedInstanceState));

        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        arguments = getArguments() == null ? null : getArguments().<Arguments>getParcelable("ARGUMENTS");
        if (arguments == null) {
            arguments = new Arguments();
        }

        // Resolved before setStyle and setTheme so both use the same theme.
        arguments.themeResId = arguments.themeResId == 0 ? R.style.Kwai_Theme_FloatEdit : arguments.themeResId;
        if (arguments.noTitle) {
            setStyle(STYLE_NO_FRAME, arguments.themeResId);
        }

        setTheme(arguments.themeResId);

        setWrapHeight(false);
        // Keeps this fragment instance across configuration changes, so its fields, including
        // arguments and listener, survive.
        setRetainInstance(true);

        // The style and theme are set above, before the dialog is created, so they apply to it.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(true);

        dialog.setOnKeyListener((di, keyCode, event) -> onDialogKey(di, keyCode, event));

        return dialog;
    }

    private boolean onDialogKey(DialogInterface di, int keyCode, KeyEvent event) {
        // Back is handled here only with dismissOnBackKey; returning false leaves the key to the
        // dialog's own handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && arguments.dismissOnBackKey) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        final Dialog dialog = getDialog();
        super.onActivityCreated(savedInstanceState);
        // ADJUST_RESIZE shrinks the window when the keyboard shows, which moves content_layout and
        // fires the layout listener that measures the keyboard.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final Window win = dialog == null ? null : dialog.getWindow();
        if (win != null) {
            win.setWindowAnimations(R.style.Theme_Slide);
            // Anchors the panel to the bottom so its content sits directly above the keyboard.
            win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lets the next measurement that finds the keyboard shown request one more layout of the
        // content.
        pendingLayout = true;

        // Show the keyboard for the target view.
        getTargetView().requestFocus();
        KeyboardUtils.showKeyboard(getTargetView(), true);

    }

    @Override
    public void onPause() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            KeyboardUtils.hideKeyboard(getDialog().getWindow().getCurrentFocus());
        }
        super.onPause();
    }

    @Override
    public void dismiss() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            KeyboardUtils.hideKeyboard(getDialog().getWindow().getCurrentFocus());
        }
        // An IllegalStateException from the dismissal is printed and not rethrown, so callers
        // never see it.
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            KeyboardUtils.hideKeyboard(getDialog().getWindow().getCurrentFocus());
        }
        try {
            super.dismissAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getListener() != null) {
            // -1 marks that the view is gone; the third value is true when the last notification
            // already carried this keyboard height.
            getListener().onKeyboardChanged(new KeyboardChange(-1, keyboardHeight, lastKeyboardHeight == keyboardHeight));
        }

        // Carries the height to the next instance through the static field.
        savedKeyboardHeight = keyboardHeight;
    }

    protected int getContentHeight() {
        // Uses the target view's height, not the container's, in the keyboard estimate below.
        return getTargetView().getHeight();
    }

    protected int getContentY() {
        return (int) contentLayout.getY();
    }

    private void bindViews() {
        placeholder = rootView.findViewById(R.id.placeholder);
        placeholder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getActivity() != null) {
                    // Moves the event to raw screen coordinates so the activity receives it at the
                    // touched position on screen.
                    event.setLocation(event.getRawX(), event.getRawY());
                    if (!arguments.passTouchesThrough) {
                        getActivity().dispatchTouchEvent(event);
                    }
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (skipNextTouch) {
                        skipNextTouch = false;
                    } else {
                        dismiss();
                    }
                }
                // Consumes every event, so nothing below the placeholder inside the dialog gets
                // it.
                return true;
            }
        });

        contentLayout = rootView.findViewById(R.id.content_layout);
        contentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once so the layout listener is added only once, after the first
                // pre-draw; returning false below cancels that first draw.
                contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                contentLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    int lastContentY;

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Debounce: each layout change cancels the pending run and reschedules it,
                        // so a burst of changes 5 ms apart gives one run 20 ms after the last.
                        mainHandler.removeCallbacks(pending);
                        mainHandler.postDelayed(pending, 20);

                        View root = contentLayout.getRootView();
                        // Hides the dialog's title views on every layout change.
                        ViewUtils.hideViewByName(root, "android:id/title");
                        ViewUtils.hideViewByName(root, "android:id/titleDivider");
                    }

                    Runnable pending = new Runnable() {
                        @Override
                        public void run() {
                            final androidx.fragment.app.FragmentActivity activity = getActivity();
                            // The run may fire after the fragment detaches or the dialog goes
                            // away; then it stops without reposting.
                            if (activity == null || getDialog() == null) {
                                return;
                            }

                            int contentY = getContentY();
                            int[] pos = new int[2];
                            contentLayout.getLocationOnScreen(pos);
                            final Window win = getDialog().getWindow();
                            int windowHeight = win.getDecorView().getHeight();
                            int statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);

                            // From Lollipop on, the value is replaced by the window height minus
                            // the content view's height.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                statusBarHeight = windowHeight - ViewUtils.getContentView(win).getHeight();
                            }

                            // Measures only when Y matches the previous run; otherwise it records
                            // Y and polls again in 50 ms. lastContentY starts at 0, so a first Y
                            // of 0 counts as stable.
                            if (contentY == lastContentY) {
                                int keyboardHeight = KeyboardUtils.getKeyboardHeight();
                                // Space below the content. Example: window 2000, Y 1100, content
                                // height 200 gives 700.
                                int screenKeyboardHeight = windowHeight - contentY - getContentHeight();
                                // Example of the last test: reported 600, screen 700, navigation
                                // bar 100 gives |700-600-100| = 0 < 5, so 700 is used since it is
                                // over 300; a screen estimate of 300 or less keeps the reported
                                // value.
                                if (keyboardHeight < 0
                                        || (RomUtils.isSpecialRom() && keyboardHeight == 0 && screenKeyboardHeight > statusBarHeight)
                                        || Math.abs(screenKeyboardHeight - keyboardHeight - ScreenUtils.getNavigationBarSize().y) < 5) {
                                    // Fall back to the height measured from the window.
                                    if (screenKeyboardHeight > 300) {
                                        keyboardHeight = screenKeyboardHeight;
                                    }
                                } else {
                                    // Reached only with a non-negative reported height, so the
                                    // check below always passes in this branch.
                                    statusBarHeight = 0;
                                }
                                // A height at least statusBarHeight counts as shown and is stored;
                                // a smaller one counts as hidden and dismisses only after the
                                // first relayout has happened and dismissOnBackKey is set.
                                if (keyboardHeight >= statusBarHeight) {
                                    if (pendingLayout) {
                                        contentLayout.requestLayout();
                                        pendingLayout = false;
                                    }
                                    FloatWithKeyboardFragment.this.keyboardHeight = keyboardHeight;
                                } else {
                                    if (!pendingLayout && arguments.dismissOnBackKey) {
                                        dismiss();
                                        return;
                                    }
                                }
                                notifyLayout(pos);

                                // Once, turns the placeholder from a fixed height into weight 1 so
                                // it fills the space above the content; the cast needs a
                                // LinearLayout parent.
                                LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) placeholder.getLayoutParams();
                                if (layout.weight == 0) {
                                    layout.height = 0;
                                    layout.weight = 1;
                                }
                                placeholder.requestLayout();
                            } else {
                                // While Y is still moving, the listener hears only when the
                                // content's bottom reaches or passes the window's bottom.
                                if (getContentHeight() + contentY >= windowHeight) {
                                    notifyLayout(pos);
                                }
                                lastContentY = contentY;
                                mainHandler.postDelayed(this, 50);
                            }
                        }
                    };
                });
                return false;
            }
        });
    }


    private void notifyLayout(int[] pos) {
        // Notifies only when the screen Y or keyboard height differs from the last notification.
        // Example: last 900/600, now 900/700 sends a change with keyboardShown true; a Y change
        // alone sends false.
        if (getListener() != null
                && (lastScreenY != pos[1] || lastKeyboardHeight != keyboardHeight)) {
            boolean keyboardShown = lastKeyboardHeight != keyboardHeight;
            lastScreenY = pos[1];
            lastKeyboardHeight = keyboardHeight;
            getListener().onKeyboardChanged(new KeyboardChange(pos[1], keyboardHeight, keyboardShown));
        }
    }

    /**
     * The view that gets focus and the keyboard in onStart; its height is the content height in
     * the measurement.
     */
    protected abstract View getTargetView();

    /**
     * Create your fragment content here. The returned view is added to the {@code content_layout} container.
     */
    public abstract View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public interface KeyboardListener {
        /**
         * Called when the keyboard may be changed.
         */
        void onKeyboardChanged(KeyboardChange change);
    }
}
