/*
 * Removes the bound user from the list after a confirmation dialog and a server request. The view
 * bind shows the delete icon, and each model bind resets its drawable and click handler. A click
 * opens a dialog: cancel only dismisses, while the positive button dismisses and sends a
 * followUser request with operation 3. On success, the model is dropped from the adapter and the
 * page loader; on failure, the error observer handles the error. Status codes are logged at the
 * start, on success and on failure.
 */
package com.dalrario.kwik.follow.list;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;


import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.follow.api.FollowApiHolder;
import com.dalrario.kwik.follow.log2.FollowReportLogger;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.pymk.recommend.RecommendFriendsFragment;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.ReportUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class RemoveFollowerPresenter extends BaseViewHolder<QUser> {
    private ImageView deleteButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // The button is found under the bound view and made visible once here; nothing in this
        // class hides it again.
        this.deleteButton = (ImageView) getView().findViewById(R.id.iv_delete);
        this.deleteButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onModelBound(QUser user, ItemBindParams params) {
        super.onModelBound(user, params);
        this.deleteButton.setImageDrawable(DesignDrawables.selectableStateNoPress(R.drawable.ic_community_more_action, R.color.color_000000, 0, false));
        // The listener reads getModel() only when clicked, so it acts on whichever user is bound
        // at that moment.
        this.deleteButton.setOnClickListener(view -> onDeleteClick(view));
    }

    private void onDeleteClick(View view) {
        showRemoveDialog();
    }

    void showRemoveDialog() {
        // Only the title takes an argument, the user's name; the other strings are formatted with
        // no arguments. Cancel dismisses; the positive button dismisses and then removes.
        DialogUtils.showFragment(getActivity(), new DesignAlertDialog.Builder().setTitle(ResourceUtils.getFormattedString(R.string.sure_to_remove_xx, getModel().getName())).setMessage(ResourceUtils.getFormattedString(R.string.remove_follower_desc, new Object[0])).setNegativeButton(ResourceUtils.getFormattedString(R.string.cancel, new Object[0]), dialog -> onCancelClick(dialog)).setNegativeColorRes(R.color.color_177fe2).setPositiveButton(ResourceUtils.getFormattedString(R.string.remove_fans, new Object[0]), dialog -> onRemoveClick(dialog)).setPositiveColorRes(R.color.color_e52556).build());
    }

    private static void onCancelClick(DesignAlertDialog designAlertDialog) {
        designAlertDialog.dismiss();
    }

    private void onRemoveClick(DesignAlertDialog designAlertDialog) {
        designAlertDialog.dismiss();
        removeFollower();
    }

    /**
     * The Disposable returned by subscribe is not stored; the CheckResult lint warning is
     * suppressed for that.
     */
    @SuppressLint({"CheckResult"})
    private void removeFollower() {
        // Status 1 is logged before the request is sent, whatever its result.
        FollowReportLogger.reportEvent(1);
        HostActivity hostActivity = (HostActivity) getActivity();
        // The response is mapped through ResponseMapFunction and delivered on the main scheduler.
        // The stream is bound to end at the fragment's DESTROY_VIEW so no callback touches a
        // destroyed view, and it is wrapped in the loading transformer. Errors reach handleError,
        // which runs the default handling and then logs status 8.
        FollowApiHolder.getApi().followUser(getModel().getUserId(), getModel().getKwaiId(), 3, null, hostActivity.getPageUrl(), hostActivity.getReferer()).map(new ResponseMapFunction<>()).observeOn(KwaiSchedulers.MAIN).compose(getContext2().getFragment().bindUntilEvent(FragmentEvent.DESTROY_VIEW)).compose(new RxLoadingTransformer<>()).subscribe(response -> onRemoveSuccess(response), new ApiErrorObserver() {
            @Override
            public void handleError(Throwable throwable) {
                super.handleError(throwable);
                FollowReportLogger.reportEvent(8);
            }
        });
    }

    private void onRemoveSuccess(CommonResponse commonResponse) {
        // The list is updated before status 7 is logged.
        refreshListAfterRemove();
        FollowReportLogger.reportEvent(7);
    }

    void refreshListAfterRemove() {
        ReportUtil.report(0, 1);
        BaseRecyclerFragment baseRecyclerFragment = (BaseRecyclerFragment) getContext2().getFragment();
        // With no fragment, no list change is made.
        if (baseRecyclerFragment != null) {
            BaseRecyclerAdapter adapter = baseRecyclerFragment.getAdapter2();
            // The model is removed from both the adapter's shown items and the page loader, so the
            // two stay in agreement.
            adapter.removeItem(getModel());
            baseRecyclerFragment.getPageLoader().remove(getModel());
            EmptyTipsFactory tipsHelper = baseRecyclerFragment.getTipsHelper();
            // The instanceof check also rules out null. With such a helper, an emptied list
            // triggers a full refresh and returns; otherwise the empty tips are hidden.
            if (tipsHelper != null && (tipsHelper instanceof RecommendFriendsFragment)) {
                if (adapter.isEmpty()) {
                    baseRecyclerFragment.refresh();
                    return;
                }
                tipsHelper.hideEmpty();
            }
        }
    }
}
