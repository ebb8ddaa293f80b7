/*
 * Drives the essay text overlay drawn over the video preview. On binding it enables the overlay
 * from the draft's essay flag, listens for essay and template changes, and loads templates at once
 * only when the template directory has files. A load reads the templates and seeds the draft's
 * essay items on the IO scheduler, then hands the templates, the current texts and the media
 * editor to the overlay on the main thread. An essay change only pushes new texts, while a
 * template change repeats the whole load; the draft's essay item list is the state they share.
 */
package com.dalrario.kwik.mvedit.presenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.data.MVEssayData;
import com.dalrario.kwik.mvedit.essay.EssayDataFiller;
import com.dalrario.kwik.mvedit.essay.EssayDefaults;
import com.dalrario.kwik.mvedit.essay.EssayTemplateItem;
import com.dalrario.kwik.mvedit.essay.MVEssayPreviewView;
import com.dalrario.kwik.mvedit.essay.edit.model.MVEssayItem;
import com.dalrario.kwik.mvedit.export.MvTemplateFiles;
import com.dalrario.kwik.mvedit.lyricsedit.context.MVEditContext;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.kwik.mvedit.lyricsedit.event.EssayChangeEvent;
import com.dalrario.kwik.mvedit.lyricsedit.event.TemplateChangedEvent;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.retrofit.utils.RxSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.file.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EssayPreviewPresenter extends MVEditBasePresenter {
  private MVEssayPreviewView essayPreviewView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    essayPreviewView = (MVEssayPreviewView) findView(R.id.essay_preview_view);
  }

  @Override
  protected void onModelBound(MVDraft draft, MVEditContext context) {
    super.onModelBound(draft, context);
    essayPreviewView.setEnabled(getModel().mIsEssayOpen);
    // The overlay calls this supplier whenever it needs a still image of the current preview.
    essayPreviewView.setPlaceholderCreator(this::makePlaceholderView);
    getContext2().eventBus.register(new Presenter<EssayChangeEvent>() {
      @Override
      public void onEvent(EssayChangeEvent event) {
        essayPreviewView.setEssayTexts(getEssayTexts());
        // After the texts change, playback jumps back to zero so the new texts are seen from the
        // start.
        getContext2().mediaEditor.seekTo(0);
      }
    });

    getContext2().eventBus.register(new Presenter<TemplateChangedEvent>() {
      @Override
      public void onEvent(TemplateChangedEvent event) {
        reloadEssays();
      }
    });

    // With no template files yet, nothing loads here; the first load then waits for a
    // TemplateChangedEvent.
    if (hasEssayFiles()) {
      reloadEssays();
    }
  }

  private View makePlaceholderView() {
    // After detach this returns null instead of a view, so the supplier's callers must handle
    // null.
    if (isDestroyed()) {
      return null;
    }

    HostActivity activity = getContext2().activity;
    ViewGroup parent = (ViewGroup) essayPreviewView.getParent();
    View view = new View(activity);

    TextureView previewTexture = (TextureView) parent.findViewById(R.id.preview_view);
    // The bitmap takes the parent's measured size, so the parent must already be measured;
    // Bitmap.createBitmap rejects a zero width or height.
    Bitmap bitmap = Bitmap.createBitmap(parent.getMeasuredWidth(), parent.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    // The video frame is copied first so that drawing the parent afterwards layers its other
    // children on top of it.
    canvas.drawBitmap(previewTexture.getBitmap(), 0, 0, null);
    parent.draw(canvas);

    view.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
    return view;
  }

  private void reloadEssays() {
    // The callable and doOnNext run on the IO scheduler, so initEssayItems writes the draft off
    // the main thread. showEssays runs on main, and any failure in either step goes to
    // ErrorReporter.
    io.reactivex.Observable.fromCallable(this::loadEssayTemplates)
        .doOnNext(this::initEssayItems)
        .subscribeOn(RxSchedulers.IO)
        .observeOn(RxSchedulers.MAIN)
        .subscribe(this::showEssays, ErrorReporter::report);
  }

  private List<EssayTemplateItem> loadEssayTemplates() {
    // Built-in defaults win. The template's config file is read only when they are null or empty,
    // and a missing file yields an empty list.
    List<EssayTemplateItem> list = EssayDefaults.getEssayTemplates();
    if (!CollectionUtils.isEmpty(list)) {
      return list;
    }

    File file = MvTemplateFiles.getEssayConfigFile(getModel().mTemplate);
    if (!file.exists()) {
      return Collections.emptyList();
    }

    String json = FileUtils2.readText(file);
    // The TypeToken carries the generic element type so that Gson builds EssayTemplateItem objects
    // and not maps.
    return GsonHolder.GSON.fromJson(json, new TypeToken<List<EssayTemplateItem>>(){}.getType());
  }

  private void initEssayItems(List<EssayTemplateItem> allTemplates) {
    // Items are seeded only while the draft has none, so texts already in the draft survive later
    // reloads.
    if (CollectionUtils.isEmpty(getModel().mEssayItems)) {
      getModel().mEssayItems = new ArrayList<>();

      for (int i = 0; i < allTemplates.size(); i++) {
        EssayTemplateItem template = allTemplates.get(i);
        // One empty item per template, in the same order, so item i uses template i's maximum
        // length.
        getModel().mEssayItems.add(new MVEssayItem("", template.mViewParams.mMaxLength));
      }

      // Fill with the template's default essay texts.
      File file = MvTemplateFiles.getEssayTextFile(getModel().mTemplate);
      if (file.exists()) {
        String json = FileUtils2.readText(file);
        List<String> list = GsonHolder.GSON.fromJson(json, new TypeToken<List<String>>(){}.getType());
        MVEssayData defaultEssay = new MVEssayData();
        defaultEssay.mEssayTexts = list;
        // The template's default texts are copied into the new items, and the draft is marked as
        // holding the unedited default essay.
        EssayDataFiller.fill(defaultEssay, getModel().mEssayItems);
        getModel().mEssayId = "default";
        getModel().mIsEssayEdited = false;
      }

      // A shallow copy: the list is new but holds the same item objects.
      getModel().mDefaultEssayItems = new ArrayList<>(getModel().mEssayItems);
    }
  }

  private void showEssays(List<EssayTemplateItem> allTemplates) {
    // The load finishes asynchronously and may arrive after the presenter is detached.
    if (isDestroyed()) {
      return;
    }

    essayPreviewView.setEssays(allTemplates, getModel().mTemplate);
    essayPreviewView.setEssayTexts(getEssayTexts());
    essayPreviewView.setEditPlayer(getContext2().mediaEditor);
  }

  /**
   * Collects the texts in item order, so items "a" and "b" give ["a", "b"]. A null or empty item
   * list gives an empty list.
   */
  List<String> getEssayTexts() {
    if (CollectionUtils.isEmpty(getModel().mEssayItems)) {
      return Collections.emptyList();
    }

    List<String> list = new ArrayList<>();
    for (MVEssayItem item : getModel().mEssayItems) {
      list.add(item.mText);
    }
    return list;
  }
}
