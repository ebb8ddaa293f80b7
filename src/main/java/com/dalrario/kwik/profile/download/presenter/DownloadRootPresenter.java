/*
 * Root presenter for the download page. It attaches the child presenters to their view ids and
 * then replaces the page model whenever a ViewStateEvent arrives on the main thread. The event bus
 * is registered on the first bind and unregistered on destroy, under opposite isModelBound()
 * checks so the two stay paired.
 */
package com.dalrario.kwik.profile.download.presenter;

import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.download.event.ViewStateEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadRootPresenter extends Presenter<SelectionState, DownloadPageContext> {
    public DownloadRootPresenter() {
        addChild(R.id.recycler_view, new DownloadRecyclerPresenter());
        addChild(R.id.title_root, new CloseButtonPresenter());
        addChild(R.id.title_root, new SelectionTitlePresenter());
        addChild(R.id.title_root, new MoreMenuPresenter());
        addChild(R.id.layout_edit_bottom, new EditBottomPresenter());
        addChild(R.id.tv_edit_delete, new EditDeletePresenter());
        // EmptyStatePresenter is attached with id 0 instead of a view id.
        addChild(0, new EmptyStatePresenter());
    }

    @Override
    protected void onModelBound(SelectionState model, DownloadPageContext context) {
        super.onModelBound(model, context);
        if (!isModelBound()) {
            getContext2().eventBus.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isModelBound()) {
            getContext2().eventBus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ViewStateEvent event) {
        // Passes the state carried by the event as the new model, together with the existing
        // context.
        setModel(event.state, getContext2());
    }
}
