/*
 * A header view that inflates the push-setting layout into itself, styles its close icon and
 * open-push button, and lets the owner attach click listeners to both. Every constructor runs the
 * same setup, so the children exist as soon as the view is built.
 */
package com.dalrario.kwik.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.util.DensityUtils;

public class PushGuideView extends FrameLayout {

    public PushGuideView(Context context) {
        super(context);
        setupViews(context);
    }

    public PushGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public PushGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // Passing attachToRoot as true makes the inflated views children of this FrameLayout. The
        // findViewById calls below rely on that.
        LayoutInflater.from(context).inflate(R.layout.push_setting_list_header, this, true);
        ImageView closeBtn = (ImageView) findViewById(R.id.close_btn);
        TextView pushBtn = (TextView) findViewById(R.id.push_open_button);
        ProfileViewHelper.setIconDrawable(closeBtn, R.drawable.ic_common_close);
        ProfileViewHelper.setTextRoundedBackground(pushBtn, R.color.color_177fe2, DensityUtils.dpToPx(4F));
    }

    public void setOnClickListeners(View.OnClickListener closeListener, View.OnClickListener pushListener) {
        // The buttons are looked up again instead of being kept in fields. Passing null for either
        // listener removes that button's click handler.
        findViewById(R.id.close_btn).setOnClickListener(closeListener);
        findViewById(R.id.push_open_button).setOnClickListener(pushListener);
    }
}
