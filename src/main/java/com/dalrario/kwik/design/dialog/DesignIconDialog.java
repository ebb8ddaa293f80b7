/*
 * Builds a dialog with an optional icon, title, message, positive and negative buttons and a
 * corner close button, set up through the nested builder. IconDialogBuilder collects the values
 * and build2 copies them into package-private fields. When the fragment is recreated, onCreate
 * reads the text, URI, animation, cancel flags and icon type back from the bundle that
 * onSaveInstanceState fills. onCreateDialog and onActivityCreated apply the cancel flags, theme
 * and window animation. onViewCreated then binds the views and hides each part whose value is
 * empty, and each button click dismisses the dialog before calling the matching listener, if one
 * is set.
 */
package com.dalrario.kwik.design.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.design.R;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;

/**
 * Dialog fragment showing an optional icon, title, message and up to two buttons. Its fields are
 * filled by IconDialogBuilder.build2, or from the saved state when the fragment is recreated
 * (listeners and drawables are not saved), and read once the view is created, so changing them
 * after the view exists has no effect.
 */
public final class DesignIconDialog extends DialogFragment {

    /**
     * View references, assigned by bindViews during onViewCreated and null until then.
     */
    TextView messageView;
    TextView titleView;
    SimpleDraweeView iconView;
    TextView positiveButton;
    TextView negativeButton;
    ImageView closeButton;

    /**
     * Content and behaviour settings, set by build2 or restored in onCreate and read only in the
     * lifecycle callbacks below.
     */
    CharSequence message;
    CharSequence title;
    Uri iconUri;
    Drawable iconDrawable;
    Drawable positiveBackground;
    CharSequence positiveText;
    CharSequence negativeText;
    ButtonClickListener positiveListener;
    ButtonClickListener negativeListener;
    DialogInterface.OnDismissListener dismissListener;
    DialogInterface.OnCancelListener cancelListener;
    boolean cancelable;
    boolean canceledOnTouchOutside;
    int animationRes;
    /**
     * 0 leaves the close button invisible; 1 and 2 choose its style in onViewCreated.
     */
    int iconType = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The bundle is null on first creation, so the values copied in by build2 are kept; on
        // recreation each saved key replaces them. Both cancel flags fall back to true when their
        // key is missing, and a missing int reads as 0.
        if (bundle != null) {
            this.title = bundle.getCharSequence("design_icon_title");
            this.message = bundle.getCharSequence("design_icon_message");
            this.positiveText = bundle.getCharSequence("design_icon_positive_text");
            this.negativeText = bundle.getCharSequence("design_icon_negative_text");
            this.iconUri = bundle.getParcelable("design_icon_uri");
            this.animationRes = bundle.getInt("design_icon_animation_res");
            this.cancelable = bundle.getBoolean("design_icon_cancelable", true);
            this.canceledOnTouchOutside = bundle.getBoolean("design_icon_canceled_on_touch_outside", true);
            this.iconType = bundle.getInt("design_icon_icon_type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key written here must match the one read in onCreate, or that value comes back as
        // null, 0 or true.
        outState.putCharSequence("design_icon_title", this.title);
        outState.putCharSequence("design_icon_message", this.message);
        outState.putCharSequence("design_icon_positive_text", this.positiveText);
        outState.putCharSequence("design_icon_negative_text", this.negativeText);
        outState.putParcelable("design_icon_uri", this.iconUri);
        outState.putInt("design_icon_animation_res", this.animationRes);
        outState.putBoolean("design_icon_cancelable", this.cancelable);
        outState.putBoolean("design_icon_canceled_on_touch_outside", this.canceledOnTouchOutside);
        outState.putInt("design_icon_icon_type", this.iconType);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setCancelable and setStyle run before super.onCreateDialog because DialogFragment builds
        // the Dialog with the theme chosen by setStyle at that point; canceledOnTouchOutside can
        // only be set on the Dialog once it exists.
        setCancelable(cancelable);
        setStyle(STYLE_NO_TITLE, R.style.Design_Widget_Dialog_Translucent);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // An animationRes of 0 means none was chosen, so the palette's default window
            // animation is used; a dialog without a window is left untouched.
            if (animationRes != 0) {
                window.setWindowAnimations(animationRes);
            } else {
                window.setWindowAnimations(DesignManager.getPalette().windowAnimationRes);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.design_icon_dialog, container, false);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface di) {
        super.onDismiss(di);
        if (dismissListener != null) {
            dismissListener.onDismiss(di);
        }
    }

    @Override
    public void onCancel(DialogInterface di) {
        super.onCancel(di);
        if (cancelListener != null) {
            cancelListener.onCancel(di);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        // Each text part is hidden with GONE when null or empty, so the layout collapses around
        // the parts that remain.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }

        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveText);
        }

        // The negative label also takes its colour from the current scheme, wrapped as a colour
        // state list.
        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
            negativeButton.setTextColor(ColorStateLists.getColorStateList(DesignManager.getScheme().negativeTextColor));
        }

