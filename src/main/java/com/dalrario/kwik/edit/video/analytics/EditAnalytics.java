/*
 * Records edit-screen analytics. Each event goes to two loggers: the client log through
 * LogReporter, often with a protobuf ContentPackage, and the Kanas event stream, usually under the
 * same action name and params string. Simple clicks pass through logClick and sendClickEvent,
 * which wrap a tag into a LogParams string. Heavier events first serialize edit data with Gson.
 * The background, mosaic and edit-next events do this inside a task submitted to
 * ThreadPools.ioExecutor, so the JSON work runs off the calling thread. Every method is static and
 * no state is kept between calls; the edit-next path also fires a second CLICK_NEXT event for the
 * move effect.
 */
package com.dalrario.kwik.edit.video.analytics;

import android.graphics.RectF;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.edit.video.background.panel.model.BackgroundConfig;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.filter.FilterManager;
import com.dalrario.kwik.filter.model.Filter;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.moveeffect.logging.MoveEffectParams;
import com.dalrario.kwik.mosaic.MosaicAction;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.text.edit.label.TextLabel;
import com.dalrario.kwik.sticker.util.StickerUtils;
import com.dalrario.kwik.util.MusicMetaUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.ThreadPools;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.ElementEventBuilder;
import com.kwai.kanas.event.KanasEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.BatchFilterPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.FilterDetailPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.OperationPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.VideoEditPackage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * All members are static, so callers use the class without an instance.
 */
public final class EditAnalytics {

   /**
    * Gson shape of the SHOW_FILTER Kanas params. mBatchFilterDetail is left null when
    * filterListToJson gets a null or empty map.
    */
   private static final class FilterBatch {
      @SerializedName("batchFilterDetail")
      public List<FilterItem> mBatchFilterDetail;

      /**
       * One filter entry, with mIndex taken from the key the filter had in the logged map.
       */
      private static class FilterItem {
         @SerializedName("id")
         public String mId;
         @SerializedName("index")
         public int mIndex;
         @SerializedName("name")
         public String mName;
      }
   }

   /**
    * Gson-serialized copy of an EditState, sent as the Kanas params of CLICK_NEXT. The
    * SerializedName values fix the logged JSON keys, so Java fields can be renamed freely, but
    * changing an annotation changes the logged keys.
    */
   private static class EditSnapshot {
      @SerializedName("background")
      public BackgroundConfig mBackground;
      @SerializedName("crop")
      public RectF mCrop;
      @SerializedName("cut")
      public boolean mCut;
      @SerializedName("filter")
      public List<String> mFilters;
      /**
       * Milliseconds, converted from EditState.mFrameDuration seconds and truncated to int; 1.5 s
       * gives 1500.
       */
      @SerializedName("frameDuration")
      public int mFrameDuration;
      @SerializedName("mosaic")
      public List<MosaicAction> mMosaics;
      @SerializedName("music")
      public List<String> mMusic;
      @SerializedName("sticker")
      public List<StickerInfo2> mStickers;
      @SerializedName("subtitle")
      public boolean mSubtitle;
      @SerializedName("trim")
      public VideoClipResult mTrim;

      public static final class IconStickerInfo {
         @SerializedName("id")
         public String mId;
         @SerializedName("is_gif")
         public boolean mIsGif;
      }

      public static final class TextStickerInfo {
         @SerializedName("alignment")
         public String mAlignment;
         @SerializedName("color")
         public int mColor;
         @SerializedName("effect")
         public String mEffect;
         @SerializedName("font")
         public String mFont;
         /**
          * Label id, or -1 when the text sticker has no label.
          */
         @SerializedName("label")
         public int mLabel;
         @SerializedName("text")
         public String mText;
      }

      /**
       * Exactly one field is set per sticker: mTextSticker for a TextStickerDrawable, mIconSticker
       * for every other sticker.
       */
      public static final class StickerInfo2 {
         @SerializedName("icon_sticker")
         public EditSnapshot.IconStickerInfo mIconSticker;
         @SerializedName("text_sticker")
         public EditSnapshot.TextStickerInfo mTextSticker;
      }
   }

   /**
    * The plain click loggers below pass only an action to logClick, which sends it with an empty
    * tag.
    */
   public static void logClickBack() {
      EditAnalytics.logClick("CLICK_BACK");
   }

