/*
 * Shows why a user is recommended in a single-line text view. A bind first shows the user's text
 * with runs of whitespace collapsed, or hides the view when that text is empty. It then tags the
 * view with the user ID and builds a reason off the main thread. The result replaces the text only
 * if the view still carries the same user's tag. Errors from the background step are dropped.
 */
package com.dalrario.kwik.pymk.recommend.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.pymk.R;
import com.dalrario.kwik.util.ContactsUploader;
import com.dalrario.retrofit.utils.KwaiSchedulers;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

public class RecommendReasonPresenter extends BaseViewHolder<QUser> {

    private TextView reasonView;
    @Override
    protected void onViewBound() {
        super.onViewBound();
        reasonView = (TextView) getView().findViewById(R.id.text);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onModelBound(QUser user, ItemBindParams params) {
        super.onModelBound(user, params);

        reasonView.setSingleLine();
        if (TextUtils.isEmpty(user.getUserText())) {
            reasonView.setVisibility(View.GONE);
            reasonView.setText("");
        } else {
            reasonView.setVisibility(View.VISIBLE);
            // Example: two words separated by a line break and several spaces come out separated
            // by one space.
            reasonView.setText(user.getUserText().replaceAll("\\s+", " "));
        }

        // The tag records which user the view now belongs to, for the check in
        // showRecommendReason.
        reasonView.setTag(user.getUserId());

        // The contact lookup runs on the async scheduler and the result comes back on the main
        // scheduler. If the reason is null, fromCallable signals an error, which the empty
        // consumer ignores, so the text set above stays.
        Observable.fromCallable(() -> getRecommendReason(user))
                .subscribeOn(KwaiSchedulers.ASYNC)
                .observeOn(KwaiSchedulers.MAIN)
                .subscribe(s -> showRecommendReason(user, s), Functions.emptyConsumer());
    }

    private static String getRecommendReason(QUser user) {
        String reason = "";
        if (user.getExtraInfo() != null) {
            reason = user.getExtraInfo().mRecommendReason;

            if (!TextUtils.isEmpty(user.getExtraInfo().mOpenUserName)) {
                String userName = ContactsUploader.getContactName(user.getExtraInfo().mOpenUserName);
                if (!TextUtils.isEmpty(userName)) {
                    // Example: a reason "Friend" with contact name "X" gives "Friend  X", with two
                    // spaces between.
                    reason += "  " + userName;
                }
            }
        }
        return reason;
    }

    private void showRecommendReason(QUser user, String reason) {
        // The view may have been rebound to another user while the reason was loading.
        if (!TextUtils.isEmpty(reason) &&
                TextUtils.equals(String.valueOf(reasonView.getTag()), user.getUserId())) {
            reasonView.setVisibility(View.VISIBLE);
            reasonView.setText(reason);
        }
    }
}