        // A drawable wins over a URI when both are set; the URI path also covers icons given
        // through setIconResource.
        if (iconDrawable == null && iconUri == null) {
            iconView.setVisibility(View.GONE);
        } else {
            if (iconDrawable != null) {
                iconView.setImageDrawable(iconDrawable);
            } else {
                iconView.setImageURI(iconUri);
            }
        }

        // icon type 1 and 2 show the corner icon in two different styles
        if (this.iconType != 0 && DesignManager.getScheme().closeIcon > 0) {
            // Style 1 is the tinted icon on a grey background; style 2 is a selectable state
            // drawable built from the same icon. bringToFront keeps the button drawn above
            // overlapping siblings in both cases.
            if (this.iconType == 1) {
                Drawable closeDrawable = DesignDrawables.tintedResource(DesignManager.getScheme().closeIcon, 0);
                closeButton.setImageDrawable(closeDrawable);
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setBackgroundColor(Color.GRAY);
                closeButton.bringToFront();
            } else if (this.iconType == 2) {
                Drawable backDrawable = DesignDrawables.selectableStateNoPress(DesignManager.getScheme().closeIcon, R.color.color_000000_alpha_24, 0, false);
                closeButton.setImageDrawable(backDrawable);
                closeButton.bringToFront();
                closeButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Type 0, or a scheme whose closeIcon is 0 or less, leaves the button INVISIBLE, which
            // still keeps its space in the layout.
            closeButton.setVisibility(View.INVISIBLE);
        }

        // A background given to the dialog replaces the default, which is a state drawable built
        // from the scheme's normal button colour.
        if (positiveBackground != null) {
            positiveButton.setBackgroundDrawable(positiveBackground);
        } else {
            positiveButton.setBackground(DesignDrawables.colorStates(DesignManager.getScheme().buttonNormalColor, 0));
        }
        // Runs after every layout pass until the message has fewer than 16 lines. It then removes
        // itself, sets the minimum height to that line count capped at 8, and asks the parent to
        // measure again. Example: 5 lines gives minLines 5, and 12 lines gives minLines 8.
        messageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Log.i("DesignIconDialog", "line count: " + messageView.getLineCount());
                if (messageView.getLineCount() >= 16) {
                    return;
                }
                messageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                messageView.setMinLines(Math.min(messageView.getLineCount(), 8));
                messageView.getParent().requestLayout();
            }

        });
        // At most 8 lines are shown, and ScrollingMovementMethod lets the user scroll the rest
        // inside the text view.
        messageView.setMaxLines(8);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    /**
     * Receives the dialog that was clicked, so one listener can serve several dialogs.
     */
    public interface ButtonClickListener {
        void onClick(DesignIconDialog dialog);
    }

    void dismissDialog() {
        dismiss();
    }

    /**
     * Dismissal is requested before the listener runs and happens even when no listener is set;
     * fireNegativeClick keeps the same order.
     */
    void firePositiveClick() {
        dismiss();
        if (positiveListener != null) {
            positiveListener.onClick(this);
        }
    }

    void fireNegativeClick() {
        dismiss();
        if (negativeListener != null) {
            negativeListener.onClick(this);
        }
    }

    /**
     * Finds the views in the inflated layout and routes their clicks. It must run before any view
     * field is read, which is why onViewCreated calls it first.
     */
    private void bindViews(View parent) {
        messageView = parent.findViewById(R.id.message_tv);
        titleView = parent.findViewById(R.id.title_tv);
        iconView = parent.findViewById(R.id.icon_iv);
        positiveButton = parent.findViewById(R.id.positive_btn);
        negativeButton = parent.findViewById(R.id.negative_btn);
        closeButton = parent.findViewById(R.id.close_iv);

        closeButton.setOnClickListener(this::onCloseButtonClick);
        positiveButton.setOnClickListener(this::onPositiveButtonClick);
        negativeButton.setOnClickListener(this::onNegativeButtonClick);
    }

    private void onCloseButtonClick(View view) {
        dismissDialog();
    }

    private void onPositiveButtonClick(View view) {
        firePositiveClick();
    }

    private void onNegativeButtonClick(View view) {
        fireNegativeClick();
    }

    /**
     * Collects dialog settings. cancelable and canceledOnTouchOutside start as true and iconType
     * as 0, the same defaults onCreate uses for missing keys.
     */
    public static final class IconDialogBuilder {

        private CharSequence message;
        private CharSequence title;
        private Uri iconUri;
        private Drawable iconDrawable;
        private Drawable positiveBackground;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private ButtonClickListener positiveListener;
        private ButtonClickListener negativeListener;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnCancelListener cancelListener;
        private int animationRes;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private int iconType = 0;

        public IconDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public IconDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public IconDialogBuilder setIconUri(Uri iconUri) {
            this.iconUri = iconUri;
            return this;
        }

        /**
         * Turns a drawable resource into a URI with the image library's local-resource scheme and
         * the decimal id as its path. This lets the icon travel through iconUri and be saved with
         * the instance state. Example: id 2131165185 becomes a URI whose path holds 2131165185.
         */
        public IconDialogBuilder setIconResource(@DrawableRes int resId) {
            return setIconUri(new Uri.Builder()
                    .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                    .path(String.valueOf(resId))
                    .build());
        }

        /**
         * A null or empty title hides the button in onViewCreated, even when a listener is set.
         */
        public IconDialogBuilder setPositiveButton(CharSequence title, ButtonClickListener listener) {
            positiveText = title;
            positiveListener = listener;
            return this;
        }

        public IconDialogBuilder setNegativeButton(CharSequence title, ButtonClickListener listener) {
            negativeText = title;
            negativeListener = listener;
            return this;
        }

        public IconDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            cancelListener = listener;
            return this;
        }

        /**
         * With false, neither a back press nor an outside touch cancels the dialog, because
         * DialogFragment.setCancelable is applied in onCreateDialog.
         */
        public IconDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public IconDialogBuilder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        /**
         * Returns a new fragment that is not yet shown. Listeners reach the fragment only through
         * this copy, so a fragment recreated from saved state has none.
         */
        public DesignIconDialog build2() {
            DesignIconDialog dialog = new DesignIconDialog();
            dialog.title = title;
            dialog.message = message;
            dialog.iconUri = iconUri;
            dialog.iconDrawable = iconDrawable;
            dialog.positiveBackground = positiveBackground;
            dialog.negativeText = negativeText;
            dialog.positiveText = positiveText;
            dialog.negativeListener = negativeListener;
            dialog.positiveListener = positiveListener;
            dialog.dismissListener = dismissListener;
            dialog.cancelListener = cancelListener;
            dialog.animationRes = animationRes;
            dialog.cancelable = cancelable;
            dialog.canceledOnTouchOutside = canceledOnTouchOutside;
            dialog.iconType = iconType;
            return dialog;
        }
    }
}
