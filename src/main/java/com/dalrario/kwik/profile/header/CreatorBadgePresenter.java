/*
 * Shows a creator badge in a TextView for users whose grade is nonzero, and opens the level page
 * in a web view when tapped. The grade comes from the bound profile when there is one, and from
 * the user otherwise. A nonzero grade sets the label, an optional level icon on the left, an arrow
 * on the right and a gradient background built from the grade's colours. A zero grade, and every
 * clearContent call, empty the view through clearCreatorBadge.
 */
package com.dalrario.kwik.profile.header;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.log.ProfileLogger;
import com.dalrario.kwik.retrofit.urls.UrlConstants;
import com.dalrario.kwik.util.AvatarRingUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;

public class CreatorBadgePresenter extends ProfilePresenter {
    private TextView creatorView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.creatorView = (TextView) findView(R.id.tv_creator);
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        clearCreatorBadge();
    }

    @Override
    protected void bindUserData(QUser user, UserProfile userProfile) {
        int profileGrade;
        // With no user the view keeps whatever it showed before.
        if (user == null) {
            return;
        }
        if (userProfile != null) {
            profileGrade = userProfile.mProfile.mGrade;
        } else {
            profileGrade = user.getGrade();
        }
        // Grade 0 means no badge; any other grade, for example 3, draws the badge and logs a show
        // event.
        if (profileGrade != 0) {
            this.creatorView.setText(R.string.creator);
            Drawable rightDrawable = ResourceUtils.getDrawable(R.drawable.ic_universal_arrow_right);
            int iconSize = DensityUtils.dpToPx(16.0f);
            // setCompoundDrawables draws each drawable with its own bounds, so both icons are
            // sized here: 16dp for the arrow and 18dp for the level icon.
            rightDrawable.setBounds(0, 0, iconSize, iconSize);
            int badgeResId = AvatarRingUtil.getLevelBadgeRes(profileGrade);
            Drawable badgeDrawable = null;
            // A resource id of 0 means the grade has no icon, so the left slot stays null and only
            // text and arrow appear.
            if (badgeResId != 0) {
                badgeDrawable = ResourceUtils.getDrawable(badgeResId);
                int levelIconSize = DensityUtils.dpToPx(18.0f);
                badgeDrawable.setBounds(0, 0, levelIconSize, levelIconSize);
            }
            this.creatorView.setCompoundDrawablePadding(DensityUtils.dpToPx(2.0f));
            this.creatorView.setCompoundDrawables(badgeDrawable, null, rightDrawable, null);
            this.creatorView.setBackground(DesignDrawables.gradientFill(AvatarRingUtil.getLevelGradientColors(profileGrade), 50, GradientDrawable.Orientation.LEFT_RIGHT));
            ProfileLogger.logCreatorShow();
            this.creatorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileLogger.logCreatorClick();
                    WebViewIntentParams params = new WebViewIntentParams(UrlConstants.levelShowUrl);
                    // The web view intent comes from the module loader, built around the fixed
                    // level page URL.
                    CreatorBadgePresenter.this.getAndroidContext().startActivity(ModuleLoader.getModule(WebViewModuleBridge.class).buildIntent(params));
                }
            });
            return;
        }
        clearCreatorBadge();
    }

    /**
     * Nulls remove both icons and the empty string removes the label; the click listener is not
     * touched here.
     */
    private void clearCreatorBadge() {
        this.creatorView.setCompoundDrawables(null, null, null, null);
        this.creatorView.setBackground(null);
        this.creatorView.setText("");
    }
}
