/*
 * Fetches the draft's template through the shared MVTemplateDownloader and shows progress, error
 * and retry UI while it downloads. At bind time, if hasEssayFiles returns false, it inflates the
 * download stub, sets a starting state from network availability and starts the download. Listener
 * callbacks then update the progress bar, show the retry tips on error, or hide both panels and
 * post TemplateChangedEvent on success. Unbinding cancels the download for the current template,
 * and each UI update returns early once the presenter is destroyed.
 */
package com.dalrario.kwik.mvedit.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.export.MVTemplateDownloader;
import com.dalrario.kwik.mvedit.export.MVTemplateDownloader.DownloadListener;
import com.dalrario.kwik.mvedit.lyricsedit.context.MVEditContext;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.kwik.mvedit.lyricsedit.event.TemplateChangedEvent;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.NetworkUtils;
import com.dalrario.kwik.filter.widget.FilterDownloadProgressBar;

public final class MVEditDownloadPresenter extends MVEditBasePresenter {

    private ViewStub downloadStub;
    private View downloadLayout;
    private View downloadingLayout;
    private FilterDownloadProgressBar progressBar;
    private View tipsLayout;

    /**
     * One listener per presenter, passed on the first start and on every retry.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadProgress(MVTemplate template, int current, int total) {
            updateProgress(current, total);
        }

        @Override
        public void onDownloadError(MVTemplate template, Throwable error) {
            showError();
        }

        @Override
        public void onDownloadSuccess(MVTemplate template) {
            onDownloadComplete();
        }
    };

    @Override
    protected void onViewBound() {
        super.onViewBound();

        downloadStub = (ViewStub) findView(R.id.download_layout_stub);
    }

    @Override
    protected void onModelBound(MVDraft draft, MVEditContext context) {
        super.onModelBound(draft, context);
        // When this returns early the stub is never inflated, so tipsLayout, downloadingLayout and
        // progressBar stay null, and no download is started with this listener.
        if (hasEssayFiles()) {
            return;
        }

        initDownloadViews();

        loadTemplate();
    }

    @Override
    protected void onUnbind() {
        // Guarded because getModel can be null at this point.
        if (getModel() != null) {
            MVTemplateDownloader.getInstance().cancelDownload(getModel().mTemplate);
        }
        super.onUnbind();
    }

    private void loadTemplate() {
        if (isDestroyed()) {
            return;
        }
        // Uses the template of the current model; cancelDownload in onUnbind targets that same
        // template.
        MVTemplateDownloader.getInstance().startDownload(getModel().mTemplate, downloadListener);
    }

    void updateProgress(int current, int total) {
        if (isDestroyed()) {
            return;
        }

        tipsLayout.setVisibility(View.GONE);
        downloadingLayout.setVisibility(View.VISIBLE);

        // A total of zero or less, as in the initial updateProgress(0, 0), shows an empty bar and
        // avoids a division by zero.
        if (total <= 0) {
            progressBar.setProgress(0);
        } else {
            // Scales to the bar's maximum; for example current 30 and total 120 with a max of 100
            // gives 0.25 * 100 = 25.
            float progress = current * 1f / total;
            progressBar.setProgress((int) (progress * progressBar.getMax()));
        }
    }

    void showError() {
        if (isDestroyed()) {
            return;
        }

        tipsLayout.setVisibility(View.VISIBLE);
        downloadingLayout.setVisibility(View.GONE);
        // Resets the bar so a later retry starts visually from zero.
        progressBar.setProgress(0);
    }

    void onDownloadComplete() {
        if (isDestroyed()) {
            return;
        }

        tipsLayout.setVisibility(View.GONE);
        downloadingLayout.setVisibility(View.GONE);

        // Lets other presenters react to the finished download; the essay presenter, for one,
        // rechecks its button state on this event.
        getContext2().eventBus.post(new TemplateChangedEvent());
    }

    private void initDownloadViews() {
        // Replaces the stub with the download layout; inflate works only while the stub is still
        // in the view hierarchy.
        downloadLayout = downloadStub.inflate();
        downloadingLayout = downloadLayout.findViewById(R.id.downloading_layout);
        progressBar = (FilterDownloadProgressBar) downloadingLayout.findViewById(R.id.downloading_progress);
        progressBar.setProgressArcBackgroundColor(ResourceUtils.getColor(R.color.color_ffffff_alpha_24));
        tipsLayout = downloadLayout.findViewById(R.id.tips_layout);

        View view = tipsLayout.findViewById(R.id.retry_btn);
        view.setBackground(DesignDrawables.roundRectFillResource(R.color.color_177fe2, DensityUtils.dpToPx(4)));
        view.setOnClickListener(v -> onRetryClick(v));

        ImageView icon = tipsLayout.findViewById(R.id.icon);
        Drawable drawable = DesignDrawables.tintedResource(R.drawable.ic_placeholder_wifi_disconnected, R.color.color_ffffff);
        icon.setImageDrawable(drawable);
        // Picks only the starting state: an empty progress bar when online, the retry tips when
        // offline. loadTemplate runs right after in either case.
        if (NetworkUtils.isNetworkAvailable()) {
            updateProgress(0, 0);
        } else {
            showError();
        }
    }

    private void onRetryClick(View view) {
        // Restarts the download with the same listener; the first progress callback then switches
        // from the tips back to the progress view.
        loadTemplate();
    }
}
