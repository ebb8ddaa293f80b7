/*
 * An edit field that shows a clear icon at its right edge while it holds text and empties itself
 * when a touch is released over that icon. The constructors chain into init, which installs the
 * icon and registers the view as its own text and focus listener. onTextChanged and onFocusChange
 * both drive setClearDrawableVisible, and isTextChanged reports whether any text change has been
 * seen.
 */
package com.dalrario.kwik.login.phone.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.dalrario.kwik.R;
import com.dalrario.widget.SafeEditText;

public class ClearEditTextView extends SafeEditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable clearDrawable;
    private boolean textChanged = false;

    public ClearEditTextView(Context context) {
        this(context, null);
    }

    public ClearEditTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 16842862);
    }

    public ClearEditTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        // The icon must be installed here because onTouchEvent reads clearDrawable's width
        // whenever a right-hand drawable is present.
        setClearDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.txtfield_ic_delete_all_dark, null));
        setTypeface(Typeface.DEFAULT);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        super.onTextChanged(charSequence, start, before, count);
        if (charSequence.length() > 0) {
            setClearDrawableVisible(true);
        } else {
            setClearDrawableVisible(false);
        }
        // Set on every change, including the clear done by the icon, and nothing here resets it.
        this.textChanged = true;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    private void setClearDrawableVisible(boolean visible) {
        Drawable[] compoundDrawables = getCompoundDrawables();
        // Index 2 is the right-hand drawable; the left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], visible ? this.clearDrawable : null, compoundDrawables[3]);
    }

    public void setClearDrawable(Drawable drawable) {
        this.clearDrawable = drawable;
        // setCompoundDrawables draws with the bounds the drawable already has, so they are set to
        // its intrinsic size here before the icon starts hidden.
        this.clearDrawable.setBounds(0, 0, this.clearDrawable.getIntrinsicWidth(), this.clearDrawable.getIntrinsicHeight());
        setClearDrawableVisible(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A tap released on the clear icon at the right edge empties the field.
        if (!(getCompoundDrawables()[2] == null || motionEvent.getAction() != MotionEvent.ACTION_UP || motionEvent.getX() <= ((float) ((getWidth() - getPaddingRight()) - this.clearDrawable.getIntrinsicWidth())))) {
            // Example: a 300-pixel-wide view with 16 pixels of right padding and a 48-pixel icon
            // clears on an ACTION_UP whose x is above 236.
            setText("");
        }
        // The event still reaches the normal handling, so the release also moves the cursor as
        // usual.
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // On gaining focus the icon follows the current text; on losing focus it is hidden
            // even when text remains.
            setClearDrawableVisible(getText().length() > 0);
            return;
        }
        setClearDrawableVisible(false);
    }

    public boolean isTextChanged() {
        return this.textChanged;
    }
}
