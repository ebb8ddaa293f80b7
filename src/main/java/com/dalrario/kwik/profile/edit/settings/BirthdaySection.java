/*
 * Runs the birthday row of the profile editor. The displayed date comes from a UserProfile fetched
 * in onModelBound. Tapping the row opens a date picker seeded from that profile, or from now, and
 * capped at the current time. A chosen date is shown at once but kept only in selectedBirthday as
 * epoch seconds. isBirthdayChanged compares it with the loaded profile, and saveBirthday sends it
 * with a request that blocks the calling thread. After a successful save it reports and posts an
 * empty FileHolder.
 */
package com.dalrario.kwik.profile.edit.settings;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.holder.FileHolder;
import com.dalrario.kwik.log.LegacyLog;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.UserProfileResponse;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.api.ProfileApi;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.ReportUtil;
import com.dalrario.util.ViewUtils;
import com.dalrario.util.ReflectionUtils;

import io.reactivex.internal.functions.Functions;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

public class BirthdaySection extends ProfileItemPresenter {
    private TextView birthdayView;
    /**
     * Epoch seconds as a decimal string, set only by onDateSet; it stays null until the user picks
     * a date, and while null isBirthdayChanged returns false.
     */
    private String selectedBirthday;
    /**
     * Null until the profile request succeeds; that request's errors are swallowed, so it can stay
     * null for the life of the screen.
     */
    private UserProfile userProfile;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.birthdayView = (TextView) getView().findViewById(R.id.birthday_tv);
        getView().setOnClickListener(view -> showBirthdayPicker(view));
    }

    private void showBirthdayPicker(View view) {
        Calendar calendar = Calendar.getInstance();
        if (!(this.userProfile == null || TextUtils.isEmpty(this.userProfile.mBirthday))) {
            // mBirthday holds epoch seconds as a string, so it is multiplied by 1000 to get
            // milliseconds; a non-numeric value throws NumberFormatException here.
            calendar.setTimeInMillis(Long.valueOf(this.userProfile.mBirthday).longValue() * 1000);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(getAndroidContext(), R.style.DatePickerDialogTheme,
                (picker, year, month, dayOfMonth) -> onDateSet(picker, year, month, dayOfMonth),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The upper bound is the moment the dialog opens, so future dates cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        DialogUtils.showDialog((HostActivity) getAndroidContext(), datePickerDialog);
        // Runs styleDatePicker on every global layout of the dialog window, so year items created
        // after the first layout are adjusted too; nothing here removes the listener.
        datePickerDialog.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> styleDatePicker(datePickerDialog));
    }

    private void onDateSet(DatePicker v, int year, int month, int dayOfMonth) {
        // Starts from now and overwrites only year, month and day, so the time of day at the
        // moment of picking stays in the stored value.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        this.birthdayView.setText(formatBirthday(calendar.getTimeInMillis()));
        // Integer division drops the milliseconds: 951753600123 ms is stored as "951753600".
        this.selectedBirthday = String.valueOf(calendar.getTimeInMillis() / 1000);
    }

    // Swaps the "%d" placeholder for "%s" in the selected-item text of the picker's year entries.
    private static void styleDatePicker(DatePickerDialog dialog) {
        for (View v : ViewUtils.findViewsByClassName(dialog.getWindow().getDecorView(), "android.widget.TextViewWithCircularIndicator")) {
            String itemIsSelectedText = (String) ReflectionUtils.getField(v, "mItemIsSelectedText");
            if (!TextUtils.isEmpty(itemIsSelectedText)) {
                ReflectionUtils.setField(v, "mItemIsSelectedText", itemIsSelectedText.replace("%d", "%s"));
            }
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onModelBound(Object o, Object o1) {
        super.onModelBound(o, o1);
        refreshBirthdayText();
        // The result is observed on the main thread, where the TextView is updated. Errors go to
        // an empty consumer, so a failed load leaves the text and userProfile unchanged.
        ProfileApi.getApi().getUserProfile(Me.get().getId()).map(new ResponseMapFunction<>())
                .observeOn(KwaiSchedulers.MAIN).subscribe(response -> onProfileLoaded(response), Functions.emptyConsumer());
    }

    private void onProfileLoaded(UserProfileResponse response) {
        this.userProfile = response.mUserProfile;
        refreshBirthdayText();
    }

    private void refreshBirthdayText() {
        // With no profile loaded yet this leaves the text untouched, so the first call from
        // onModelBound normally changes nothing.
        if (this.userProfile != null) {
            if (TextUtils.isEmpty(this.userProfile.mBirthday)) {
                this.birthdayView.setText("");
            } else {
                this.birthdayView.setText(formatBirthday(1000 * Long.valueOf(this.userProfile.mBirthday).longValue()));
            }
        }
    }

    private String formatBirthday(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        StringBuilder builder = new StringBuilder();
        builder.append(year).append("-");
        // Month and day are zero-padded to two digits: month 3 and day 7 come out as "-03-07",
        // while month 11 and day 25 come out as "-11-25".
        if (month >= 10) {
            builder.append(month);
        } else {
            builder.append("0").append(month);
        }
        builder.append("-");
        if (day >= 10) {
            builder.append(day);
        } else {
            builder.append("0").append(day);
        }
        return builder.toString();
    }

    /**
     * The posted FileHolder has no file, so AvatarSection's subscriber ignores it.
     */
    private void notifyProfileUpdated() {
        ReportUtil.report(0, 1);
        EventBus.getDefault().post(new FileHolder());
    }

    public boolean isBirthdayChanged() {
        // An empty selection means nothing was picked. Otherwise the selection is compared with
        // the loaded profile's value, or with the empty string when no profile has loaded.
        if (!TextUtils.isEmpty(this.selectedBirthday) && !TextUtils.equals(this.selectedBirthday, this.userProfile == null ? "" : this.userProfile.mBirthday)) {
            return true;
        }
        return false;
    }

    @SuppressLint("CheckResult")
    public void saveBirthday() {
        if (!TextUtils.isEmpty(this.selectedBirthday) && !TextUtils.equals(this.selectedBirthday, this.userProfile == null ? "" : this.userProfile.mBirthday)) {
            try {
                // blockingFirst waits on the calling thread for the reply. Any error it throws
                // goes to the catch below, so notifyProfileUpdated runs only after success.
                ServiceRegistry.getApiService().modifyBirthday(this.selectedBirthday).blockingFirst();
                notifyProfileUpdated();
            } catch (Throwable th) {
                LegacyLog.logError("birthdayTs", th);
                ErrorHandler.handleError(th);
            }
        }
    }
}
