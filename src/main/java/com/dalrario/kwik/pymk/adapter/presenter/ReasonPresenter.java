/*
 * Shows the reason line on a user row in two stages. On bind it shows the user's own text at once,
 * or hides the view when that text is empty. It then builds a recommendation reason off the main
 * thread. That reason replaces the text only if it is non-empty and the view still carries the
 * same user id in its tag. The tag is what links the two stages when the row is rebound during
 * loading.
 */
package com.dalrario.kwik.pymk.adapter.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.pymk.R;
import com.dalrario.kwik.util.ContactsUploader;
import com.dalrario.retrofit.utils.KwaiSchedulers;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

public class ReasonPresenter extends BaseViewHolder<QUser> {
    private TextView reasonView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // The lookup is inside this presenter's own view, not the whole row.
        this.reasonView = (TextView) getView().findViewById(R.id.text);
    }

    @Override
    @SuppressLint({"CheckResult"})
    protected void onModelBound(final QUser model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        // Runs of whitespace collapse to one space to suit the single line. Empty text hides the
        // view.
        this.reasonView.setSingleLine();
        if (TextUtils.isEmpty(model.getUserText())) {
            this.reasonView.setVisibility(View.GONE);
            this.reasonView.setText("");
        } else {
            this.reasonView.setVisibility(View.VISIBLE);
            this.reasonView.setText(model.getUserText().replaceAll("\\s+", " "));
        }
        // The tag is set before the background work starts, so showReason can tell whether the row
        // was rebound since.
        this.reasonView.setTag(model.getUserId());
        // The reason is built on the async scheduler and shown on the main one. Errors are
        // dropped, leaving the first-stage text in place.
        Observable.fromCallable(() -> buildReason(model)).subscribeOn(KwaiSchedulers.ASYNC).observeOn(KwaiSchedulers.MAIN).subscribe(reason -> showReason(model, reason), Functions.emptyConsumer());
    }

    private static String buildReason(QUser model) {
        String userReason = "";
        if (model.getExtraInfo() != null) {
            // With no extra info the reason stays empty, and showReason then changes nothing.
            userReason = model.getExtraInfo().mRecommendReason;
            if (!TextUtils.isEmpty(model.getExtraInfo().mOpenUserName)) {
                // The contact-name lookup runs on the async scheduler because this method runs
                // inside fromCallable.
                String openUserName = ContactsUploader.getContactName(model.getExtraInfo().mOpenUserName);
                if (!TextUtils.isEmpty(openUserName)) {
                    // Example: reason R and contact name N give "R  N", joined by two spaces; an
                    // empty contact name leaves just R.
                    userReason = userReason + "  " + openUserName;
                }
            }
        }
        return userReason;
    }

    private void showReason(QUser model, String reason) {
        // The view may have been rebound to another user while the reason was loading.
        if (!TextUtils.isEmpty(reason) && TextUtils.equals(String.valueOf(this.reasonView.getTag()), model.getUserId())) {
            this.reasonView.setVisibility(View.VISIBLE);
            this.reasonView.setText(reason);
        }
    }
}
