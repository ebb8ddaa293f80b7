/*
 * Compact button that shows the current language label over a tinted language icon and cross-fades
 * between old and new labels when the language changes. Each constructor inflates the same layout
 * and seeds the label from the cached language id and name without animation. Later setLanguage
 * calls animate. Two stacked text views hold the outgoing and incoming labels. currentLanguage
 * remembers the last label, so the next change can show it fading out.
 */
package com.dalrario.kwik.homepage.language.wiget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.language.locale.LocalizedTextUtils;
import com.dalrario.kwik.util.ResourceUtils;

public class LanguageChangeButton extends FrameLayout {

    private TextView oldLanguageView;
    private TextView newLanguageView;
    private ImageView backgroundView;
    /**
     * Last label passed to updateLanguage; null before the first call, so the first old text set
     * is null.
     */
    private String currentLanguage;

    public LanguageChangeButton(Context context) {
        super(context);
        initViews(context);
    }

    public LanguageChangeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LanguageChangeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_language_select, this);
        oldLanguageView = (TextView) findViewById(R.id.old_language);
        // Both labels use the same 64%-alpha black state list, so the fade only swaps text, never
        // colour.
        oldLanguageView.setTextColor(ColorStateLists.createColorStateList(ResourceUtils.getColor(R.color.color_000000_alpha_64)));
        newLanguageView = (TextView) findViewById(R.id.new_language);
        newLanguageView.setTextColor(ColorStateLists.createColorStateList(ResourceUtils.getColor(R.color.color_000000_alpha_64)));
        backgroundView = (ImageView) findViewById(R.id.background);
        backgroundView.setImageDrawable(DesignDrawables.selectableDrawable(ResourceUtils.getDrawable(R.drawable.ic_nav_change_language), ResourceUtils.getColor(R.color.color_000000_alpha_64), 0, false));
        // Runs unanimated so the old view starts fully transparent rather than fading in from an
        // empty label.
        updateLanguage(LocalizedTextUtils.getLanguageLabel(CachedLoginInfo.getCurrentLanguageId(), CachedLoginInfo.getCurrentLanguageName()), false);
    }

    public void setLanguage(String newLanguage) {
        updateLanguage(newLanguage, true);
    }

    /**
     * Order matters: the old view receives the previous label before currentLanguage is
     * overwritten. Animated calls fade the old view from 1 to 0 and the new one from 0 to 1
     * together, at the default duration. Unanimated calls snap straight to those end alphas.
     */
    public void updateLanguage(String newLanguage, boolean isAnimated) {
        oldLanguageView.setText(currentLanguage);
        newLanguageView.setText(newLanguage);
        currentLanguage = newLanguage;
        if (isAnimated) {
            ObjectAnimator startTextAnimator = ObjectAnimator.ofFloat(oldLanguageView, View.ALPHA, 1.0f, 0.0f);
            ObjectAnimator endTextAnimator = ObjectAnimator.ofFloat(newLanguageView, View.ALPHA, 0.0f, 1.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(startTextAnimator, endTextAnimator);
            animatorSet.start();
        } else {
            oldLanguageView.setAlpha(0.0f);
            newLanguageView.setAlpha(1.0f);
        }
    }
}
