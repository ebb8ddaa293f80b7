/*
 * Shows a numeric code as a row of square digit cells, with one transparent EditText laid over
 * them that receives the typing. The cells are the first children and the input is the last child,
 * so measure, layout, getText and setText treat index getChildCount() - 1 as the input and every
 * index before it as a cell. Text typed into the input reaches setText through afterTextChanged.
 * setText copies digits into the cells and tells the FieldStateListener once when the length
 * reaches the code count and once when it drops below it. Touches and focus requests are moved to
 * the input and open the keyboard.
 */
package com.dalrario.kwik.login.phone.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrario.kwik.callback.FieldStateListener;
import com.dalrario.kwik.login.R;
import com.dalrario.util.KeyboardUtils;
import com.dalrario.util.StringUtils3;

public class VerificationCodeLayout extends ViewGroup {
    /**
     * Both the number of cells and the input's maximum length; starts at 4.
     */
    private int mCodeCount = 4;
    private boolean mTextChanged = false;
    private EditText mEditText;
    private FieldStateListener mFieldStateListener;
    /**
     * Latch that keeps the listener from getting a second onPanelShown or onPanelHidden for the
     * same state.
     */
    private boolean mCodeComplete;

    public VerificationCodeLayout(Context context) {
        this(context, null);
    }

