/*
 * Turns the parcelled publish parameters into an editor project with its effect filters, then
 * binds them to the publish presenters. onCreate reads the parameters from the fragment arguments,
 * and onCreateView creates and binds the presenter group. onActivityCreated then runs
 * createPublishParams and buildPresenterPair on the IO scheduler and hands the result to
 * bindPresenter on the main thread. The parameters come from project bytes or a media file in the
 * arguments, or else from a saved draft. Any failure along that chain is reported, shown as a
 * toast and closes the activity. Destroying the view drops the presenter, so a late result is
 * ignored, and resets the edit session in the background.
 */
package com.dalrario.kwik.publish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.app.fragment.BaseFragment3;
import com.dalrario.kwik.config.flags.ConfigFlags;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.media.edit.EditorProjectUtils;
import com.dalrario.kwik.media.edit.SubTitleEffectController;
import com.dalrario.kwik.model.MoveEffectPoint;
import com.dalrario.kwik.model.VideoContext;
import com.dalrario.kwik.module.impl.publish.PublishIntentParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughLogs;
import com.dalrario.kwik.mosaic.MosaicAction;
import com.dalrario.kwik.mosaic.MosaicConverter;
import com.dalrario.kwik.mvps.event.MvpPresenter;
import com.dalrario.kwik.publish.cover.animation.CoverGenerator;
import com.dalrario.kwik.publish.draft.PublishDraftSaver;
import com.dalrario.kwik.publish.presenter.PublishPresenterGroup;
import com.dalrario.kwik.publish.presenter.context.PresenterContext;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.sticker.util.StickerEffects;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.VideoUtils;
import com.dalrario.retrofit.utils.RxSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.MediaPatterns;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.ViewUtils;
import com.kwai.video.clipkit.FilterChain;
import com.kwai.video.clipkit.MoveEffectFilter;
import com.kwai.video.clipkit.RegionEffectFilter;
import com.kwai.video.clipkit.SubTitleEffectFilter;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.wysaid.nativePort.CGEMoveEffectWrapper;

public final class PublishFragment extends BaseFragment3 {
   /**
    * Set in onCreate from the arguments; createPublishParams may replace its pass-through params
    * with the draft's, which getLogInfo then reports.
    */
   private PublishIntentParams intentParams;
   /**
    * Created in onCreateView and nulled in onDestroyView; bindPresenter checks it to skip results
    * that arrive after the view is gone.
    */
   private PublishPresenterGroup presenter;

   private static void clearPublishCache() {
      VideoUtils.resetEditSession();
   }

