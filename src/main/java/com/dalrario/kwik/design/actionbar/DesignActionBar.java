/*
 * A fixed-height bar with a left icon button, a centered title and a right icon button, all
 * inflated from a layout. The constructor reads title, icons and mode from XML attributes;
 * initViews then binds the views and pushes those values through the public setters. Colors and
 * icon tints come from ActionBarStyler for the current designMode. The left button calls the host
 * Activity's onBackPressed until a left listener is set.
 */
package com.dalrario.kwik.design.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.design.R;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ViewUtils;

public final class DesignActionBar extends FrameLayout {
    private ImageView leftButton;

    /**
     * Icon resource for the left button; 0 hides the button. It is kept so a mode change can
     * re-tint it.
     */
    private int leftIconRes;

    private View.OnClickListener leftClickListener;

    private ImageView rightButton;

    private int rightIconRes;

    private View.OnClickListener rightClickListener;

    private TextView titleView;

    /**
     * Last title shown; null or empty input is stored as "".
     */
    private String titleText;

    /**
     * Style mode passed to every ActionBarStyler call.
     */
    private int designMode;

    /**
     * True until setLeftClickListener is called, even with a null listener.
     */
    private boolean useBackPress = true;

    public DesignActionBar(Context context) {
        this(context, null);
    }

    public DesignActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DesignActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DesignActionBar);
        this.titleText = typedArray.getString(R.styleable.DesignActionBar_title_text);
        this.rightIconRes = typedArray.getResourceId(R.styleable.DesignActionBar_right_drawable, 0);
        this.designMode = typedArray.getInt(R.styleable.DesignActionBar_design_mode, 0);
        // Without the attribute, the left icon falls back to the mode 0 style's icon, not the icon
        // of the mode read one line above.
        this.leftIconRes = typedArray.getResourceId(R.styleable.DesignActionBar_left_drawable,
                DesignManager.getStateStyles().getStyle(0).iconRes);
        // The attributes are copied into fields first, so the TypedArray can be recycled before
        // the views are built.
        typedArray.recycle();
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always forced to exactly 48dp. The parent's height constraint is ignored.
        super.onMeasure(widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(48.0F), View.MeasureSpec.EXACTLY));
    }

    /**
     * The views have to be found before any setter runs, because setLeftIcon and setRightIcon
     * dereference the buttons without a null check.
     */
    private void initViews() {
        ViewUtils.inflateView(this, R.layout.design_action_bar, true);
        this.leftButton = (ImageView)findViewById(R.id.left_btn);
        this.rightButton = (ImageView)findViewById(R.id.right_btn);
        this.titleView = (TextView)findViewById(R.id.title_tv);
        setTitle(this.titleText);
        setLeftIcon(this.leftIconRes);
        setRightIcon(this.rightIconRes);
        // applyDesignMode puts the mode's default icon on the left button, so refreshContent must
        // follow it to restore leftIconRes and re-tint the text and both icons for the mode.
        applyDesignMode();
        refreshContent();
        this.leftButton.setOnClickListener(view -> onLeftClick(view));
        this.rightButton.setOnClickListener(view -> onRightClick(view));
    }

    private void onLeftClick(View view) {
        handleLeftClick(view);
    }

    private void onRightClick(View view) {
        handleRightClick(view);
    }

    /**
     * Applies the background and title shadow. It also overwrites the left icon, so each caller
     * must run refreshContent afterwards.
     */
    private void applyDesignMode() {
        ActionBarStyler.applyBackgroundColor(this.designMode, this);
        ActionBarStyler.applyTextShadow(this.designMode, this.titleView);
        ActionBarStyler.applyIcon(this.designMode, this.leftButton);
    }

    private void refreshContent() {
        setTitle(this.titleText);
        setLeftIcon(this.leftIconRes);
        setRightIcon(this.rightIconRes);
    }

    /**
     * A value of 0 hides the button (GONE, so it takes no space). Any other value shows it, tinted
     * for the current mode. The value is stored either way, so setDesignMode later re-tints or
     * keeps it hidden.
     */
    public DesignActionBar setLeftIcon(int iconRes) {
        this.leftIconRes = iconRes;
        if (iconRes != 0) {
            this.leftButton.setVisibility(View.VISIBLE);
            ActionBarStyler.setIconDrawable(this.designMode, this.leftButton, iconRes);
        } else {
            this.leftButton.setVisibility(View.GONE);
        }
        return this;
    }

    public DesignActionBar setRightIcon(int iconRes) {
        this.rightIconRes = iconRes;
        if (iconRes != 0) {
            this.rightButton.setVisibility(View.VISIBLE);
            ActionBarStyler.setIconDrawable(this.designMode, this.rightButton, iconRes);
        } else {
            this.rightButton.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Resolves the string now, so later mode changes reuse the text rather than the resource id.
     */
    public DesignActionBar setTitleRes(int titleRes) {
        this.titleText = getContext().getResources().getString(titleRes);
        setTitle(this.titleText);
        return this;
    }

    /**
     * The null guard returns early if the title view has not been bound yet. For example,
     * setTitle(null) or setTitle("") stores "" and hides the view, while setTitle("Inbox") shows
     * "Inbox" in the mode's text color.
     */
    public DesignActionBar setTitle(CharSequence title) {
        if (this.titleView == null)
            return this;
        if (!TextUtils.isEmpty(title)) {
            this.titleText = title.toString();
            this.titleView.setVisibility(View.VISIBLE);
            ActionBarStyler.setTextString(this.designMode, this.titleView, this.titleText);
        } else {
            this.titleText = "";
            this.titleView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Reapplies the whole style: background, shadow, then the title and icons stored in the
     * fields.
     */
    public DesignActionBar setDesignMode(int designMode) {
        this.designMode = designMode;
        applyDesignMode();
        refreshContent();
        return this;
    }

    /**
     * Turns off the back-press default for good. Passing null afterwards leaves the left button
     * doing nothing.
     */
    public DesignActionBar setLeftClickListener(View.OnClickListener listener) {
        this.useBackPress = false;
        this.leftClickListener = listener;
        return this;
    }

    public DesignActionBar setRightClickListener(View.OnClickListener listener) {
        this.rightClickListener = listener;
        return this;
    }

    /**
     * The context must be an Activity for back press to work. If the cast or onBackPressed throws,
     * the stack trace is printed and the click is dropped.
     */
    void handleLeftClick(View view) {
        if (this.useBackPress) {
            try {
                ((Activity)getContext()).onBackPressed();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else if (this.leftClickListener != null) {
            this.leftClickListener.onClick(view);
        }
    }

    void handleRightClick(View view) {
        if (this.rightClickListener != null)
            this.rightClickListener.onClick(view);
    }
}