    public VerificationCodeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setFocusableInTouchMode(true);
        setFocusable(true);
        setClickable(true);
        // The cells and the input's length filter are built here from the default count;
        // setVerificationCodeCount changes both for another count.
        for (int i = 0; i < this.mCodeCount; i++) {
            addView(createCodeView());
        }
        // A transparent input sits on top of the digit cells and receives the typing.
        this.mEditText = createInputView();
        addView(this.mEditText);
    }

    private EditText createInputView() {
        EditText editText = new EditText(getContext());
        // Caps the input at the code count, so a 4-cell layout accepts at most 4 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.mCodeCount)});
        editText.setSingleLine();
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Long-press is off, and the action mode callback returns false from onCreateActionMode,
        // so no text-selection menu opens.
        editText.setLongClickable(false);
        // A transparent background and text colour, with the cursor hidden, leave only the cells
        // visible.
        editText.setBackgroundColor(0);
        editText.setTextColor(0);
        editText.setCursorVisible(false);
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public final void onDestroyActionMode(ActionMode actionMode) {
            }

            @Override
            public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                VerificationCodeLayout.this.mTextChanged = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // setText compares against the input before writing back to it, so this call does
                // not loop.
                VerificationCodeLayout.this.setText(editable != null ? editable.toString() : "");
            }
        });
        return editText;
    }

    private View createCodeView() {
        TextView textView = new TextView(getContext());
        textView.setBackgroundResource(R.drawable.background_verification_code_item);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
        textView.setTextColor(getResources().getColor(R.color.color_000000_alpha_82));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int offset = 0;
        for (int index = 0; index < getChildCount() - 1; index++) {
            View childAt = getChildAt(index);
            // Each cell is a square as tall as the layout, with cells 1.5 heights apart; a height
            // of 100 puts them at x 0, 150, 300 and 450.
            childAt.layout(offset, 0, offset + getMeasuredHeight(), getMeasuredHeight());
            offset = (int) (((float) offset) + (((float) getMeasuredHeight()) * 1.5f));
        }
        // The input covers the whole layout and, as the last child, is drawn above the cells.
        this.mEditText.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean onTouchEvent = super.onTouchEvent(motionEvent);
        // A tap anywhere refocuses the hidden input and brings up the
        // keyboard.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.mEditText.requestFocus();
            KeyboardUtils.showKeyboard(this.mEditText);
        }
        return onTouchEvent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call settles the width from the parent; the height set next is derived from
        // that width alone, and heightMeasureSpec is not used for it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Square cells separated by half a cell width.
        setMeasuredDimension(getMeasuredWidth(), (int) (((float) getMeasuredWidth()) / (((float) this.mCodeCount) + (((float) (this.mCodeCount - 1)) / 2.0f))));
        // Example: width 550 and 4 cells give a height of 550 / 5.5 = 100. The cells are 100
        // square with 50-pixel gaps, which fills 550 exactly.
        for (int index = 0; index < getChildCount() - 1; index++) {
            // Cells are measured as exact squares of the derived height, matching what onLayout
            // places.
            getChildAt(index).measure(MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        this.mEditText.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Focus on inflation goes through the requestFocus override below, which moves focus to
        // the input and opens the keyboard.
        requestFocus();
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        boolean requestFocus = super.requestFocus(direction, previouslyFocusedRect);
        this.mEditText.requestFocus();
        KeyboardUtils.showKeyboard(this.mEditText, true);
        return requestFocus;
    }

    public void setVerificationCodeCount(int codeCount) {
        this.mCodeCount = codeCount;
        // Cells are added or removed just before the input, which stays the last child.
        while (getChildCount() - 1 < codeCount) {
            addView(createCodeView(), getChildCount() - 1);
        }
        while (getChildCount() - 1 > codeCount) {
            // Index getChildCount() - 2 is the last cell; for example, 5 cells plus the input and
            // a count of 4 removes index 4, and the input moves to index 4.
            removeViewAt(getChildCount() - 2);
        }
        // Only the filter is replaced here; the cells are refilled on the next setText.
        this.mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeCount)});
    }

    public void setImeOptions(int imeOptions) {
        this.mEditText.setImeOptions(imeOptions);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        this.mEditText.setOnEditorActionListener(onEditorActionListener);
    }

    public String getText() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < getChildCount() - 1; i++) {
            // Built from the cells, not from the input, so it returns only the digits that are
            // shown.
            stringBuilder.append(((TextView) getChildAt(i)).getText());
        }
        return stringBuilder.toString();
    }

    public void setText(String text) {
        CharSequence stringOrEmpty;
        // Writing only when the text differs keeps the input's watcher from calling back into
        // setText without end; after a write, the cursor moves to the end of any non-empty text.
        if (!TextUtils.equals(text, this.mEditText.getText())) {
            this.mEditText.setText(text);
            if (!TextUtils.isEmpty(text)) {
                this.mEditText.setSelection(text.length());
            }
        }
        stringOrEmpty = StringUtils3.toStringOrEmpty(text);
        int index = 0;
        while (index < getChildCount() - 1) {
            if (index < stringOrEmpty.length()) {
                // Stop filling cells at the first non-digit character.
                if ('0' > stringOrEmpty.charAt(index) || '9' < stringOrEmpty.charAt(index)) {
                    // Cells after the break keep their earlier content; for example, "12a4" writes
                    // 1 and 2 and leaves the third and fourth cells unchanged.
                    break;
                }
                ((TextView) getChildAt(index)).setText(String.valueOf(stringOrEmpty.charAt(index)));
            } else {
                ((TextView) getChildAt(index)).setText("");
            }
            index++;
        }
        // Completion is judged by the whole text length, not by the digits placed; with 4 cells,
        // "1234" calls onPanelShown once and deleting back to "123" calls onPanelHidden once. With
        // no listener set, the latch does not change.
        if (stringOrEmpty.length() >= this.mCodeCount && !this.mCodeComplete && this.mFieldStateListener != null) {
            this.mFieldStateListener.onPanelShown();
            this.mCodeComplete = true;
        }
        if (stringOrEmpty.length() < this.mCodeCount && this.mCodeComplete && this.mFieldStateListener != null) {
            this.mFieldStateListener.onPanelHidden();
            this.mCodeComplete = false;
        }
    }

    public void setOnFieldStateChangeListener(FieldStateListener fieldStateListener) {
        this.mFieldStateListener = fieldStateListener;
    }
}