   public static void logClickMusic() {
      EditAnalytics.logClick("CLICK_MUSIC");
   }

   public static void logClickMusicTrim() {
      EditAnalytics.logClick("CLICK_MUSIC_TRIM");
   }

   public static void logClickMusicLibrary() {
      EditAnalytics.logClick("CLICK_MUSIC_LIBRARY");
   }

   public static void logClickVideoTrim() {
      EditAnalytics.logClick("CLICK_VIDEO_TRIM");
   }

   /**
    * Trim and crop cancel and confirm share the generic CLICK_CANCEL and CLICK_CONFIRM actions and
    * are told apart only by the tag param.
    */
   public static void logClickTrimCancel() {
      EditAnalytics.sendClickEvent("CLICK_CANCEL", "CLICK_TRIM_CANCEL");
   }

   public static void logClickTrimConfirm() {
      EditAnalytics.sendClickEvent("CLICK_CONFIRM", "CLICK_TRIM_DONE");
   }

   public static void logClickCrop() {
      EditAnalytics.logClick("CLICK_CROP");
   }

   public static void logClickCropCancel() {
      EditAnalytics.sendClickEvent("CLICK_CANCEL", "CLICK_CROP_CANCEL");
   }

   public static void logClickCropConfirm() {
      EditAnalytics.sendClickEvent("CLICK_CONFIRM", "CLICK_CROP_DONE");
   }

   public static void logClickDuration() {
      EditAnalytics.logClick("CLICK_DURATION");
   }

   public static void logClickFilter() {
      EditAnalytics.logClick("CLICK_FILTER");
   }

   public static void logClickChangeBackground() {
      EditAnalytics.logClick("CLICK_CHANGE_BACKGROUND");
   }

   public static void logClickMove() {
      EditAnalytics.logClick("CLICK_MOVE");
   }

   /**
    * The task reads backgroundConfig when it runs, not when it is submitted, so changes made to
    * that object before the executor gets to it appear in the logged JSON.
    */
   public static void logBackgroundConfirm(final BackgroundConfig backgroundConfig) {
      (ThreadPools.ioExecutor).submit(new Runnable() {
         public final void run() {
            EditAnalytics.sendBackgroundConfirm(backgroundConfig);
         }
      });
   }

   private static void sendBackgroundConfirm(BackgroundConfig backgroundConfig) {
      // The same JSON string becomes the params of both the client-log and the Kanas event.
      String s = GsonHolder.GSON.toJson(backgroundConfig);
      LogReporter.newClickEvent().setAction("CLICK_CHANGE_BACKGROUND_CONFIRM").setParams(s).log();
      KanasEvent.Builder builder = (KanasEvent.builder().action("CLICK_CHANGE_BACKGROUND_CONFIRM")).params(s);
      Kanas.get().addEvent(builder.build());
   }

   public static void logClickMosaic() {
      EditAnalytics.logClick("CLICK_MOSAIC");
   }

   /**
    * The list is serialized only when the task runs, so the caller should not change it in the
    * meantime if the logged value must match the confirmed one.
    */
   public static void logMosaicConfirm(final List<MosaicAction> mosaicActions) {
      (ThreadPools.ioExecutor).submit(new Runnable() {
         public final void run() {
            EditAnalytics.sendMosaicConfirm(mosaicActions);
         }
      });
   }

   private static void sendMosaicConfirm(List<MosaicAction> list) {
      // Both loggers receive the identical Gson array string of the mosaic actions.
      String s = GsonHolder.GSON.toJson(list);
      LogReporter.newClickEvent().setAction("CLICK_MOSAIC_CONFIRM").setParams(s).log();
      KanasEvent.Builder builder = (KanasEvent.builder().action("CLICK_MOSAIC_CONFIRM")).params(s);
      Kanas.get().addEvent(builder.build());
   }

   public static void logClickTextSticker() {
      // Unlike logClick, this sets position 1 on the client event and sends Kanas a plain click
      // event with no params.
      LogReporter.newClickEvent().setPosition(1).setAction("CLICK_TEXT_STICKER").log();
      Kanas.get().addClickEvent("CLICK_TEXT_STICKER");
   }

   public static void logClickIconSticker() {
      LogReporter.newClickEvent().setPosition(1).setAction("CLICK_ICON_STICKER").log();
      Kanas.get().addClickEvent("CLICK_ICON_STICKER");
   }