   /**
    * Runs on the IO thread. Project bytes take priority over the file path; with neither, a draft
    * id is required, and an empty one throws, which ends in showError.
    */
   private PublishParams createPublishParams() throws Exception {
      if (this.intentParams.mEditorProjectBytes != null || !TextUtils.isEmpty(this.intentParams.mFilePath)) {
         PublishParams params = new PublishParams();
         EditorSdk2.VideoEditorProject project;
         if (this.intentParams.mEditorProjectBytes != null) {
            project = EditorSdk2.VideoEditorProject.parseFrom(this.intentParams.mEditorProjectBytes);
         } else {
            project = this.loadEditorProject(this.intentParams.mFilePath);
         }

         params.mEditorSdkProject = project;
         params.mFilePath = this.intentParams.mFilePath;
         params.mDraftId = this.intentParams.mDraftId;
         // The cover time becomes a fraction of the project length: milliseconds are converted to
         // seconds and divided by the computed duration, e.g. 2500 ms over a duration of 10 gives
         // 0.25.
         params.mCoverProgress = (float)(DoubleTimeUnit.MILLISECONDS.toSeconds(this.intentParams.mCoverTimeMs) / EditorSdk2Utils.getComputedDuration(params.mEditorSdkProject));
         params.mEncodeMediaType = this.intentParams.mEncodeMediaType;
         params.mUploadType = this.intentParams.mUploadType;
         params.mClipResult = this.intentParams.mClipResult;
         params.mReeditInfo = this.intentParams.mReeditInfo;
         VideoContext videoContext;
         if (TextUtils.isEmpty(this.intentParams.mVideoContextJson)) {
            videoContext = new VideoContext();
         } else {
            videoContext = GsonHolder.GSON.fromJson(this.intentParams.mVideoContextJson, VideoContext.class);
         }

         params.mVideoContext = videoContext;
         params.mMusic = this.intentParams.mMusic;
         params.mPassThroughParams = this.intentParams.mPassThroughParams;
         // Gson returns null for a null JSON string, so these lists stay null when the arguments
         // carry no actions.
         params.mMosaicActions = GsonHolder.GSON.fromJson(this.intentParams.mMosaicActionsJson, (new TypeToken<List<MosaicAction>>() {
         }).getType());
         params.mTextStickerActions = GsonHolder.GSON.fromJson(this.intentParams.mTextStickerActionsJson, (new TypeToken<List<TextStickerAction>>() {
         }).getType());
         params.mMoveEffectInfo = this.intentParams.mMoveEffectInfo;
         // The pass-through hashtag overrides the tag name only when it is non-empty.
         if (this.intentParams.mPassThroughParams != null && !TextUtils.isEmpty(this.intentParams.mPassThroughParams.mHashTag)) {
            params.mTagName = this.intentParams.mPassThroughParams.mHashTag;
         }

         return params;
      }

      // Neither project data nor a file was passed: restore from the saved draft.
      if (TextUtils.isEmpty(this.intentParams.mDraftId)) {
         throw new RuntimeException("don't support this intent params");
      }

      PublishParams draftParams = PublishDraftSaver.loadPublishParams(this.intentParams.mDraftId);
      // A draft whose flag is unset but whose cover progress is non-zero, e.g. 0.3, is marked as
      // having a chosen cover; progress 0 leaves the flag false.
      if (!draftParams.mCoverProgressChanged) {
         draftParams.mCoverProgressChanged = draftParams.mCoverProgress != 0.0F;
      }

      EditorSdk2.VideoEditorProject draftProject = draftParams.mEditorSdkProject;
      // Every track and animated sub-asset file must still exist on disk; a single missing file
      // rejects the whole draft and closes the page through showError.
      if (!CollectionUtils.isEmpty(draftProject.trackAssets)) {
         for (EditorSdk2.TrackAsset asset : draftProject.trackAssets) {
            if (!(new File(asset.assetPath)).exists()) {
               throw new IllegalArgumentException("invalid draft project");
            }
         }
      }

      if (!CollectionUtils.isEmpty(draftProject.animatedSubAssets)) {
         for (EditorSdk2.AnimatedSubAsset asset : draftProject.animatedSubAssets) {
            if (!(new File(asset.assetPath)).exists()) {
               throw new IllegalArgumentException("invalid draft project");
            }
         }
      }

      // Copies the draft's pass-through params back so that logging reflects the draft rather than
      // the arguments.
      this.intentParams.mPassThroughParams = draftParams.mPassThroughParams;
      return draftParams;
   }

   /**
    * Runs on the IO thread after createPublishParams. Filters are added in a fixed order (move
    * effect, then mosaic regions, then subtitles), and the chain goes with the project into the
    * CoverGenerator held by the presenter context.
    */
   private Pair buildPresenterPair(PublishParams params) {
      EditorSdk2.VideoEditorProject project = params.mEditorSdkProject;
      FilterChain filters = new FilterChain();
      // Each move point becomes a from/to coordinate pair; the width and height come from the
      // project so the effect matches the rendered frame.
      if (params.mMoveEffectInfo != null && !CollectionUtils.isEmpty(params.mMoveEffectInfo.mMoveEffectPoints)) {
         List<CGEMoveEffectWrapper.Point> points = new ArrayList<>();
         for (MoveEffectPoint point : params.mMoveEffectInfo.mMoveEffectPoints) {
            points.add(new CGEMoveEffectWrapper.Point(point.mFromX, point.mFromY, point.mToX, point.mToY));
         }

         MoveEffectFilter.MoveEffectConfig config = new MoveEffectFilter.MoveEffectConfig();
         config.debugEnabled = ConfigFlags.isMoveEffectDebugEnabled();
         config.width = EditorSdk2Utils.getComputedWidth(params.mEditorSdkProject);
         config.height = EditorSdk2Utils.getComputedHeight(params.mEditorSdkProject);
         config.movePoints = points;
         config.frameTime = params.mMoveEffectInfo.mMoveFrameTime;
         filters.addFilter(new MoveEffectFilter(config));
      }

      if (!CollectionUtils.isEmpty(params.mMosaicActions)) {
         RegionEffectFilter regionFilter = new RegionEffectFilter();
         for (MosaicAction action : params.mMosaicActions) {
            // Mosaic actions that convert to null for this clip result are skipped, but the region
            // filter is added even when no entry remains.
            RegionEffectFilter.RegionEntry entry = MosaicConverter.toClipSegment(action, params.mClipResult);
            if (entry != null) {
               regionFilter.addEntry(entry);
            }
         }

         filters.addFilter(regionFilter);
      }

      if (!CollectionUtils.isEmpty(params.mTextStickerActions)) {
         SubTitleEffectController controller = new SubTitleEffectController(EditorSdk2Utils.getComputedWidth(project));
         controller.setClipResult(params.mClipResult);
         for (TextStickerAction action : params.mTextStickerActions) {
            StickerEffects.applyTextEffect(controller, new TextStickerDrawable(action));
         }

         // Text stickers are first applied into the controller; then the controller is disabled
         // and only its filter is kept for the chain.
         controller.setEnabled(false);
         SubTitleEffectFilter subTitleFilter = controller.getFilter();
         subTitleFilter.setDefaultAssetDir(AppDirectories.getSubtitleEffectDir().getAbsolutePath());
         filters.addFilter(subTitleFilter);
      }

      CoverGenerator coverGenerator = new CoverGenerator();
      coverGenerator.setProject(project, filters);
      PresenterContext context = new PresenterContext();
      context.host = (HostActivity)this.getActivity();
      context.cover = coverGenerator;
      context.presenters = new MvpPresenter<>();
      return new Pair<>(params, context);
   }

