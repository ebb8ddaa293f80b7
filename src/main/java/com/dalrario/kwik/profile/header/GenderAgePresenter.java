/*
 * Shows one badge that combines a gender icon with the user's age. bindGenderAge picks one of four
 * cases from whether a usable birthday and a gender exist. Both gender: icon, coloured background
 * and age. Birthday only: neutral background, no icon, just the age. Gender only: icon and
 * background with empty text. Neither: the view is hidden. computeAge turns the birthday into
 * whole years, and hasBirthday accepts a birthday only if it is non-empty and gives an age of zero
 * or more.
 */
package com.dalrario.kwik.profile.header;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.profile.ProfileViewHelper;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;

import java.util.Calendar;
import java.util.Date;

public class GenderAgePresenter extends ProfilePresenter {
    TextView genderAgeView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.genderAgeView = (TextView) getView();
    }

    /**
     * The four checks below cover every mix of the two flags, so exactly one of them sets the
     * view's state.
     */
    private void bindGenderAge(QUser user, UserProfile userProfile) {
        if (userProfile == null) {
            // Without a profile there is no birthday to show.
            this.genderAgeView.setVisibility(View.GONE);
            return;
        }
        // Both icons are sized up front because setCompoundDrawables draws with the drawable's
        // bounds; 16dp squares here.
        Drawable male = ResourceUtils.getDrawable(R.drawable.ic_universal_man);
        Drawable female = ResourceUtils.getDrawable(R.drawable.ic_universal_women);
        int iconSize = DensityUtils.dpToPx(16.0f);
        male.setBounds(0, 0, iconSize, iconSize);
        female.setBounds(0, 0, iconSize, iconSize);
        // Birthday and gender: the male or female colour and icon, 4dp between icon and age text.
        if (hasBirthday(userProfile) && hasGender(user)) {
            this.genderAgeView.setVisibility(View.VISIBLE);
            this.genderAgeView.setCompoundDrawablePadding(DensityUtils.dpToPx(4.0f));
            if (user.isMale()) {
                ProfileViewHelper.setAltTextRoundedBackground(this.genderAgeView, R.color.color_177fe2_alpha_87, ResourceUtils.getPixelSize(R.dimen.profile_sex_age_bg_radius));
                this.genderAgeView.setCompoundDrawables(male, null, null, null);
            } else if (user.isFemale()) {
                ProfileViewHelper.setAltTextRoundedBackground(this.genderAgeView, R.color.color_e52556_alpha_87, ResourceUtils.getPixelSize(R.dimen.profile_sex_age_bg_radius));
                this.genderAgeView.setCompoundDrawables(female, null, null, null);
            }
            this.genderAgeView.setText(String.valueOf(computeAge(userProfile)));
        }
        // Birthday but no gender: neutral background, no padding and no icons, only the age.
        if (hasBirthday(userProfile) && !hasGender(user)) {
            this.genderAgeView.setVisibility(View.VISIBLE);
            ProfileViewHelper.setAltTextRoundedBackground(this.genderAgeView, R.color.color_000000_alpha_87, ResourceUtils.getPixelSize(R.dimen.profile_sex_age_bg_radius));
            this.genderAgeView.setCompoundDrawablePadding(DensityUtils.dpToPx(0.0f));
            this.genderAgeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            this.genderAgeView.setText(String.valueOf(computeAge(userProfile)));
        }
        // Gender but no birthday: the gender colour and icon with empty text.
        if (!hasBirthday(userProfile) && hasGender(user)) {
            this.genderAgeView.setVisibility(View.VISIBLE);
            this.genderAgeView.setCompoundDrawablePadding(DensityUtils.dpToPx(0.0f));
            if (user.isMale()) {
                ProfileViewHelper.setAltTextRoundedBackground(this.genderAgeView, R.color.color_177fe2_alpha_87, ResourceUtils.getPixelSize(R.dimen.profile_sex_age_bg_radius));
                this.genderAgeView.setCompoundDrawables(male, null, null, null);
            } else if (user.isFemale()) {
                ProfileViewHelper.setAltTextRoundedBackground(this.genderAgeView, R.color.color_e52556_alpha_87, ResourceUtils.getPixelSize(R.dimen.profile_sex_age_bg_radius));
                this.genderAgeView.setCompoundDrawables(female, null, null, null);
            }
            this.genderAgeView.setText("");
        }
        // With neither, the view is hidden; the other cases set it visible again on a later bind.
        if (!hasBirthday(userProfile) && !hasGender(user)) {
            this.genderAgeView.setVisibility(View.GONE);
        }
    }

    private int computeAge(UserProfile userProfile) {
        // A missing or empty birthday gives an age of 0.
        if (userProfile == null || TextUtils.isEmpty(userProfile.mBirthday)) {
            return 0;
        }
        // The birthday is stored in seconds.
        long birth = Long.parseLong(userProfile.mBirthday) * 1000;
        Calendar calendar = Calendar.getInstance();
        Calendar birthCalendar = Calendar.getInstance();
        // A stored birthday of 0 also gives age 0 rather than an age counted from the epoch.
        if (birth == 0) {
            return 0;
        }
        calendar.setTime(new Date());
        birthCalendar.setTimeInMillis(birth);
        // Born on day 200 of 2000 and today day 150 of 2024
        // gives 24 - 1 = 23.
        int age = calendar.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR);
        // The age drops by one only when today's day of the year is earlier than the birth day of
        // the year.
        if (calendar.get(Calendar.DAY_OF_YEAR) < birthCalendar.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    private boolean hasGender(QUser user) {
        return user != null && (user.isMale() || user.isFemale());
    }

    private boolean hasBirthday(UserProfile userProfile) {
        // Each call parses the birthday again through computeAge. A birthday in the future gives a
        // negative age, for example -1, and then counts as no birthday.
        return userProfile != null && !TextUtils.isEmpty(userProfile.mBirthday) && computeAge(userProfile) >= 0;
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        // Visibility is left as it is; the next bindUserData call sets it.
        this.genderAgeView.setBackground(null);
        this.genderAgeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        this.genderAgeView.setText("");
    }

    @Override
    protected void bindUserData(QUser user, UserProfile userProfile) {
        bindGenderAge(user, userProfile);
    }
}