   /**
    * A null filter logs nothing. The client event gets the raw nState and n ints, while Kanas gets
    * their names; for example nState 1 and n 3 give status CHECKED and direction LEFT.
    */
   public static void logFilterSelect(Filter filters, int nPosition, int n, int nState) {
      if(filters == null) {
         return;
      }

      ContentPackage contentPackage = new ContentPackage();
      OperationPackage operationPackage = new OperationPackage();
      operationPackage.type = 2;
      operationPackage.name = StringUtils3.toStringOrEmpty(filters.mName);
      // The identity and the Kanas index both come from FilterManager.getFilterIndex, so they
      // always agree.
      operationPackage.identity = String.valueOf(FilterManager.getFilterIndex(filters));
      contentPackage.operationPackage = operationPackage;
      (((LogReporter.newClickEvent().setPosition(nPosition)
              .setName("select_filter"))
              .setStatus(nState)).setDirection(n)).setElementType(404)
              .setContentPackage(contentPackage).log();
      LogParams logParams = LogParams.newBuilder()
              .put("name", StringUtils3.toStringOrEmpty(filters.mName))
              .put("index", String.valueOf(FilterManager.getFilterIndex(filters)))
              .put("status", EditAnalytics.checkedStateName(nState))
              .put("direction", EditAnalytics.directionName(n))
              .build();
      KanasEvent.Builder builder = (KanasEvent.builder().action("CLICK_FILTER")).params(logParams.toString());
      Kanas.get().addEvent(builder.build());
   }

   public static void logDurationSave(float durationSec) {
      EditAnalytics.logDurationFinish(durationSec, "save");
   }

   public static void logDurationCancel(float durationSec) {
      EditAnalytics.logDurationFinish(durationSec, "cancel");
   }

   /**
    * The status string, "save" or "cancel", fills both the operation identity and the Kanas
    * status. The duration is written with String.valueOf(float), so 3f is logged as "3.0".
    */
   private static void logDurationFinish(float durationSec, String status) {
      OperationPackage operationPackage = new OperationPackage();
      operationPackage.type = 14;
      operationPackage.identity = status;
      operationPackage.value = String.valueOf(durationSec);
      ContentPackage contentPackage = new ContentPackage();
      contentPackage.operationPackage = operationPackage;
      (((LogReporter.newClickEvent().setName("duration_finish"))
              .setElementType(404)).setContentPackage(contentPackage))
              .log();
      String s = LogParams.newBuilder().put("status", status).put("duration", String.valueOf(durationSec)).build().toString();
      KanasEvent.Builder builder = (KanasEvent.builder().action("DURATION_FINISH")).params(s);
      Kanas.get().addEvent(builder.build());
   }

   /**
    * The EditState is read when the task runs, so fields changed after this call but before
    * execution are what gets logged.
    */
   public static void logMoveEditNext(final EditState editState) {
      (ThreadPools.ioExecutor).submit(new Runnable() {
         public final void run() {
            EditAnalytics.sendMoveEditNext(editState);
         }
      });
   }

   /**
    * Assumes editState.mMoveEditInfo and its mMoveEffectInfo are non-null, since both are
    * dereferenced here without checks. The client event carries the VideoEditPackage plus the
    * moveInfo params. The Kanas event carries the snapshot JSON as params and the same moveInfo
    * string as details.
    */
   private static void sendMoveEditNext(EditState editState) {
      ContentPackage contentPackage = new ContentPackage();
      contentPackage.videoEditPackage = EditAnalytics.buildEditPayload(editState);
      MoveEffectParams moveEffectParams = new MoveEffectParams();
      moveEffectParams.mMaskPathList = editState.mMoveEditInfo.mMaskPathList;
      moveEffectParams.mMotionPathList = editState.mMoveEditInfo.mMotionPathList;
      moveEffectParams.mMoveFrameTime = editState.mMoveEditInfo.mMoveEffectInfo.mMoveFrameTime;
      // MoveEffectParams holds the two path lists and the frame time, and is serialized under the
      // single key moveInfo.
      String s = LogParams.newBuilder().put("moveInfo", GsonHolder.GSON.toJson(moveEffectParams)).build().toString();
      ((((LogReporter.newClickEvent().setName("edit_next"))
              .setElementType(404)).setAction("CLICK_NEXT")).setContentPackage(contentPackage)).setParams(s).log();
      // buildEditSnapshot runs the same EditState walk as buildEditPayload, but yields the
      // Gson-friendly object instead of the protobuf package.
      KanasEvent.Builder builder = (KanasEvent.builder().action("CLICK_NEXT")).params(GsonHolder.GSON.toJson(EditAnalytics.buildEditSnapshot(editState))).details(s);
      Kanas.get().addEvent(builder.build());
      // Sends a second CLICK_NEXT tagged with the MOVE_EDIT page; it is skipped when either path
      // list is empty.
      EditAnalytics.logMoveEditSource(editState);
   }

