/*
 * Builds the editor project's animated sub-assets from the draft's template elements and picked
 * media, creating one sub-asset for each visible time window. It also shows the template elements
 * in a horizontal list. Binding the model sets up that list and registers two bus handlers. A
 * template-elements change rebinds replacement paths and refreshes the adapter. A project-ready
 * event rebuilds the sub-assets. When the adapter reports a material change, the sub-assets are
 * rebuilt, the media editor is muted and a preview is requested. A rebuild writes into the shared
 * editor project, copies the result into mSourceAnimatedSubAssets and then applies the project.
 */
package com.dalrario.kwik.mvedit.presenter;

import android.graphics.RectF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.TemplateElementAdapter;
import com.dalrario.kwik.mvedit.data.MVMaterialReplace;
import com.dalrario.kwik.mvedit.lyricsedit.context.MVEditContext;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.kwik.mvedit.presenter.event.PreviewRequestEvent;
import com.dalrario.kwik.mvedit.presenter.event.ProjectReadyEvent;
import com.dalrario.kwik.mvedit.presenter.event.TemplateElementsChangedEvent;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.MediaPatterns;
import com.dalrario.widget.decoration.SpaceItemDecoration;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.List;

public class AnimatedSubAssetPresenter extends MVEditBasePresenter {

  /**
   * Spacing in pixels, passed to the item decoration for two of its three spacing arguments.
   */
  private static final int SPACING = DensityUtils.dpToPx(16);

