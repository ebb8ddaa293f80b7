/*
 * A horizontal layout around an inflated edit field with clear, refresh and password-visibility
 * buttons and a divider line at the bottom. After inflation, bindViews finds the child views by id
 * and wires them. Every edit re-runs updateFunctionViews, which shows a button only when its bit
 * in mFunctionTypes is set and there is text. Button clicks go through clearText, refresh and
 * togglePasswordVisibility, which pass the matching flag to the OnFunctionClickListener. A
 * keyboard monitor sets mKeyboardShown while the view is attached and repaints the divider; most
 * setters forward to the inner field.
 */
package com.dalrario.kwik.login.phone.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.login.R;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.KeyboardHeightMonitor;
import com.dalrario.util.KeyboardUtils;
import com.dalrario.widget.SafeEditText;

public class MultiFunctionEditLayout extends LinearLayout {
    /**
     * LINE_WIDTH_ACTIVE also sets how far above the bottom edge onDraw places the divider,
     * whichever width is drawn.
     */
    private static final int LINE_WIDTH_ACTIVE = DensityUtils.dpToPx(2.0f);
    private static final int LINE_WIDTH_NORMAL = DensityUtils.dpToPx(1.0f);
    /**
     * Both colours are the same value, so only the stroke width differs with the keyboard.
     */
    private static final int LINE_COLOR_ACTIVE = Color.parseColor("#21000000");
    private static final int LINE_COLOR_NORMAL = Color.parseColor("#21000000");
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Bit flags: 1 = clear, 2 = refresh, 4 = password visibility toggle.
    private int mFunctionTypes = 1;
    /**
     * Written by the keyboard callbacks and read in onDraw; false until the monitor first reports
     * that the keyboard is shown.
     */
    private boolean mKeyboardShown;
    /**
     * Keyboard callbacks check this, so after detach they change no state and request no redraw.
     */
    private boolean mAttached;
    private OnFunctionClickListener mFunctionClickListener;
    /**
     * These views are set by bindViews during onFinishInflate and stay null before that, so the
     * forwarding setters only work on an inflated layout.
     */
    View mClearButton;
    SafeEditText mEditText;
    View mRefreshButton;
    View mVisiblePasswordButton;

    /**
     * Receives 1 after a clear, 2 on refresh and 4 after a visibility toggle, the same values as
     * the bits in mFunctionTypes.
     */
    public interface OnFunctionClickListener {
        void onFunctionClick(int functionType);
    }

    public MultiFunctionEditLayout(Context context) {
        this(context, null);
    }