   // Fills the edit package for the client log; the snapshot filled alongside is not used.
   private static VideoEditPackage buildEditPayload(EditState editState) {
      EditAnalytics.EditSnapshot snapshot = new EditAnalytics.EditSnapshot();
      VideoEditPackage editPackage = new VideoEditPackage();
      // cut is true as soon as one cut range exists; mVideoContext itself must be non-null.
      editPackage.cut = !CollectionUtils.isEmpty(editState.mVideoContext.mCutRanges);
      snapshot.mCut = !CollectionUtils.isEmpty(editState.mVideoContext.mCutRanges);
      if(editState.mVideoCropInfo != null) {
         editPackage.crop = GsonHolder.GSON.toJson(editState.mVideoCropInfo);
         snapshot.mCrop = editState.mVideoCropInfo;
      }

      if(editState.mClipResult != null) {
         editPackage.trim = GsonHolder.GSON.toJson(editState.mClipResult);
         snapshot.mTrim = editState.mClipResult;
      }

      // Collects up to two type names, edit music first and then record music, so the array index
      // shows which source an entry came from.
      ArrayList musicTypes = new ArrayList();
      if(editState.mEditMusicInfo != null) {
         musicTypes.add(MusicMetaUtils.getTypeName(editState.mEditMusicInfo.mMusic.mType));
      }

      if(editState.mRecordMusicInfo != null) {
         musicTypes.add(MusicMetaUtils.getTypeName(editState.mRecordMusicInfo.mMusic.mType));
         // Subtitle depends only on the record music having a non-empty lyrics URL; edit music
         // never sets it.
         editPackage.subtitle = !TextUtils.isEmpty(editState.mRecordMusicInfo.mMusic.mLrcUrl);
         snapshot.mSubtitle = !TextUtils.isEmpty(editState.mRecordMusicInfo.mMusic.mLrcUrl);
      }

      // The arrays handed to the package are never null. With no music they are simply empty.
      editPackage.music = (String[])musicTypes.toArray(new String[musicTypes.size()]);
      snapshot.mMusic = musicTypes;
      ArrayList filterNames = new ArrayList();
      if(editState.mFilter != null) {
         filterNames.add(editState.mFilter.mName);
      }

      editPackage.filter = (String[])filterNames.toArray(new String[filterNames.size()]);
      snapshot.mFilters = filterNames;
      ArrayList stickerJsons = new ArrayList();
      ArrayList stickerInfos = new ArrayList();
      if(editState.mStickers != null) {
         for(Object sticker : editState.mStickers) {
            // Each sticker becomes one JSON string through stickerToJson, keeping the order of
            // editState.mStickers.
            stickerJsons.add(EditAnalytics.stickerToJson(((Sticker)sticker)));
            EditSnapshot.StickerInfo2 stickerInfo = new EditSnapshot.StickerInfo2();
            if(sticker instanceof TextStickerDrawable) {
               TextStickerDrawable textSticker = (TextStickerDrawable)sticker;
               stickerInfo.mTextSticker = new EditSnapshot.TextStickerInfo();
               stickerInfo.mTextSticker.mText = textSticker.getText();
               stickerInfo.mTextSticker.mAlignment = textSticker.getAlignment().name();
               stickerInfo.mTextSticker.mFont = textSticker.getFontName();
               stickerInfo.mTextSticker.mColor = textSticker.getTextColor();
               stickerInfo.mTextSticker.mEffect = textSticker.getEffectType().name();
               TextLabel label = textSticker.getLabel();
               stickerInfo.mTextSticker.mLabel = (label == null ? -1 : label.mId);
            }
            else {
               stickerInfo.mIconSticker = new EditSnapshot.IconStickerInfo();
               stickerInfo.mIconSticker.mId = ((Sticker)sticker).getId();
               stickerInfo.mIconSticker.mIsGif = StickerUtils.isAnimatedIcon(((Sticker)sticker));
            }

            stickerInfos.add(stickerInfo);
         }
      }

      editPackage.sticker = (String[])stickerJsons.toArray(new String[stickerJsons.size()]);
      snapshot.mStickers = stickerInfos;
      ArrayList mosaicJsons = new ArrayList();
      if(!CollectionUtils.isEmpty(editState.mMosaicActions)) {
         for(Object mosaicAction : editState.mMosaicActions) {
            // Each mosaic action is serialized separately, so the package holds one JSON object
            // per array element rather than one array string.
            mosaicJsons.add(GsonHolder.GSON.toJson(((MosaicAction)mosaicAction)));
         }
      }

      editPackage.mosaic = (String[])mosaicJsons.toArray(new String[mosaicJsons.size()]);
      snapshot.mMosaics = editState.mMosaicActions;
      // Seconds are converted to milliseconds and then truncated to int; 0.25 s gives 250.
      editPackage.frameDuration = ((int)DoubleTimeUnit.SECONDS.toMillis(editState.mFrameDuration));
      snapshot.mFrameDuration = ((int)DoubleTimeUnit.SECONDS.toMillis(editState.mFrameDuration));
      if(editState.mBackgroundProject != null) {
         // When no background project is set, the background field keeps its default value.
         editPackage.background = GsonHolder.GSON.toJson(editState.mBackgroundProject);
         snapshot.mBackground = editState.mBackgroundProject;
      }

      return editPackage;
   }

