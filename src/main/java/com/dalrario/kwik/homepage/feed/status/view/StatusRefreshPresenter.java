/*
 * Loads the header's status items and broadcasts them. On the first model bind it registers as a
 * page listener on the model's fragment, watches fragment resumes for a change in storage
 * permission, and starts a load; status events received once the model is bound trigger another
 * load. Each load runs StatusHeaderLoader on a background scheduler and posts a StatusItemsEvent
 * on the main thread, which the preview and tips presenters consume. onDestroy undoes the
 * registrations and disposes the last load.
 */
package com.dalrario.kwik.homepage.feed.status.view;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.homepage.feed.status.data.StatusHeaderLoader;
import com.dalrario.kwik.homepage.feed.status.view.event.StatusItemsEvent;
import com.dalrario.kwik.module.impl.status.StatusHeaderItem;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.status.event.StatusFeedsEvent;
import com.dalrario.kwik.status.event.StatusFlagEvent;
import com.dalrario.kwik.status.event.StatusIdEvent;
import com.dalrario.kwik.status.event.StatusRefreshEvent;
import com.dalrario.kwik.status.event.StatusSyncEvent;
import com.dalrario.kwik.status.event.StatusUpdateEvent;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.networking.page.PageListener;
import com.dalrario.retrofit.utils.RxSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatusRefreshPresenter extends Presenter<Object,StatusHeaderModel> implements PageListener {
    private Disposable disposable;
    private FragmentManager.FragmentLifecycleCallbacks pageListener = new FragmentManager.FragmentLifecycleCallbacks()
    {
        // Holds the storage permission state last seen, starting from its value when the presenter
        // is built.
        private boolean loggedIn = PermissionChecker.hasStoragePermissions();

        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment f) {
            super.onFragmentResumed(fm, f);
            boolean newState = PermissionChecker.hasStoragePermissions();
            // Reloads only when permission changed since the last check, for example when it was
            // granted in settings and the user comes back; an unchanged state does nothing.
            if(newState != loggedIn){
                loggedIn = newState;
                loadHeaderItems();
            }
        }
    };

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // Registered at view bind, before the model, so events can arrive early; refreshIfLoggedIn
        // ignores them until the model is bound.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onModelBound(Object model, StatusHeaderModel callerContext) {
        super.onModelBound(model, callerContext);
        if(!isModelBound()){
            // callerContext.fragment must be set, as both fragments do in setupRecyclerView, and
            // getFragmentManager() must be non-null at this point.
            callerContext.fragment.addPageListener(this);
            // false limits the callbacks to fragments this manager holds directly, not their child
            // fragments.
            callerContext.fragment.getFragmentManager().registerFragmentLifecycleCallbacks(pageListener,false);
            loadHeaderItems();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getContext2() supplies the bound model, so onDestroy relies on a model having been
        // bound.
        getContext2().fragment.removePageListener(this);
        getContext2().fragment.getFragmentManager().unregisterFragmentLifecycleCallbacks(pageListener);
        EventBus.getDefault().unregister(this);

        if(disposable !=null){
            // Disposing stops a pending load from posting items after the header is gone; only the
            // most recently started load is held.
            disposable.dispose();
        }
    }

    @Override
    public void onError(boolean status,Throwable t) {

    }

    @Override
    public void onStartLoading(boolean status,boolean bool) {

    }

    @Override
    public void onFinishLoading(boolean status,boolean bool) {
        // Only a finished load with a true first flag announces a refresh to other subscribers.
        if(status){
            EventBus.getDefault().post(new StatusRefreshEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StatusSyncEvent event) {
        Log.d("StatusHeader", "receive event: " + event);
        refreshIfLoggedIn();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StatusUpdateEvent event) {
        Log.d("StatusHeader", "receive event: " + event);
        refreshIfLoggedIn();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StatusFeedsEvent event) {
        Log.d("StatusHeader", "receive event: " + event);
        refreshIfLoggedIn();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StatusFlagEvent event) {
        Log.d("StatusHeader", "receive event: " + event);
        refreshIfLoggedIn();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StatusIdEvent event) {
        Log.d("StatusHeader", "receive event: " + event);
        refreshIfLoggedIn();
    }

    private void refreshIfLoggedIn(){
        // Events that arrive before the model is bound start no load.
        if(isModelBound()){
            loadHeaderItems();
        }
    }

    private void loadHeaderItems(){
        // fromCallable runs the loader on the background scheduler; items are posted on the main
        // thread, and errors are only printed.
        disposable = Observable.fromCallable(StatusRefreshPresenter::fetchItems)
                .subscribeOn(RxSchedulers.BACKGROUND)
                .observeOn(RxSchedulers.MAIN)
                .subscribe(this::postItems, Throwable::printStackTrace);
    }

    private static List fetchItems(){
        return StatusHeaderLoader.loadStatusItems();
    }

    void postItems(List<StatusHeaderItem> items){
        // StatusPreviewPresenter and StatusTipsPresenter receive this event on the main thread.
        EventBus.getDefault().post(new StatusItemsEvent(items));
    }
}