    public MultiFunctionEditLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        // A ViewGroup skips onDraw by default, and without this call the divider would never be
        // painted.
        setWillNotDraw(false);
        this.mLinePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.mAttached = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.mAttached = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews(this);
        // The context is cast to Activity, so inflating with any other kind of context throws a
        // ClassCastException here.
        KeyboardHeightMonitor.attach((Activity) getContext(), new KeyboardHeightMonitor.KeyboardListener() {
            @Override
            public final void onKeyboardShown(int height) {
                if (MultiFunctionEditLayout.this.mAttached) {
                    MultiFunctionEditLayout.this.mKeyboardShown = true;
                    // postInvalidate schedules the redraw and can be called from any thread.
                    MultiFunctionEditLayout.this.postInvalidate();
                }
            }

            @Override
            public final void onKeyboardHidden() {
                if (MultiFunctionEditLayout.this.mAttached) {
                    MultiFunctionEditLayout.this.mKeyboardShown = false;
                    MultiFunctionEditLayout.this.postInvalidate();
                }
            }
        });
        // Taking focus right after inflation goes through the requestFocus override, which moves
        // focus into the inner field and opens the keyboard.
        requestFocus();
    }

    private void bindViews(View view) {
        this.mClearButton = view.findViewById(R.id.clear_view);
        this.mRefreshButton = view.findViewById(R.id.refresh_view);
        this.mVisiblePasswordButton = view.findViewById(R.id.visible_password_view);
        this.mEditText = (SafeEditText) view.findViewById(R.id.edit_text);
        this.mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public final void afterTextChanged(Editable editable) {
                // The buttons are recomputed after every edit, including edits made by setText and
                // clearText.
                MultiFunctionEditLayout.this.updateFunctionViews(editable);
            }
        });
        this.mClearButton.setOnClickListener(v -> onClearClick(v));
        this.mVisiblePasswordButton.setOnClickListener(v -> onVisibilityClick(v));
        this.mRefreshButton.setOnClickListener(v -> onRefreshClick(v));
    }

    private void onClearClick(View view) {
        clearText();
    }

    private void onVisibilityClick(View view) {
        togglePasswordVisibility();
    }

    private void onRefreshClick(View view) {
        refresh();
    }

    public Editable getText() {
        return this.mEditText.getText();
    }

    public void setText(CharSequence charSequence) {
        this.mEditText.setText(charSequence);
    }

    public void setInputType(int inputType) {
        this.mEditText.setInputType(inputType);
        // setInputType can swap the typeface for password input types, so the default typeface is
        // set again afterwards.
        this.mEditText.setTypeface(Typeface.DEFAULT);
    }

    public void setImeOptions(int imeOptions) {
        this.mEditText.setImeOptions(imeOptions);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        this.mEditText.setOnEditorActionListener(onEditorActionListener);
    }

    public void setEditClickListener(OnClickListener onClickListener) {
        this.mEditText.setOnClickListener(onClickListener);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        boolean requestFocus = super.requestFocus(direction, previouslyFocusedRect);
        // The layout's own focus result is returned, but focus and the keyboard are moved onto the
        // inner field whatever that result is.
        this.mEditText.requestFocus();
        KeyboardUtils.showKeyboard(this.mEditText, true);
        return requestFocus;
    }

    public void setHint(int resId) {
        this.mEditText.setHint(resId);
    }

    public void setSelection(int index) {
        this.mEditText.setSelection(index);
    }

    public void setFunctionTypes(int functionTypes) {
        this.mFunctionTypes = functionTypes;
        // Visibility is reapplied at once, so a new mask takes effect without waiting for an edit;
        // for example, 5 with text present shows clear and the toggle and hides refresh.
        updateFunctionViews(this.mEditText.getText());
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        this.mEditText.addTextChangedListener(textWatcher);
    }

    /**
     * A button is VISIBLE only when its flag is set and the text is non-empty. Otherwise it is
     * GONE.
     */
    void updateFunctionViews(Editable editable) {
        // The toggle goes through an extra flag but ends up with the same rule as the other two
        // buttons: bit 4 set and text not empty.
        boolean showPasswordToggle = true;
        boolean visible = (this.mFunctionTypes & 1) != 0 && !TextUtils.isEmpty(editable);
        this.mClearButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        visible = (this.mFunctionTypes & 2) != 0 && !TextUtils.isEmpty(editable);
        this.mRefreshButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        visible = (this.mFunctionTypes & 4) != 0 && !TextUtils.isEmpty(editable);
        View view = this.mVisiblePasswordButton;
        if (!visible) {
            showPasswordToggle = false;
        }
        view.setVisibility(showPasswordToggle ? View.VISIBLE : View.GONE);
    }

    void clearText() {
        // Emptying the text fires afterTextChanged, which hides all three buttons before the
        // listener is told 1.
        this.mEditText.setText("");
        if (this.mFunctionClickListener != null) {
            this.mFunctionClickListener.onFunctionClick(1);
        }
    }

    void togglePasswordVisibility() {
        // Changing the transformation method moves the cursor, so the old selection end is saved
        // here and restored after the swap.
        int selectionEnd = this.mEditText.getSelectionEnd();
        // A selected button means the password is currently shown: this branch masks it again, the
        // other branch reveals it, and the selected state flips afterwards.
        if (this.mVisiblePasswordButton.isSelected()) {
            this.mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            this.mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        this.mEditText.setSelection(selectionEnd);
        this.mVisiblePasswordButton.setSelected(!this.mVisiblePasswordButton.isSelected());
        if (this.mFunctionClickListener != null) {
            this.mFunctionClickListener.onFunctionClick(4);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int strokeWidth = this.mKeyboardShown ? LINE_WIDTH_ACTIVE : LINE_WIDTH_NORMAL;
        this.mLinePaint.setColor(this.mKeyboardShown ? LINE_COLOR_ACTIVE : LINE_COLOR_NORMAL);
        this.mLinePaint.setStrokeWidth((float) strokeWidth);
        // The line is placed LINE_WIDTH_ACTIVE pixels above the bottom for both widths; for
        // example, if that width is 6 pixels, a 120-pixel-high layout draws the line at y 114.
        canvas.drawLine(0.0f, (float) (getMeasuredHeight() - LINE_WIDTH_ACTIVE), (float) getMeasuredWidth(), (float) (getMeasuredHeight() - LINE_WIDTH_ACTIVE), this.mLinePaint);
    }

    void refresh() {
        if (this.mFunctionClickListener != null) {
            // Refresh only notifies the listener; the layout changes nothing itself.
            this.mFunctionClickListener.onFunctionClick(2);
        }
    }

    public void setFunctionClickListener(OnFunctionClickListener onFunctionClickListener) {
        this.mFunctionClickListener = onFunctionClickListener;
    }
}