   // The sticker and mosaic JSON lists built here are not used.
   private static EditSnapshot buildEditSnapshot(EditState editState) {
      EditAnalytics.EditSnapshot snapshot = new EditAnalytics.EditSnapshot();
      // Same cut rule as the edit package: true when any cut range exists.
      snapshot.mCut = !CollectionUtils.isEmpty(editState.mVideoContext.mCutRanges);
      if(editState.mVideoCropInfo != null) {
         snapshot.mCrop = editState.mVideoCropInfo;
      }

      if(editState.mClipResult != null) {
         snapshot.mTrim = editState.mClipResult;
      }

      ArrayList musicTypes = new ArrayList();
      if(editState.mEditMusicInfo != null) {
         musicTypes.add(MusicMetaUtils.getTypeName(editState.mEditMusicInfo.mMusic.mType));
      }

      if(editState.mRecordMusicInfo != null) {
         musicTypes.add(MusicMetaUtils.getTypeName(editState.mRecordMusicInfo.mMusic.mType));
         // Only record music can set mSubtitle; with no record music it stays false.
         snapshot.mSubtitle = !TextUtils.isEmpty(editState.mRecordMusicInfo.mMusic.mLrcUrl);
      }

      snapshot.mMusic = musicTypes;
      ArrayList filterNames = new ArrayList();
      if(editState.mFilter != null) {
         filterNames.add(editState.mFilter.mName);
      }

      snapshot.mFilters = filterNames;
      ArrayList stickerJsons = new ArrayList();
      ArrayList stickerInfos = new ArrayList();
      if(editState.mStickers != null) {
         for(Object sticker : editState.mStickers) {
            stickerJsons.add(EditAnalytics.stickerToJson(((Sticker)sticker)));
            EditSnapshot.StickerInfo2 stickerInfo = new EditSnapshot.StickerInfo2();
            if(sticker instanceof TextStickerDrawable) {
               TextStickerDrawable textSticker = (TextStickerDrawable)sticker;
               stickerInfo.mTextSticker = new EditSnapshot.TextStickerInfo();
               stickerInfo.mTextSticker.mText = textSticker.getText();
               stickerInfo.mTextSticker.mAlignment = textSticker.getAlignment().name();
               stickerInfo.mTextSticker.mFont = textSticker.getFontName();
               stickerInfo.mTextSticker.mColor = textSticker.getTextColor();
               stickerInfo.mTextSticker.mEffect = textSticker.getEffectType().name();
               TextLabel label = textSticker.getLabel();
               // Matches the TextStickerInfo rule: -1 stands for a missing label.
               stickerInfo.mTextSticker.mLabel = (label == null ? -1 : label.mId);
            }
            else {
               stickerInfo.mIconSticker = new EditSnapshot.IconStickerInfo();
               stickerInfo.mIconSticker.mId = ((Sticker)sticker).getId();
               stickerInfo.mIconSticker.mIsGif = StickerUtils.isAnimatedIcon(((Sticker)sticker));
            }

            stickerInfos.add(stickerInfo);
         }
      }

      snapshot.mStickers = stickerInfos;
      ArrayList mosaicJsons = new ArrayList();
      if(!CollectionUtils.isEmpty(editState.mMosaicActions)) {
         for(Object mosaicAction : editState.mMosaicActions) {
            mosaicJsons.add(GsonHolder.GSON.toJson(((MosaicAction)mosaicAction)));
         }
      }

      // The snapshot keeps a reference to the state's mosaic list, not a copy; sendMoveEditNext
      // serializes it at once, so the list contents at that moment are logged.
      snapshot.mMosaics = editState.mMosaicActions;
      // Same truncating seconds-to-milliseconds conversion as in buildEditPayload.
      snapshot.mFrameDuration = ((int)DoubleTimeUnit.SECONDS.toMillis(editState.mFrameDuration));
      if(editState.mBackgroundProject != null) {
         snapshot.mBackground = editState.mBackgroundProject;
      }

      return snapshot;
   }