  private RecyclerView recyclerView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    recyclerView = (RecyclerView) findView(R.id.recycler_view);
  }

  @Override
  protected void onModelBound(MVDraft draft, MVEditContext editContext) {
    super.onModelBound(draft, editContext);
    recyclerView.setLayoutManager(new LinearLayoutManager(editContext.activity, LinearLayoutManager.HORIZONTAL, false));
    TemplateElementAdapter adapter = new TemplateElementAdapter(draft);
    adapter.setListener(new TemplateElementAdapter.TemplateMaterialListener() {
      @Override
      public void onTemplateMaterialChanged() {
        AnimatedSubAssetPresenter.this.onPreviewClicked();
      }
    });
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new SpaceItemDecoration(0, SPACING, SPACING));
    // These handlers stay on the shared bus until PanelPresenter clears the bus when it unbinds.
    editContext.eventBus.register(new Presenter<TemplateElementsChangedEvent>() {
      @Override
      public void onEvent(TemplateElementsChangedEvent event) {
        // Paths are rebound before the adapter receives the list, so each row sees the current
        // replacement file.
        bindReplaceFilePaths(getModel().mTemplateElements);
        adapter.setTabs(getModel().mTemplateElements);
        adapter.notifyDataSetChanged();
      }
    });
    editContext.eventBus.register(new Presenter<ProjectReadyEvent>() {
      @Override
      public void onEvent(ProjectReadyEvent event) {
        applyAnimatedSubAssets();
      }
    });
  }

  private void onPreviewClicked() {
    // Once the screen is exiting, a material change neither rebuilds the project nor requests a
    // preview.
    if (isExiting()) {
      return;
    }
    applyAnimatedSubAssets();
    getContext2().mediaEditor.setMuted(true);
    getContext2().eventBus.post(new PreviewRequestEvent());
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    // The adapter is refreshed before it is detached, so its rows are reset while it is still
    // attached.
    if (recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
      ((BaseRecyclerAdapter) recyclerView.getAdapter()).refreshAll();
    }
    recyclerView.setAdapter(null);
  }

  private void applyAnimatedSubAssets() {
    // Before the project exists nothing is built; the ProjectReadyEvent handler calls this again
    // once it is ready.
    if (getModel().mEditorProject == null) {
      return;
    }
    try {
      final EditorSdk2.VideoEditorProject editorProject = getModel().mEditorProject;
      int validAssetCount = countVisibleTimes();
      // A new array is allocated only when the project has none; otherwise the existing array is
      // overwritten in place.
      if (CollectionUtils.isEmpty(editorProject.animatedSubAssets)) {
        editorProject.animatedSubAssets = new EditorSdk2.AnimatedSubAsset[validAssetCount];
      }
      List<MVMaterialReplace> templateElements = getModel().mTemplateElements;
      bindReplaceFilePaths(templateElements);
      // i walks the template elements, while index counts the sub-assets written so far across all
      // elements.
      for (int i = 0, index = 0; i < templateElements.size(); i++) {
        MVMaterialReplace newElement = templateElements.get(i);
        // Media are reused cyclically: with 2 picked media and 3 elements, element 2 gets media 0.
        // An empty media list makes the modulo throw, and the outer catch reports it.
        PickedMedia pickedMedia = getModel().mPickedMedias.get(i % getModel().mPickedMedias.size());
        // An element with no visible windows produces no sub-asset and does not advance index.
        if (CollectionUtils.isEmpty(newElement.mVisibleTimes)) {
          continue;
        }
        List<float[]> visibleTimes = newElement.mVisibleTimes;
        for (int j = 0; j < visibleTimes.size(); j++) {
          editorProject.animatedSubAssets[index] = EditorSdk2Utils.openAnimatedSubAsset(pickedMedia.mPath);
          editorProject.animatedSubAssets[index].renderType = 1;
          // Each window is {start, end}, so {2.0, 5.5} gives a range starting at 2.0 with duration
          // 3.5.
          editorProject.animatedSubAssets[index].displayRange = EditorSdk2Utils.createTimeRange(
              visibleTimes.get(j)[0], visibleTimes.get(j)[1] - visibleTimes.get(j)[0]);
          editorProject.animatedSubAssets[index].externalAssetId = newElement.mRefId;
          editorProject.animatedSubAssets[index].dataId = pickedMedia.mPath.hashCode();
          // fileType is 1 when the path matches the image pattern, otherwise 2.
          editorProject.animatedSubAssets[index].fileType = MediaPatterns.getImagePattern().matcher(pickedMedia.mPath).find()
              ? 1 : 2;
          // Position and scale the asset so that only its cropped region is shown.
          try {
            // The crop rectangle is a fraction of the raw size. For a 1000x500 asset with left 0,
            // right 0.5, top 0, bottom 1, this gives crop 500x500, centerX 0.5 + 0.5*2/2 = 1.0,
            // centerY 0.5 and ratio min(2, 1) = 1.
            RectF cropInfo = pickedMedia.mCropInfo;
            float rawWidth = EditorSdk2Utils.getAnimatedSubAssetWidth(editorProject.animatedSubAssets[index]);
            float rawHeight = EditorSdk2Utils.getAnimatedSubAssetHeight(editorProject.animatedSubAssets[index]);
            float cropWidth = rawWidth * cropInfo.width();
            float cropHeight = rawHeight * cropInfo.height();
            float centerX = 0.5f + (1.0f - cropInfo.right - cropInfo.left) * rawWidth / cropWidth / 2.0f;
            float centerY = 0.5f + (1.0f - cropInfo.bottom - cropInfo.top) * rawHeight / cropHeight / 2.0f;
            float ratio = Math.min(rawWidth / cropWidth, rawHeight / cropHeight);
            EditorSdk2.AssetTransform cropTransform = EditorSdk2Utils.createIdentityTransform();
            // Position and scale are set in the transform as the computed fractions multiplied by
            // 100.
            cropTransform.positionX = centerX * 100.0;
            cropTransform.positionY = centerY * 100.0;
            cropTransform.scaleX  = ratio * 100.0;
            cropTransform.scaleY  = ratio * 100.0;
            cropTransform.rotate  = 0.0f;
            editorProject.animatedSubAssets[index].cropOptions = new EditorSdk2.CropOptions();
            editorProject.animatedSubAssets[index].cropOptions.transform = cropTransform;
            editorProject.animatedSubAssets[index].cropOptions.width = (int) (cropWidth * ratio);
            editorProject.animatedSubAssets[index].cropOptions.height = (int) (cropHeight * ratio);
          } catch (Throwable t) {
            // If cropping fails, for example because the crop info is null, the error is reported
            // and the asset is still scaled and keyed below, without crop options.
            ErrorReporter.report(t);
          }

          // Scale the asset to the size of the template element.
          double width = EditorSdk2Utils.getAnimatedSubAssetWidth(editorProject.animatedSubAssets[index]);
          double height = EditorSdk2Utils.getAnimatedSubAssetHeight(editorProject.animatedSubAssets[index]);
          EditorSdk2.SubAssetAnimationKeyFrame transform = new EditorSdk2.SubAssetAnimationKeyFrame();
          transform.assetTransformation = EditorSdk2Utils.createIdentityTransform();
          // The scale maps the asset to the element size: an element 300 wide over an asset 600
          // wide gives scaleX 50.
          transform.assetTransformation.scaleX = newElement.mWidth / width * 100.0;
          transform.assetTransformation.scaleY = newElement.mHeight / height * 100.0;
          // A single keyframe spans the asset's whole display window.
          transform.duration = visibleTimes.get(j)[1] - visibleTimes.get(j)[0];
          editorProject.animatedSubAssets[index].keyFrames
              = new EditorSdk2.SubAssetAnimationKeyFrame[1];
          editorProject.animatedSubAssets[index].keyFrames[0] = transform;
          index++;
        }
      }
      getModel().mSourceAnimatedSubAssets = new EditorSdk2.AnimatedSubAsset[validAssetCount];
      // Only the first validAssetCount references are copied, so the snapshot shares the sub-asset
      // objects with the project.
      System.arraycopy(editorProject.animatedSubAssets, 0, getModel().mSourceAnimatedSubAssets, 0, validAssetCount);
      applyEditorProject();
    } catch (Exception e) {
      // Any failure here is reported, and sub-assets written before the failure stay in the
      // project.
      ErrorReporter.report(e);
    }
  }

  private void bindReplaceFilePaths(List<MVMaterialReplace> templateElements) {
    // Element i takes the path of picked media i, which requires at least as many elements as
    // picked media; elements beyond that keep their previous path.
    for (int i = 0; i < getModel().mPickedMedias.size(); i++) {
      templateElements.get(i).mReplaceFilePath = getModel().mPickedMedias.get(i).mPath;
    }
  }

  /**
   * Sums the visible windows over all elements; this is the number of sub-assets the rebuild
   * writes and copies.
   */
  private int countVisibleTimes() {
    List<MVMaterialReplace> templateElements = getModel().mTemplateElements;
    int validAssetCount = 0;
    for (int i = 0; i < templateElements.size(); i++) {
      validAssetCount += templateElements.get(i).mVisibleTimes.size();
    }
    return validAssetCount;
  }
}
