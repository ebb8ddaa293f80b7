/*
 * Drives the overflow menu on a feed card. Each model bind rebuilds a bottom menu whose items
 * depend on whether the viewer owns the feed, and a tap on the more icon logs the click and shows
 * the menu. Dislike and report first make sure the user is logged in, then continue from the login
 * result. Dislike sends negative feedback and posts a MessageHolder with the photo id, while
 * report opens a web page. Delete asks for confirmation, calls the delete API and, on success,
 * posts a FeedUpdateEvent for the feed.
 */
package com.dalrario.kwik.homepage.feed.presenter2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.dialog.BottomMenuDialog;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.holder.FeedUpdateEvent;
import com.dalrario.kwik.holder.MessageHolder;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.single.log.FeedLogger;
import com.dalrario.kwik.homepage.feed.util.FeedUrlUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.module.impl.webview.WebViewParams;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.retrofit.urls.UrlConstants;
import com.dalrario.kwik.retrofit.urls.UrlParams;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.utils.RetrofitSchedulers;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.ReportUtil;

import org.greenrobot.eventbus.EventBus;

public class FeedMorePresenter extends BaseViewHolder<Feed> {

    private ImageView moreButton;
    /**
     * Rebuilt on every model bind so the menu matches the current feed; onMoreClick builds a fresh
     * dialog from it each time the menu is shown.
     */
    private BottomMenuDialog.Builder menuBuilder;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        moreButton = (ImageView) findView(R.id.feed_more);
    }

    @Override
    protected void onModelBound(Feed model, ItemBindParams stackInfo) {
        super.onModelBound(model, stackInfo);
        if (!isModelBound()) {
            // The more icon is set only while isModelBound() is false.
            moreButton.setImageDrawable(DesignDrawables.selectableStateNoPress(R.drawable.ic_titlebar_more, R.color.color_9e9e9e, 0, false));
        }

        moreButton.setOnClickListener(this::onMoreClick);
        menuBuilder = new BottomMenuDialog.Builder();
        // Exactly one branch applies. The viewer's own feed offers only delete. A feed for which
        // FollowStateHelper.hasFollowOrPending is true offers only report. Any other feed offers
        // dislike, then report.
        if (isOwnFeed())
            menuBuilder.addItem(new BottomMenuDialog.MenuItem(R.string.delete));
        else if (isSpecialFeed())
            menuBuilder.addItem(new BottomMenuDialog.MenuItem(R.string.report));
        else
        {
            menuBuilder.addItem(new BottomMenuDialog.MenuItem(R.string.dislike));
            menuBuilder.addItem(new BottomMenuDialog.MenuItem(R.string.report));
        }
        menuBuilder.setMenuItemListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int id) {
                // Items are matched by their string resource id; delete goes straight to the
                // confirmation dialog without a log call.
                if (id == R.string.dislike) {
                    FeedLogger.logDislikeClick(getPosition(), FeedMorePresenter.this.getModel());
                    dislike();
                } else if (id == R.string.report) {
                    FeedLogger.logReportClick(getPosition(), FeedMorePresenter.this.getModel());
                    report();
                } else if (id == R.string.delete) {
                    showDeleteDialog();
                }
            }
        });
    }

    private void onMoreClick(View v) {
        FeedLogger.logMoreClick(getPosition(), getModel());
        // getActivity() must be an androidx.fragment.app.FragmentActivity, or this cast throws.
        DialogUtils.showFragment((androidx.fragment.app.FragmentActivity) getActivity(), menuBuilder.build());
    }

    void dislike() {
        // if not login then start login
        if (!Me.getInstance().isLoggedIn()) {
            // When the user is not logged in, the login flow starts, and sendDislike runs only
            // from onResultOk.
            ModuleLoader.getModule(LoginModuleBridge.class).login(getActivity(), 0, null, new ActivityResultCallback2() {
                @Override
                public void onResultOk(Intent data) {
                    sendDislike();
                }
            });
        } else {
            sendDislike();
        }
    }

    @SuppressLint("CheckResult")
    private void sendDislike() {
        // The result is observed on the main scheduler, so the toast and the event post run on the
        // UI thread; the returned Disposable is not kept, hence the CheckResult suppression.
        buildDislikeRequest(getModel())
                .observeOn(RetrofitSchedulers.mainScheduler)
                .subscribe(this::onDislikeSuccess, FeedMorePresenter::handleDislikeError);
    }

    private void onDislikeSuccess(CommonResponse response) {
        // Posts the photo id in a MessageHolder for other subscribers, then shows the success
        // toast.
        EventBus.getDefault().post(new MessageHolder(FeedUtils.getPhotoId(getModel())));
        ToastUtil.normal(getActivity().getString(R.string.dislike_feed_success_detail));
    }

    private static void handleDislikeError(Throwable throwable) {
        ErrorHandler.handleError(throwable);
    }

    private io.reactivex.Observable<CommonResponse> buildDislikeRequest(Feed feed) {
        // Sends mPhoto.mId, the pass-back mSourceType and mExpTag, plus a photo URL built with an
        // empty second argument; ResponseMapFunction maps the API response to the CommonResponse
        // type returned here.
        return ServiceRegistry.getApiService().sendNegativeFeedback(
                feed.mPhoto.mId,
                feed.mPassBack.mSourceType,
                FeedUrlUtils.buildPhotoUrl(feed, ""),
                feed.mPassBack.mExpTag)
                .map(new ResponseMapFunction<>());
    }


    void report() {
        if (!Me.getInstance().isLoggedIn()) {
            // Report follows the same login gate as dislike, with openReportPage run only from
            // onResultOk.
            ModuleLoader.getModule(LoginModuleBridge.class).login(getActivity(), 0, null, new ActivityResultCallback2() {
                @Override
                public void onResultOk(Intent data) {
                    openReportPage();
                }

            });
        } else {
            openReportPage();
        }
    }
    private void openReportPage() {
        WebViewParams webViewParams = new WebViewParams();
        // The current page's URL and page name are sent as refer and preRefer, so the activity
        // must be a HostActivity.
        webViewParams.refer = ((HostActivity) getActivity()).getUrl();
        webViewParams.preRefer = ((HostActivity) getActivity()).getPageName();
        webViewParams.sourceType = "photo";
        webViewParams.photoId = FeedUtils.getPhotoId(getModel());
        WebViewIntentParams params = new WebViewIntentParams(UrlParams.appendReportParams(UrlConstants.reportUrl, webViewParams), "ks://report");
        getActivity().startActivity(ModuleLoader.getModule(WebViewModuleBridge.class).buildIntent(params));
    }

    protected int getPosition() {
        // Extra 1 is unboxed to int, so a null extra throws NullPointerException.
        return (int) getExtra(1);
    }

    private boolean isOwnFeed() {
        // Compares the logged-in Me with the feed author after FollowStateHelper.toQUser converts
        // it; a match means only delete is offered.
        return Me.getInstance().equals(FollowStateHelper.toQUser(getModel().mUser));
    }

    private boolean isSpecialFeed() {
        return FollowStateHelper.hasFollowOrPending(getModel());
    }

    @SuppressLint("CheckResult")
    private void deleteFeed() {
        // Deletion needs both the author id and the photo id; as with dislike, the result is
        // handled on the main scheduler and the Disposable is not kept.
        ServiceRegistry.getApiService().deletePhoto(FeedUtils.getAuthorId(getModel()), FeedUtils.getPhotoId(getModel()))
                .observeOn(RetrofitSchedulers.mainScheduler)
                .subscribe(this::onDeleteSuccess, FeedMorePresenter::handleDeleteError);
    }

    private void onDeleteSuccess(ApiResponse apiResponse) {
        // On success, ReportUtil is called and a FeedUpdateEvent with code 6 is posted for the
        // model; no toast is shown here.
        ReportUtil.report(0, 1);
        EventBus.getDefault().post(new FeedUpdateEvent(getModel(), 6));
    }

    private static void handleDeleteError(Throwable throwable) {
        ErrorHandler.handleError(throwable);

    }



    public void showDeleteDialog() {
        // Only the positive button triggers deletion; with setCancelable(true), the dialog can
        // also be dismissed without deleting.
        DialogUtils.showFragment((androidx.fragment.app.FragmentActivity) getActivity(),
                new DesignAlertDialog.Builder()
                        .setCancelable(true)
                        .setTitle(com.dalrario.kwik.R.string.are_you_sure_to_remove)
                        .setPositiveColorRes(com.dalrario.kwik.R.color.color_e52556)
                        .setNegativeColorRes(com.dalrario.kwik.R.color.color_177fe2)
                        .setPositiveButton(com.dalrario.kwik.R.string.ok, (dialog) -> onDeleteConfirmed(dialog))
                        .build());
    }

    private void onDeleteConfirmed(DesignAlertDialog dialog) {
        // The dialog argument is not used; deleteFeed makes the API call.
        deleteFeed();
    }


}