   /**
    * Returns {"text_sticker":{...}} or {"icon_sticker":{...}}. Unlike the snapshot, the label key
    * is omitted when there is no label, and is_gif is the string "true" or "false" rather than a
    * boolean. Any exception is reported and the partly built root is returned; if getAlignment
    * throws, for example, the result is "{}".
    */
   private static String stickerToJson(Sticker sticker) {
      JSONObject root = new JSONObject();
      try {
         JSONObject details = new JSONObject();
         if(sticker instanceof TextStickerDrawable) {
            TextStickerDrawable textSticker = (TextStickerDrawable)sticker;
            details.put("text", textSticker.getText());
            details.put("font", textSticker.getFontName());
            details.put("color", textSticker.getTextColor());
            details.put("alignment", textSticker.getAlignment().name());
            details.put("effect", textSticker.getEffectType().name());
            if(textSticker.getLabel() != null) {
               details.put("label", textSticker.getLabel().mId);
            }

            root.put("text_sticker", details);
         }
         else {
            details.put("id", sticker.getId());
            details.put("is_gif", String.valueOf(StickerUtils.isAnimatedIcon(sticker)));
            root.put("icon_sticker", details);
         }
      }
      catch(Throwable throwable) {
         ErrorReporter.report(throwable);
      }

      return root.toString();
   }

   /**
    * Used for clicks that need no tag; the empty string still goes into the params under "tag".
    */
   private static void logClick(String s) {
      EditAnalytics.sendClickEvent(s, "");
   }

   /**
    * s is the action and s1 the tag. Both loggers receive the same action and the same params
    * string.
    */
   private static void sendClickEvent(String s, String s1) {
      String s2 = LogParams.newBuilder().put("tag", s1).build().toString();
      LogReporter.newClickEvent().setAction(s).setParams(s2).log();
      KanasEvent.Builder builder = (KanasEvent.builder().action(s)).params(s2);
      Kanas.get().addEvent(builder.build());
   }

   /**
    * A null or empty map logs nothing. Keys are tab indices and values are filters, and every
    * value must be non-null because its fields are read directly.
    */
   public static void logShowFilter(ArrayMap<Integer, Filter> filterTab2FilterList) {
      if(CollectionUtils.isEmpty(filterTab2FilterList)) {
         return;
      }

      ContentPackage contentPackage = new ContentPackage();
      BatchFilterPackage batchFilterPackage = new BatchFilterPackage();
      batchFilterPackage.filterDetails = new FilterDetailPackage[filterTab2FilterList.size()];
      // filterDetails[i] is filled from the entry at position i, so the array follows the map's
      // own entry order.
      for(int i = 0; i < filterTab2FilterList.size(); ++i) {
         int index = filterTab2FilterList.keyAt(i).intValue();
         Filter filters = filterTab2FilterList.valueAt(i);
         FilterDetailPackage filterDetail = new FilterDetailPackage();
         filterDetail.id = StringUtils3.toStringOrEmpty(filters.mId);
         filterDetail.name = StringUtils3.toStringOrEmpty(filters.mName);
         filterDetail.index = index;
         batchFilterPackage.filterDetails[i] = filterDetail;
      }
      contentPackage.batchFilterPackage = batchFilterPackage;

      ClientPageMessage session = new ClientPageMessage();
      session.page = 407;
      LogReporter.newShowEvent().setSession(session)
              .setShowType(3)
              .setContentPackage(contentPackage)
              .log();

      // The Kanas side carries the same filters as JSON from filterListToJson instead of the
      // protobuf batch.
      ElementEventBuilder showEvent = ((ElementEventBuilder.builder().action("SHOW_FILTER"))
              .params(filterListToJson(filterTab2FilterList)))
              .build();
      Kanas.get().addShowEvent(showEvent);
   }

