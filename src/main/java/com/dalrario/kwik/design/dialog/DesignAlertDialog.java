/*
 * An alert dialog fragment with an optional title, a scrolling message, an optional checkbox row
 * and up to two text buttons. Builder collects the settings and build copies them straight into
 * the fragment's fields. The lifecycle then applies them in turn: onCreateDialog sets
 * cancelability and theme, onActivityCreated sizes the window and sets its animation, and
 * onViewCreated fills and shows or hides each view. Texts, button colors, animation and cancel
 * flags go through the saved-state Bundle. Listeners and the checkbox drawable are not written to
 * it.
 */
package com.dalrario.kwik.design.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.design.R;
import com.dalrario.kwik.design.color.ColorStateLists;

public class DesignAlertDialog extends DialogFragment {
    CharSequence title;

    CharSequence message;

    OnButtonClickListener positiveListener;

    CharSequence positiveText;

    OnButtonClickListener negativeListener;

    CharSequence negativeText;

    ColorStateList negativeColor;

    ColorStateList positiveColor;

    DialogInterface.OnCancelListener cancelListener;

    DialogInterface.OnDismissListener dismissListener;

    /**
     * 0 means the palette's window animation is used.
     */
    int animationRes;

    TextView messageView;

    TextView positiveButton;

    TextView negativeButton;

    boolean cancelable;

    boolean canceledOnTouchOutside;

    TextView titleView;

    CheckBox checkBox;

    TextView checkBoxDesc;

    CharSequence checkBoxText;

    Drawable checkBoxDrawable;

    CompoundButton.OnCheckedChangeListener checkedChangeListener;

