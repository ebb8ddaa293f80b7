/*
 * Shows the cover of the latest draft as a square image inside a recycler item. Each model bind
 * sizes the view from an extra, then looks up the cover file on the IO scheduler and hands it to
 * the image view on the main thread, so binding returns before any draft lookup or cache eviction
 * runs.
 */
package com.dalrario.kwik.profile.drafts2;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.draft.storage.DraftPaths;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.profile.R;
import com.dalrario.retrofit.utils.KwaiSchedulers;

import io.reactivex.Observable;

import java.io.File;

public class DraftCoverPresenter extends BaseViewHolder<Boolean> {
  private KwaiImageView coverView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    coverView = (KwaiImageView)findView(R.id.iv_post_cover);
  }

  @Override
  protected void onModelBound(Boolean holder, RecyclerViewHolderBase.ItemBindParams params) {
    super.onModelBound(holder, params);

    // 设置尺寸.
    ViewGroup.LayoutParams lp = coverView.getLayoutParams();
    // Width and height both come from the extra stored under key 100, so the cover is square; the
    // cast throws if that extra is missing or not an Integer.
    lp.height = lp.width = (Integer)getExtra(100);
    coverView.setLayoutParams(lp);

    loadCover();
  }

  @SuppressLint("CheckResult")
  private void loadCover() {
    // A failed lookup is only printed, so showCover is never called and the view keeps whatever
    // image it already had.
    Observable.fromCallable(this::fetchCoverFile).subscribeOn(KwaiSchedulers.IO_THREAD).observeOn(KwaiSchedulers.MAIN_THREAD).subscribe(this::showCover, Throwable::printStackTrace);
  }

  private File fetchCoverFile() {
    return prepareCoverFile();
  }

  private void showCover(File draftCover) {
    int size = (Integer)getExtra(100);
    coverView.loadImage(Uri.fromFile(draftCover), size, size, null);
  }

  File prepareCoverFile() {
    File coverFile = DraftPaths.coverFile(DraftManager.loadLatestDraft().mId);
    Uri uri = Uri.fromFile(coverFile);
    // Drop the cached image so the latest cover is shown.
    Fresco.getImagePipeline().evictFromCache(uri);
    return coverFile;
  }
}
