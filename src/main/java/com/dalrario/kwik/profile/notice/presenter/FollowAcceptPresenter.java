package com.dalrario.kwik.profile.notice.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.entity.Notice;
import com.dalrario.kwik.log.LegacyLog;
import com.dalrario.kwik.profile.ProfileViewHelper;
import com.dalrario.kwik.profile.log.NotificationLogger;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.DensityUtils;


/**
 * Shows an Accept button for follow requests (type 8) and accepts them on tap.
 */
public class FollowAcceptPresenter extends BaseViewHolder<Notice> {

    TextView actionView;

    @Override
    protected void onModelBound(Notice item, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(item, params);
        actionView = (TextView) getView();
        if (item.getType() == 8) {
            // Statuses 10 and 12 show Accept and 11 shows Accepted. Any other status leaves the
            // view exactly as the last bind left it.
            switch (item.getStatus()) {
                case 10:
                case 12:
                    ProfileViewHelper
                        .setTextRoundedBackground(actionView, R.color.color_177fe2, DensityUtils.dpToPx(4));
                    actionView.setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
                    actionView.setText(ResourceUtils.getString(R.string.accept));
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setOnClickListener((v) -> onActionClick(item, v));
                    break;
                case 11:
                    ProfileViewHelper
                        .setTextRoundedBackground(actionView, R.color.color_f5f5f5, DensityUtils.dpToPx(4));
                    actionView.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_54));
                    actionView.setText(ResourceUtils.getString(R.string.accepted));
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setOnClickListener(null);
                    break;
            }
        } else {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
        }
    }

    private void onActionClick(Notice item, View v) {
        accept(item);
    }

    @SuppressLint("CheckResult")
    void accept(final Notice item) {
        if (item == null) {
            return;
        }
        // The old type and status are saved so a failed request can restore them.
        int orirType = item.getType();
        int orirStatus = item.getStatus();
        item.setType(8);
        item.setStatus(11); // Set status to accepted notice type
        // Marks the row accepted before the request returns. The error handler rolls this back.
        ((BaseRecyclerFragment) getFragment()).getRecyclerView().getAdapter().notifyItemChanged(getCount());
        final RxLoadingTransformer.LoadingOptions builder = new RxLoadingTransformer.LoadingOptions(getActivity())
            .setMessageResId(R.string.saving);

        ServiceRegistry.getApiService().acceptFollow(item.getRequestId())
            .observeOn(KwaiSchedulers.MAIN)
            .compose(new RxLoadingTransformer<ApiResponse>(builder))
            .filter(this::canRefreshAfterAccept)
            .subscribe(this::onAcceptSuccess, (error) -> onAcceptError(item, orirType, orirStatus, error));
    }

    private boolean canRefreshAfterAccept(ApiResponse response) {
        BaseRecyclerFragment fragment = (BaseRecyclerFragment) getFragment();
        return fragment.hasMore() && !fragment.isLoading();
    }

    private void onAcceptSuccess(ApiResponse response) {
        NotificationLogger.logNotificationEntry();
        BaseRecyclerFragment fragment = (BaseRecyclerFragment) getFragment();
        fragment.refresh();
    }

    private void onAcceptError(Notice item, int oriType, int orStatus, Throwable error) {
        LegacyLog.logError("followaccept", error);
        ErrorHandler.handleError(error);
        //rollback
        item.setType(oriType);
        item.setStatus(orStatus);
        // getPosition is read again here, so a row that moved meanwhile may refresh the wrong
        // position.
        ((BaseRecyclerFragment) getFragment()).getRecyclerView().getAdapter().notifyItemChanged(getCount());
    }
}