    /**
     * Shown only when checkBoxText is non-empty; otherwise its visibility is left as the layout
     * declares it.
     */
    View checkBoxLayout;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // With no saved state, the fields keep the values Builder.build assigned.
        if (bundle != null) {
            this.title = bundle.getCharSequence("design_alert_title");
            this.message = bundle.getCharSequence("design_alert_message");
            this.positiveText = bundle.getCharSequence("design_alert_positive_text");
            this.negativeText = bundle.getCharSequence("design_alert_negative_text");
            this.checkBoxText = bundle.getCharSequence("design_alert_checkbox_text");
            this.positiveColor = bundle.getParcelable("design_alert_positive_color");
            this.negativeColor = bundle.getParcelable("design_alert_negative_color");
            this.animationRes = bundle.getInt("design_alert_animation_res");
            // Both cancel flags default to true when their key is absent, matching the Builder
            // defaults.
            this.cancelable = bundle.getBoolean("design_alert_cancelable", true);
            this.canceledOnTouchOutside = bundle.getBoolean("design_alert_canceled_on_touch_outside", true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence("design_alert_title", this.title);
        outState.putCharSequence("design_alert_message", this.message);
        outState.putCharSequence("design_alert_positive_text", this.positiveText);
        outState.putCharSequence("design_alert_negative_text", this.negativeText);
        outState.putCharSequence("design_alert_checkbox_text", this.checkBoxText);
        outState.putParcelable("design_alert_positive_color", this.positiveColor);
        outState.putParcelable("design_alert_negative_color", this.negativeColor);
        outState.putInt("design_alert_animation_res", this.animationRes);
        outState.putBoolean("design_alert_cancelable", this.cancelable);
        outState.putBoolean("design_alert_canceled_on_touch_outside", this.canceledOnTouchOutside);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Both calls must come before super.onCreateDialog, which builds the dialog with the theme
        // that setStyle chose.
        setCancelable(this.cancelable);
        setStyle(STYLE_NO_TITLE, R.style.Design_Widget_Dialog_Translucent);
        Dialog dialog = super.onCreateDialog(bundle);
        // Touch-outside cancel is a property of the Dialog itself, so it can only be set once the
        // dialog exists.
        dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Dialog dialog = getDialog();
        Window window = (dialog == null) ? null : dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The dialog spans the full width and sizes to its content.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            if (this.animationRes != 0) {
                window.setWindowAnimations(this.animationRes);
            } else {
                // Without a custom animation, the palette's default window animation is used.
                window.setWindowAnimations(DesignManager.getPalette().windowAnimationRes);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.design_dialog, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (this.dismissListener != null)
            this.dismissListener.onDismiss(dialogInterface);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (this.cancelListener != null)
            this.cancelListener.onCancel(dialogInterface);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        bindViews(view);
        // Each text part is hidden (GONE) when it is null or empty, so an alert with only a
        // message and one button collapses to those views.
        if (TextUtils.isEmpty(this.message)) {
            this.messageView.setVisibility(View.GONE);
        } else {
            this.messageView.setText(this.message);
        }
        if (TextUtils.isEmpty(this.title)) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setText(this.title);
        }
        if (!TextUtils.isEmpty(this.checkBoxText)) {
            this.checkBoxLayout.setVisibility(View.VISIBLE);
            this.checkBoxDesc.setText(this.checkBoxText);
            // The drawable and listener are only applied together with the checkbox text; without
            // text they are ignored.
            this.checkBox.setButtonDrawable(this.checkBoxDrawable);
            this.checkBox.setOnCheckedChangeListener(this.checkedChangeListener);
        }
        if (TextUtils.isEmpty(this.positiveText)) {
            this.positiveButton.setVisibility(View.GONE);
        } else {
            this.positiveButton.setText(this.positiveText);
        }
        if (TextUtils.isEmpty(this.negativeText)) {
            this.negativeButton.setVisibility(View.GONE);
        } else {
            this.negativeButton.setText(this.negativeText);
        }
        if (this.positiveColor != null) {
            this.positiveButton.setTextColor(this.positiveColor);
        } else {
            // Without an explicit color, the positive button uses the palette's primary color
            // resource, expanded with a pressed variant if it is not stateful.
            this.positiveButton.setTextColor(ColorStateLists.getColorStateList(DesignManager.getPalette().primaryColor));
        }
        if (this.negativeColor != null) {
            this.negativeButton.setTextColor(this.negativeColor);
        } else {
            this.negativeButton.setTextColor(ColorStateLists.getColorStateList(DesignManager.getPalette().secondaryColor));
        }
        // Runs after each layout pass. Below 16 lines it removes itself, sets the minimum height
        // to min(lineCount, 8) lines and asks the parent to re-lay out. For example, 5 lines gives
        // minLines 5 and 12 lines gives minLines 8. At 16 lines or more it returns early, stays
        // attached and runs again on the next layout.
        this.messageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.i("DesignAlertDialog", "line count: " + DesignAlertDialog.this.messageView.getLineCount());
                if (DesignAlertDialog.this.messageView.getLineCount() >= 16)
                    return;
                DesignAlertDialog.this.messageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                DesignAlertDialog.this.messageView.setMinLines(Math.min(DesignAlertDialog.this.messageView.getLineCount(), 8));
                DesignAlertDialog.this.messageView.getParent().requestLayout();
            }
        });
        // At most 8 lines are visible; the scrolling movement method lets longer messages scroll
        // inside the view.
        this.messageView.setMaxLines(8);
        this.messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * The dialog is dismissed before the listener runs, so onDismiss callbacks fire first and the
     * listener gets a fragment that is already closing.
     */
    void onPositiveClick() {
        dismiss();
        if (this.positiveListener != null)
            this.positiveListener.onClick(this);
    }

    void onNegativeClick() {
        dismiss();
        if (this.negativeListener != null)
            this.negativeListener.onClick(this);
    }

    /**
     * Relies on every id existing in design_dialog; the lookups are used without null checks.
     */
    private void bindViews(View view) {
        this.messageView = (TextView)view.findViewById(R.id.message_tv);
        this.titleView = (TextView)view.findViewById(R.id.title_tv);
        this.checkBoxLayout = view.findViewById(R.id.checkbox_layout);
        this.checkBox = (CheckBox)view.findViewById(R.id.checkbox);
        this.checkBoxDesc = (TextView)view.findViewById(R.id.checkbox_desc_view);
        this.positiveButton = (TextView)view.findViewById(R.id.positive_btn);
        this.negativeButton = (TextView)view.findViewById(R.id.negative_btn);
        this.positiveButton.setOnClickListener(clickedView -> onPositiveButtonClick(clickedView));
        this.negativeButton.setOnClickListener(clickedView -> onNegativeButtonClick(clickedView));
    }

    private void onPositiveButtonClick(View view) {
        onPositiveClick();
    }

    private void onNegativeButtonClick(View view) {
        onNegativeClick();
    }

    /**
     * Collects the alert settings. Both cancel flags default to true and animationRes defaults to
     * 0, the palette animation.
     */
    public static final class Builder {
        private CharSequence title;

        private CharSequence message;

        private DesignAlertDialog.OnButtonClickListener positiveListener;

        private CharSequence positiveText;

        private DesignAlertDialog.OnButtonClickListener negativeListener;

        private CharSequence negativeText;

        private CharSequence checkBoxText;

        private Drawable checkBoxDrawable;

        private CompoundButton.OnCheckedChangeListener checkedChangeListener;

        private ColorStateList positiveColor;

        private ColorStateList negativeColor;

        private DialogInterface.OnCancelListener cancelListener;

        private DialogInterface.OnDismissListener dismissListener;

        private int animationRes;

        private boolean cancelable = true;

        private boolean canceledOnTouchOutside = true;

        /**
         * getText keeps any styling in the resource text, unlike getString.
         */
        public Builder setTitle(int titleRes) {
            return setTitle(DesignManager.getContext().getText(titleRes));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int messageRes) {
            return setMessage(DesignManager.getContext().getText(messageRes));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCheckBoxText(CharSequence checkBoxText) {
            this.checkBoxText = checkBoxText;
            return this;
        }

        public Builder setCheckBoxDrawable(Drawable checkBoxDrawable) {
            this.checkBoxDrawable = checkBoxDrawable;
            return this;
        }

        /**
         * Resolves the resource at once; a plain color gets a generated pressed variant.
         */
        public Builder setPositiveColorRes(int colorRes) {
            return setPositiveColor(ColorStateLists.getColorStateList(colorRes));
        }

        public Builder setPositiveColor(ColorStateList positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        /**
         * The listener may be null, in which case the button only dismisses the dialog.
         */
        public Builder setPositiveButton(int textRes, DesignAlertDialog.OnButtonClickListener listener) {
            return setPositiveButton(DesignManager.getContext().getText(textRes), listener);
        }

        public Builder setPositiveButton(CharSequence text, DesignAlertDialog.OnButtonClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeColorRes(int colorRes) {
            return setNegativeColor(ColorStateLists.getColorStateList(colorRes));
        }

        public Builder setNegativeColor(ColorStateList negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        public Builder setNegativeButton(int textRes, DesignAlertDialog.OnButtonClickListener listener) {
            return setNegativeButton(DesignManager.getContext().getText(textRes), listener);
        }

        public Builder setNegativeButton(CharSequence text, DesignAlertDialog.OnButtonClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
            this.checkedChangeListener = checkedChangeListener;
            return this;
        }

        /**
         * Each call creates a new fragment and copies every builder field onto it. Listener and
         * drawable references are shared, so one builder can produce several dialogs with the same
         * callbacks.
         */
        public DesignAlertDialog build() {
            DesignAlertDialog designAlertDialog = new DesignAlertDialog();
            designAlertDialog.message = this.message;
            designAlertDialog.title = this.title;
            designAlertDialog.checkBoxText = this.checkBoxText;
            designAlertDialog.checkBoxDrawable = this.checkBoxDrawable;
            designAlertDialog.checkedChangeListener = this.checkedChangeListener;
            designAlertDialog.positiveColor = this.positiveColor;
            designAlertDialog.negativeColor = this.negativeColor;
            designAlertDialog.negativeText = this.negativeText;
            designAlertDialog.positiveText = this.positiveText;
            designAlertDialog.negativeListener = this.negativeListener;
            designAlertDialog.positiveListener = this.positiveListener;
            designAlertDialog.dismissListener = this.dismissListener;
            designAlertDialog.cancelListener = this.cancelListener;
            designAlertDialog.animationRes = this.animationRes;
            designAlertDialog.cancelable = this.cancelable;
            designAlertDialog.canceledOnTouchOutside = this.canceledOnTouchOutside;
            return designAlertDialog;
        }
    }

    /**
     * Called after the dialog has been dismissed, with the fragment whose button was clicked.
     */
    public static interface OnButtonClickListener {
        void onClick(DesignAlertDialog dialog);
    }
}
