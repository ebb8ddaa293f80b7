/*
 * Title bar that lays out a centered title and up to two buttons on each side in a RelativeLayout;
 * each child it adds gets params from createLayoutParams, sized from dimension resources and
 * vertically centered. Buttons are tracked only by view ids taken from ButtonParams positions, so
 * a slot holds one view and setting it again replaces the old one. A second-slot button is
 * anchored to the first slot beside it, which is why an empty placeholder is inserted when that
 * first slot is empty. TitleBarBuilder creates the title and button views that callers then pass
 * in.
 */
package com.kwai.yoda.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.yoda.R;
import com.kwai.yoda.model.ButtonParams;

public class YodaWebTitleBar extends BaseTitleBar {

    private int titleBarHeight;
    private int buttonWidth;
    private int buttonHeight;
    private int iconMinWidth;
    /**
     * Kept so placeholder views for empty first slots can be created after construction.
     */
    private Context context;


    public YodaWebTitleBar(Context context) {
        this(context, null);
    }

    public YodaWebTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YodaWebTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // All sizes are read once here, so an existing bar keeps them for its lifetime.
        loadDimens(context);
    }

    private void loadDimens(Context context) {
        this.titleBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.titleBarHeight);
        this.iconMinWidth = context.getResources().getDimensionPixelOffset(R.dimen.titleIconMinWidth);
        this.buttonWidth = context.getResources().getDimensionPixelOffset(R.dimen.imageViewWidth);
        this.buttonHeight = context.getResources().getDimensionPixelOffset(R.dimen.imageViewHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        while (parent instanceof View) {
            parent = parent.getParent();
        }
    }

    @Override
    public void setPageTitle(View view) {
        RelativeLayout.LayoutParams params = createLayoutParams(view);
        // Centered in the whole bar rather than between the side buttons.
        params.addRule(CENTER_IN_PARENT);
        addView(view, params);
    }

    @Override
    public void setButton(ButtonParams.PositionId buttonPositionId, View button) {
        // Undoes what hideButton does, so a previously hidden view placed in a slot becomes
        // visible and focusable again.
        button.setFocusable(true);
        button.setVisibility(VISIBLE);
        button.setMinimumWidth(iconMinWidth);
        RelativeLayout.LayoutParams layoutParams = createLayoutParams(button);
        // alignWithParent makes a rule that names a missing or gone sibling fall back to the
        // parent edge.
        layoutParams.alignWithParent = true;
        switch (buttonPositionId) {
            case LEFT1:
                addLeftFirstButton(layoutParams, button);
                break;

            case LEFT2:
                addLeftSecondButton(layoutParams, button);
                break;

            case RIGHT1:
                addRightFirstButton(layoutParams, button);
                break;

            case RIGHT2:
                addRightSecondButton(layoutParams, button);
                break;

            // Any other position is ignored and the button is not added.
            default:
                break;
        }
    }

    @Override
    public void hideButton(View button) {
        // Null is ignored. The button becomes INVISIBLE rather than GONE, so it still takes space
        // and a second-slot button anchored to it does not shift; its width shrinks to the minimum
        // icon width. The cast assumes the params came from this bar's createLayoutParams.
        if (button != null) {
            button.setVisibility(View.INVISIBLE);
            button.setFocusable(false);
            LayoutParams params = (LayoutParams) button.getLayoutParams();
            params.width = iconMinWidth;
            button.setLayoutParams(params);
        }
    }

    private void addLeftFirstButton(LayoutParams layoutParams, View button) {
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        // Any view already holding the LEFT1 id, including a placeholder made by
        // addLeftSecondButton, is removed so the slot never has two views with that id.
        View prevButton = findViewById(ButtonParams.PositionId.LEFT1.mPositionId);
        if (prevButton == null) {
            addView(button, layoutParams);
        } else {
            removeView(prevButton);
            addView(button, layoutParams);
        }
        // LEFT2 refers to this id, not to a view, so replacing LEFT1 keeps an existing LEFT2
        // button anchored to the new view.
        button.setId(ButtonParams.PositionId.LEFT1.mPositionId);
    }

    private void addLeftSecondButton(LayoutParams layoutParams, View button) {
        View prevButton = findViewById(ButtonParams.PositionId.LEFT1.mPositionId);
        // Without a LEFT1 view the RIGHT_OF rule has no anchor; an empty view of minimum icon
        // width with the LEFT1 id holds the slot so the second button still sits one icon width in
        // from the left.
        if (prevButton == null) {
            prevButton = new View(context);
            LayoutParams prevLayoutParmas = createLayoutParams(prevButton);
            prevButton.setId(ButtonParams.PositionId.LEFT1.mPositionId);
            prevButton.setMinimumWidth(iconMinWidth);
            prevLayoutParmas.addRule(ALIGN_PARENT_LEFT);
            addView(prevButton, prevLayoutParmas);
        }
        layoutParams.addRule(RIGHT_OF, ButtonParams.PositionId.LEFT1.mPositionId);
        View prevButton2 = findViewById(ButtonParams.PositionId.LEFT2.mPositionId);
        if (prevButton2 == null) {
            addView(button, layoutParams);
        } else {
            removeView(prevButton2);
            addView(button, layoutParams);
        }
        button.setId(ButtonParams.PositionId.LEFT2.mPositionId);
    }

    private void addRightFirstButton(LayoutParams layoutParams, View button) {
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        View prevButton = findViewById(ButtonParams.PositionId.RIGHT1.mPositionId);
        if (prevButton == null) {
            addView(button, layoutParams);
        } else {
            removeView(prevButton);
            addView(button, layoutParams);
        }
        button.setId(ButtonParams.PositionId.RIGHT1.mPositionId);
    }

    private void addRightSecondButton(LayoutParams layoutParams, View button) {
        // RIGHT2 is looked up before any placeholder is made; in both branches the old RIGHT2 view
        // is removed before the new one is added.
        View prevButton2 = findViewById(ButtonParams.PositionId.RIGHT2.mPositionId);
        View prevButton = findViewById(ButtonParams.PositionId.RIGHT1.mPositionId);
        if (prevButton == null) {
            // Same placeholder as on the left: keeps RIGHT2 one icon width from the right edge
            // when RIGHT1 is empty.
            prevButton = new View(context);
            LayoutParams prevLayoutParams = createLayoutParams(prevButton);
            prevButton.setId(ButtonParams.PositionId.RIGHT1.mPositionId);
            prevButton.setMinimumWidth(iconMinWidth);
            prevLayoutParams.addRule(ALIGN_PARENT_RIGHT);
            addView(prevButton, prevLayoutParams);
        }
        layoutParams.addRule(LEFT_OF, ButtonParams.PositionId.RIGHT1.mPositionId);
        if (prevButton2 == null) {
            addView(button, layoutParams);
        } else {
            removeView(prevButton2);
            addView(button, layoutParams);
        }
        button.setId(ButtonParams.PositionId.RIGHT2.mPositionId);
    }

    private LayoutParams createLayoutParams(View button) {
        LayoutParams param;
        // Text buttons wrap their width to the text; image buttons get the fixed image width. All
        // share the button height.
        if (button instanceof TextView) {
            param = new LayoutParams(LayoutParams.WRAP_CONTENT, buttonHeight);
        } else {
            param = new LayoutParams(buttonWidth, buttonHeight);
        }
        // Centers the child vertically: a 48px bar with 40px buttons gives a 4px top margin; if
        // buttons are taller than the bar, the margin is clamped to 0 instead of going negative.
        param.topMargin = Math.max(0, (titleBarHeight - buttonHeight) / 2);
        return param;
    }

    /**
     * Holds styling read from resources in its constructor, which setters can override, and
     * creates unattached title and button views from it; each create call makes a new view from
     * the current values.
     */
    public static class TitleBarBuilder {

        protected Context context;
        protected String title;
        protected int titleSize;
        protected int textPadding;
        protected int titleColor;
        protected int textColor;
        protected int buttonTextSize;
        protected String normalIconUrl;
        protected String selectedIconUrl;
        protected int iconId;

        public TitleBarBuilder(Context context) {
            this.context = context;
            this.titleSize = context.getResources().getDimensionPixelSize(R.dimen.titleTextSize);
            this.textPadding = context.getResources().getDimensionPixelOffset(R.dimen.textPadLeftRight);
            this.titleColor = context.getResources().getColor(R.color.titleTextColor);
            this.textColor = context.getResources().getColor(R.color.title_text_color);
            this.buttonTextSize = context.getResources().getDimensionPixelSize(R.dimen.buttonTextSize);
            // Local icons default to the ButtonParams BACK icon when setIconId is never called.
            this.iconId = ButtonParams.Icon.BACK.mIconId;
        }

        public TitleBarBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public TitleBarBuilder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public TitleBarBuilder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public TitleBarBuilder setNormalIconUrl(String normalIconUrl) {
            this.normalIconUrl = normalIconUrl;
            return this;
        }

        public TitleBarBuilder setSelectedIconUrl(String selectedIconUrl) {
            this.selectedIconUrl = selectedIconUrl;
            return this;
        }

        /**
         * create url button
         */
        public View createUrlButton() {
            // Shows the normal URL at once and stores both URLs, so a later setSelected toggles
            // between them.
            StateImageView defaultButton = new StateImageView(context);
            defaultButton.setImageUrl(normalIconUrl);
            defaultButton.setNormalUrl(normalIconUrl);
            defaultButton.setSelectedUrl(selectedIconUrl);
            defaultButton.setBackgroundColor(Color.TRANSPARENT);
            return defaultButton;
        }

        /**
         * create local button
         */
        public View createIconButton() {
            PressAlphaImageView defaultButton = new PressAlphaImageView(context);
            defaultButton.setBackgroundColor(Color.TRANSPARENT);
            defaultButton.setImageResource(iconId);
            return defaultButton;
        }

        public TextView createTitleView() {
            // Builds on the plain text view, then overrides its size and color for the title and
            // adds an ending ellipsis for text too long for one line.
            TextView titleView = createPlainTitleView();
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            titleView.setTextColor(titleColor);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            return titleView;
        }

        public TextView createPlainTitleView() {
            // Starts with the button text color and size, which createTitleView overrides; padding
            // is horizontal only, so WRAP_CONTENT params cover the text plus padding on both
            // sides.
            TextView defaultButton = new TextView(context);
            defaultButton.setTextColor(this.textColor);
            defaultButton.setGravity(Gravity.CENTER);
            defaultButton.setSingleLine(true);
            defaultButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
            defaultButton.setPadding(textPadding, 0, textPadding, 0);
            defaultButton.setText(this.title);
            return defaultButton;
        }
    }

}
