/*
 * Keeps an in-progress recording draft as JSON in RecordPrefs and offers to resume it.
 * persistDraft saves or clears the draft on a background scheduler, depending on whether its
 * project is valid. checkRecoverable checks the stored draft in the background and, on the main
 * thread, shows a non-cancelable dialog: OK opens RecordActivity and Cancel clears the draft. With
 * nothing to recover, the draft is cleared at once.
 */
package com.dalrario.kwik.record.util;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;

import com.dalrario.kwik.RecordPrefs;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.module.impl.record.RecordIntentParams;
import com.dalrario.kwik.record.R;
import com.dalrario.kwik.record.RecordActivity;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.DialogUtils;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

public final class RecordLauncher {
    /**
     * Always returns a draft: empty or unparseable JSON gives a new one, and a parse failure also
     * clears the stored copy.
     */
    public static RecordDraft loadRecordFromDraft() {
        String json = RecordPrefs.getRecordProject();
        if (!TextUtils.isEmpty(json)) {
            try {
                return GsonHolder.JsonDataParser.fromJson(json, RecordDraft.class);
            } catch (Exception err) {
                ErrorReporter.report(err);
                clearDraft();
                return new RecordDraft();
            }
        }
        return new RecordDraft();
    }

    public static void clearDraft() {
        RecordPrefs.clearRecordProject();
    }

    /**
     * Fire-and-forget: both consumers are empty, so the result and any error are dropped.
     */
    @SuppressLint("CheckResult")
    public static void persistDraft(RecordDraft draft) {
        Observable.fromCallable(() -> saveDraftIfValid(draft))
                .subscribeOn(AppSchedulers.ASYNC)
                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }

    /**
     * An invalid project erases the stored draft instead of saving it; the Boolean only gives
     * fromCallable a non-null value.
     */
    private static Boolean saveDraftIfValid(RecordDraft draft) {
        if (draft.mVideoProject.isValid()) {
            RecordPrefs.setRecordProject(GsonHolder.JsonDataParser.toJson(draft));
        } else {
            RecordPrefs.clearRecordProject();
        }
        return Boolean.TRUE;
    }

    public static void checkRecoverable() {
        Observable.fromCallable(() -> hasRecoverableDraft())
                .subscribeOn(AppSchedulers.ASYNC)
                .observeOn(AppSchedulers.MAIN)
                .subscribe(canRecover -> promptRecover(canRecover), ErrorReporter::report);
    }

    /**
     * Empty prefs answer false without parsing; otherwise the draft must parse and have a
     * non-null, valid project.
     */
    private static Boolean hasRecoverableDraft() {
        String json = RecordPrefs.getRecordProject();
        if (TextUtils.isEmpty(json)) {
            return Boolean.FALSE;
        }

        RecordDraft draft = loadRecordFromDraft();
        return draft.mVideoProject != null && draft.mVideoProject.isValid() ? Boolean.TRUE : Boolean.FALSE;
    }

    private static void promptRecover(Boolean canRecover) {
        if (canRecover) {
            // The activity is read once, when the dialog is built, and the OK action reuses it.
            final HostActivity activity = Activities.getCurrentActivity();
            DesignAlertDialog dialog = new DesignAlertDialog.Builder()
                    .setCancelable(false)
                    .setTitle(R.string.record_recover_prompt)
                    .setPositiveButton(R.string.ok, dialog1 -> openRecordActivity(activity, dialog1))
                    .setNegativeButton(R.string.cancel, dialog1 -> onRecoverCancel(dialog1))
                    .build();
            DialogUtils.showFragment(activity, dialog);
        } else {
            clearDraft();
        }
    }

    /**
     * Launches with origin "home"; the stored draft is not cleared here.
     */
    private static void openRecordActivity(HostActivity activity, DesignAlertDialog dialog1) {
        Intent intent = new Intent(Activities.getContext(), RecordActivity.class);
        intent.putExtra("record_intent_params", new RecordIntentParams("home"));
        activity.startActivity(intent);
    }

    /**
     * Declining recovery discards the stored draft.
     */
    private static void onRecoverCancel(DesignAlertDialog dialog) {
        clearDraft();
    }
}