   /**
    * Runs on the main thread. Binding is skipped when the view was destroyed (presenter null) or
    * the activity is gone or finishing.
    */
   private void bindPresenter(Pair pair) {
      Activity activity = this.getActivity();
      if (this.presenter != null && activity != null && !activity.isFinishing()) {
         this.presenter.setModel((PublishParams) pair.first, (PresenterContext) pair.second);
         this.onChange(1);
      }

   }

   /**
    * A path matching the video pattern becomes a project over that file; any other path is wrapped
    * as a one-image photo movie. Errors are reported and yield null instead of propagating.
    */
   private EditorSdk2.VideoEditorProject loadEditorProject(String path) {
      boolean isVideo = MediaPatterns.getVideoPattern().matcher(path).find();
      try {
         if (isVideo) {
            return EditorSdk2Utils.createProjectWithFile(this.intentParams.mFilePath);
         }

         return EditorSdk2Utils.loadProject(EditorProjectUtils.createPhotoMovieProject(new String[]{this.intentParams.mFilePath}, 10.0F));
      } catch (Throwable e) {
         ErrorReporter.report(e);
         return null;
      }
   }

   @Override
   public LogParams getLogInfo() {
      // Adds a from_draft flag that is true whenever a draft id was passed.
      return PassThroughLogs.buildLogParams(this.intentParams.mPassThroughParams).copy().put("from_draft", Boolean.valueOf(!TextUtils.isEmpty(this.intentParams.mDraftId))).build();
   }

   @Override
   public int getPageSource() {
      return 43;
   }

   @Override
   public int getPageType() {
      return 1;
   }

   /**
    * Error sink of the loading chain: it reports the error, shows a toast and closes the hosting
    * activity.
    */
   private void showError(Throwable error) {
      ErrorReporter.report(error);
      ToastUtil.error(R.string.movie_build_err);
      this.getActivity().finish();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = ViewUtils.inflateView(container, R.layout.publish_fragment);
      this.presenter = new PublishPresenterGroup();
      this.presenter.bind(view);
      return view;
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Must run before onActivityCreated, which reads these params through createPublishParams.
      this.intentParams = (PublishIntentParams)this.getArguments().getParcelable("publish_intent_params");
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Nulling the presenter turns any pending bindPresenter call into a no-op.
      if (this.presenter != null) {
         this.presenter.destroy();
         this.presenter = null;
      }

      // The edit session is reset on the IO pool, off the main thread.
      ThreadPools.ioExecutor.submit(() -> {
         clearPublishCache();
      });
   }

   @Override
   @SuppressLint({"CheckResult"})
   public void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      // Params and the presenter pair are built on the IO scheduler and bound on the main thread;
      // the subscription is disposed when the view is destroyed.
      io.reactivex.Observable.fromCallable(() -> this.createPublishParams()).map(params -> this.buildPresenterPair(params)).compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribeOn(RxSchedulers.ioScheduler).observeOn(RxSchedulers.mainScheduler).subscribe(pair -> this.bindPresenter(pair), error -> this.showError(error));
   }
}