   /**
    * Mirrors the BatchFilterPackage data: one FilterItem per map entry, with null id or name
    * turned into empty strings.
    */
   private static String filterListToJson(ArrayMap<Integer, Filter> filters) {
      FilterBatch batch = new FilterBatch();
      if(!CollectionUtils.isEmpty(filters)) {
         ArrayList items = new ArrayList();
         for(int i = 0; i < filters.size(); ++i) {
            int index = filters.keyAt(i).intValue();
            Filter filter = filters.valueAt(i);
            FilterBatch.FilterItem item = new FilterBatch.FilterItem();
            item.mId = StringUtils3.toStringOrEmpty(filter.mId);
            item.mName = StringUtils3.toStringOrEmpty(filter.mName);
            item.mIndex = index;
            items.add(item);
         }

         batch.mBatchFilterDetail = items;
      }

      return GsonHolder.GSON.toJson(batch);
   }

   /**
    * Returns without logging when mMoveEditInfo is null or either path list is empty. Otherwise
    * mMoveEffectInfo and mPassThroughParams must be non-null. The params add the publish source to
    * the same moveInfo JSON that sendMoveEditNext logs.
    */
   private static void logMoveEditSource(EditState editState) {
      if(editState.mMoveEditInfo != null) {
         if(editState.mMoveEditInfo.mMaskPathList.size() == 0 || editState.mMoveEditInfo.mMotionPathList.size() == 0) {
            return;
         }

         MoveEffectParams moveEffectParams = new MoveEffectParams();
         moveEffectParams.mMaskPathList = editState.mMoveEditInfo.mMaskPathList;
         moveEffectParams.mMotionPathList = editState.mMoveEditInfo.mMotionPathList;
         moveEffectParams.mMoveFrameTime = editState.mMoveEditInfo.mMoveEffectInfo.mMoveFrameTime;
         String s = LogParams.newBuilder()
                 .put("source", editState.mPassThroughParams.mPublishSource)
                 .put("moveInfo", GsonHolder.GSON.toJson(moveEffectParams))
                 .build()
                 .toString();
         ClientPageMessage pageMessage = new ClientPageMessage();
         // Only the pageName is set on this page message, which marks this CLICK_NEXT apart from
         // the one sent by sendMoveEditNext.
         pageMessage.pageName = "MOVE_EDIT";
         ((((LogReporter.newClickEvent().setPage(pageMessage))
                 .setName("edit_next"))
                 .setAction("CLICK_NEXT")).setParams(s)).log();
         KanasEvent.Builder builder = (KanasEvent.builder().action("CLICK_NEXT")).params(s);
         Kanas.get().addEvent(builder.build());
      }
   }

   /**
    * Maps 1 to CHECKED and 2 to UNCHECKED; any other value, such as 0, gives UNKNOWN.
    */
   private static String checkedStateName(int n) {
      switch(n) {
         case 1: {
            return "CHECKED";
         }
         case 2: {
            return "UNCHECKED";
         }
         default: {
            return "UNKNOWN";
         }
      }
   }

   /**
    * Maps 1 to 4 onto UP, DOWN, LEFT and RIGHT in that order; anything else, such as 0 or 5, gives
    * UNKNOWN.
    */
   private static String directionName(int n) {
      switch(n) {
         case 1: {
            return "UP";
         }
         case 2: {
            return "DOWN";
         }
         case 3: {
            return "LEFT";
         }
         case 4: {
            return "RIGHT";
         }
         default: {
            return "UNKNOWN";
         }
      }
   }
}
