/*
 * Shows a user row's text in one line, then replaces it with a recommendation reason if one can be
 * built. The user's own text is set on the main thread right away. The reason is then built on a
 * background scheduler and applied on the main thread. The view's tag holds the bound user id, so
 * a result that arrives after the row has been rebound to someone else is dropped.
 */
package com.dalrario.kwik.search.user;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.util.ContactsUploader;
import com.dalrario.retrofit.utils.KwaiSchedulers;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

public class UserRecommendReasonPresenter extends BaseViewHolder<QUser> {
    private TextView reasonView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.reasonView = (TextView) getView().findViewById(R.id.text);
    }

    @Override
    @SuppressLint({"CheckResult"})
    protected void onModelBound(final QUser user, ItemBindParams itemBindParams) {
        super.onModelBound(user, itemBindParams);
        this.reasonView.setSingleLine();
        // Empty text both hides the view and clears it, so a recycled row never shows the previous
        // user's text.
        if (TextUtils.isEmpty(user.getUserText())) {
            this.reasonView.setVisibility(View.GONE);
            this.reasonView.setText("");
        } else {
            this.reasonView.setVisibility(View.VISIBLE);
            // Every run of whitespace, newlines included, becomes one space to suit the
            // single-line view; for example "hi\n\n  there" becomes "hi there".
            this.reasonView.setText(user.getUserText().replaceAll("\\s+", " "));
        }
        // The tag must be set before the async work starts, because applyRecommendText compares
        // the finished result against it.
        this.reasonView.setTag(user.getUserId());
        // Errors go to an empty consumer, so a failure leaves the text set above in place.
        Observable.fromCallable(() -> buildRecommendText(user)).subscribeOn(KwaiSchedulers.ASYNC)
                .observeOn(KwaiSchedulers.MAIN).subscribe(text -> applyRecommendText(user, text), Functions.emptyConsumer());
    }

    /**
     * Returns "" when there is no extra info. Otherwise it returns the recommend reason, and when
     * mOpenUserName resolves to a non-empty contact name it appends two spaces and that name, for
     * example "reason  Name". It runs off the main thread because it calls the contacts lookup.
     */
    private static String buildRecommendText(QUser user) {
        String sb = "";
        if (user.getExtraInfo() != null) {
            sb = user.getExtraInfo().mRecommendReason;
            if (!TextUtils.isEmpty(user.getExtraInfo().mOpenUserName)) {
                String openUserName = ContactsUploader.getContactName(user.getExtraInfo().mOpenUserName);
                if (!TextUtils.isEmpty(openUserName)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(sb);
                    stringBuilder.append("  ");
                    stringBuilder.append(openUserName);
                    sb = stringBuilder.toString();
                }
            }
        }
        return sb;
    }

    private void applyRecommendText(QUser user, String recommendText) {
        // Empty results are ignored, so the user's own text stays. A result is also ignored when
        // the tag no longer equals this user's id.
        if (!TextUtils.isEmpty(recommendText) && TextUtils.equals(String.valueOf(this.reasonView.getTag()), user.getUserId())) {
            this.reasonView.setVisibility(View.VISIBLE);
            this.reasonView.setText(recommendText);
        }
    }
}
