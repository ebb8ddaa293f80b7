/*
 * Builds an editor project for a template-driven MV from a directory that holds settings.json,
 * assets.json and config.json, then lets callers swap the images and crop transforms of the
 * sub-assets it created. createProjectWithTemplate reads both JSON files through readSettingsJson
 * and readAssetsJson and opens the background video as the project's first track. It turns each
 * asset's visibleTime pairs into one animated sub-asset tagged with the asset id. Later calls find
 * sub-assets by that id: replaceFileForAllMatchedAnimatedSubAssets swaps the file, derives crop
 * options from the creation result, and copies them onto every match through
 * setCropOptionsForAllMatchedAnimatedSubAssets. getRectanglePosForCropOptions maps crop options
 * back to a rectangle in view units.
 */
package com.kwai.video.editorsdk2;

import android.text.TextUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kwai.video.editorsdk2.logger.EditorSdkLogger;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditorSdk2MvUtils {

  /**
   * Rectangle stored as a center point plus a width and height, with edges derived on demand; for
   * example positionX 50 and relativeW 20 give a left edge of 40 and a right edge of 60.
   */
  public static final class RectanglePos {
    double positionX;
    double positionY;
    double relativeW;
    double relativeH;

    public double getPositionX() {
      return positionX;
    }

    public double getPositionY() {
      return positionY;
    }

    public double getRelativeW() {
      return relativeW;
    }

    public double getRelativeH() {
      return relativeH;
    }

    public double getLeftPos() {
      return positionX - relativeW / 2;
    }

    public double getRightPos() {
      return positionX + relativeW / 2;
    }

    public double getTopPos() {
      return positionY - relativeH / 2;
    }

    public double getBottomPos() {
      return positionY + relativeH / 2;
    }
  }

  /**
   * Kwai MV :Create a VideoEditorProject from a template, you can get project and MvCreationResult.
   * renderPosList contains all time of photos show.
   *
   * @param templateDirectory root dir of template with config.json assets.json settings.json
   * @param decryptKey        default decrypt key, used when settings.json has none
   * @return if successfully, then you can get your project and renderPosList
   * @throws EditorSdkException
   * @throws IOException
   */
  public static EditorSdk2MvCreationResult createProjectWithTemplate(
      String templateDirectory, int decryptKey)
      throws EditorSdk2InternalErrorException, EditorSdkException, IOException {

    if (TextUtils.isEmpty(templateDirectory) || decryptKey < 0) {
      return new EditorSdk2MvCreationResultImpl
          (9, -50001,
              "invalid param");
    }
    final JSONObject settingsJson;
    final JSONArray assetsJson;
    ArrayList<EditorSdk2MvAsset> mvAssets = new ArrayList<>();
    ArrayList<Integer> renderPosList = new ArrayList<>();
    final String backgroundVideo;
    final String backgroundAudio;
    final String configJsonPath;
    final JSONArray editPhotos;
    final int blendMode;
    final int orderByDraft;
    final int videoWidth;
    final int videoHeight;
    final boolean restoreAlpha;
    // config.json is only checked for existence, and its path is handed on through kwaiMvParam.
    // The read helpers return null only for an empty file, because a missing settings.json or
    // assets.json already throws IOException from FileInputStream.
    File config = new File(templateDirectory + "/config.json");
    settingsJson = readSettingsJson(templateDirectory + "/settings.json");
    assetsJson = readAssetsJson(templateDirectory + "/assets.json");
    if (settingsJson == null
        || assetsJson == null || !config.exists()) {
      return new EditorSdk2MvCreationResultImpl
          (9, -50002,
              "error parse json");
    }
    configJsonPath = templateDirectory + "/config.json";
    try {
      // getString and getInt throw when a key is absent, which surfaces as EditorSdkException,
      // while order, restoreAlpha and decryptKey are optional with defaults of 0, true and the
      // passed key.
      backgroundVideo = settingsJson.getString("backgroundVideo");
      backgroundAudio = settingsJson.getString("backgroundAudio");
      blendMode = settingsJson.getInt("blendMode");
      editPhotos = settingsJson.getJSONArray("editPhotos");
      orderByDraft = settingsJson.optInt("order");
      restoreAlpha = settingsJson.optBoolean("restoreAlpha", true); //Default true.
      videoWidth = settingsJson.getInt("width");
      videoHeight = settingsJson.getInt("height");
      decryptKey = settingsJson.optInt("decryptKey", decryptKey);
    } catch (JSONException e) {
      throw new EditorSdkException("Error parsing settings.json", e);
    }

    if (TextUtils.isEmpty(backgroundVideo) || blendMode < 0 || editPhotos == null) {
      return new EditorSdk2MvCreationResultImpl
          (9, -50002,
              "invalid bgVideo/blendMode/photoPos");
    }

    // trackAssets[0] is the track opened from the background video; the alpha flag, audio path and
    // volume below all apply to that single track.
    final EditorSdk2.VideoEditorProject videoEditorProject = EditorSdk2Utils
        .createProjectWithFile(templateDirectory + File.separator + backgroundVideo);
    if (restoreAlpha) {
      videoEditorProject.trackAssets[0].alphaInfo = 1;
    }
    if (!TextUtils.isEmpty(backgroundAudio)) {
      videoEditorProject.trackAssets[0].assetAudioPath =
          templateDirectory + File.separator + backgroundAudio;
      videoEditorProject.trackAssets[0].volume = 1.0;
    }

    videoEditorProject.isKwaiMv = true;
    videoEditorProject.kwaiMvParam = new EditorSdk2.KwaiMvParam();
    videoEditorProject.kwaiMvParam.templateDirectory = templateDirectory;
    videoEditorProject.kwaiMvParam.configJsonPath = configJsonPath;
    videoEditorProject.kwaiMvParam.blendMode = blendMode;
    videoEditorProject.kwaiMvParam.encyptedMethod = decryptKey;
    videoEditorProject.kwaiMvParam.renderOrder = orderByDraft;

    final String[] supportExtensions =
        new String[]{"png", "PNG", "jpg", "JPG", "jpeg", "JPEG"};
    int assetCount = EditorSdk2MvUtils.countVisibleTimeSlots(assetsJson);
    if (assetCount <= 0) {
      return new EditorSdk2MvCreationResultImpl
          (9, -50002,
              "empty asset array");
    }

    videoEditorProject.animatedSubAssets = new EditorSdk2.AnimatedSubAsset[assetCount];
    int assetIndex = 0;
    for (int i = 0; i < assetsJson.length(); i++) {
      try {
        JSONObject json = assetsJson.getJSONObject(i);
        if (json.has("visibleTime")) {
          String filename = templateDirectory + File.separator + json.getString("p");
          String checkFilename = filename;
          //if the file is missing, look for it under the other supported image extensions
          boolean isFileExist = false;
          File file = new File(filename);
          // When the named image is missing, other spellings of a supported extension are tried in
          // array order. For example, if a.png is absent, a.PNG, a.jpg and so on are probed and
          // the first existing file wins. A name such as a.webp is not retried and fails below.
          if (!file.exists() || !file.isFile()) {
            int pointIndex = filename.lastIndexOf(".");
            if (pointIndex > 0) {
              String fileExtension = filename.substring(pointIndex + 1);
              boolean isNoExtension = false;
              for (String extension : supportExtensions) {
                if (fileExtension.equals(extension)) {
                  isNoExtension = true;
                  break;
                }
              }
              //only a supported image extension is swapped for the others
              if (isNoExtension) {
                for (String extension : supportExtensions) {
                  checkFilename = filename.substring(0, pointIndex + 1) + extension;
                  file = new File(checkFilename);
                  if (file.exists() && file.isFile()) {
                    isFileExist = true;
                    break;
                  }
                }
              }
            }
          } else {
            isFileExist = true;
          }
          // The error message uses the name from assets.json, not the last probed spelling.
          if (!isFileExist) {
            return new EditorSdk2MvCreationResultImpl
                (9,
                    -50002,
                    "File \"" + filename + "\" not exist.");
          }
          JSONArray visibleTime = json.getJSONArray("visibleTime");
          // visibleTime holds start and end pairs; [1.0, 3.5, 6.0, 8.0] yields two sub-assets
          // covering 1.0 to 3.5 (duration 2.5) and 6.0 to 8.0 (duration 2.0). A trailing unpaired
          // value is ignored, matching countVisibleTimeSlots.
          for (int j = 0; j + 1 < visibleTime.length(); j += 2) {
            videoEditorProject.animatedSubAssets[assetIndex] =
                EditorSdk2Utils.openAnimatedSubAsset(checkFilename);
            videoEditorProject.animatedSubAssets[assetIndex].renderType = 2;
            // The asset id stored here is what getListForAllMatchedAnimatedSubAssets later
            // matches, so every time slot of one image can be replaced together.
            videoEditorProject.animatedSubAssets[assetIndex].externalAssetId = json.getString("id");
            videoEditorProject.animatedSubAssets[assetIndex].displayRange =
                EditorSdk2Utils.createTimeRange(visibleTime.getDouble(j),
                    visibleTime.getDouble(j + 1) - visibleTime.getDouble(j));

            // Each sub-asset gets a single identity keyframe that lasts as long as its display
            // range, so it is shown unmoved for the whole slot.
            EditorSdk2.SubAssetAnimationKeyFrame keyFrame =
                new EditorSdk2.SubAssetAnimationKeyFrame();
            keyFrame.duration = visibleTime.getDouble(j + 1) - visibleTime.getDouble(j);
            keyFrame.assetTransformation = EditorSdk2Utils.createIdentityTransform();
            videoEditorProject.animatedSubAssets[assetIndex].keyFrames =
                new EditorSdk2.SubAssetAnimationKeyFrame[1];
            videoEditorProject.animatedSubAssets[assetIndex].keyFrames[0] = keyFrame;

            videoEditorProject.animatedSubAssets[assetIndex].cropOptions =
                new EditorSdk2.CropOptions();
            // The crop size comes from the template's w and h for this image, with an identity
            // transform.
            videoEditorProject.animatedSubAssets[assetIndex].cropOptions.width = json.getInt("w");
            videoEditorProject.animatedSubAssets[assetIndex].cropOptions.height = json.getInt("h");
            videoEditorProject.animatedSubAssets[assetIndex].cropOptions.transform =
                EditorSdk2Utils.createIdentityTransform();

            assetIndex++;
          }

          // One MvAsset is recorded per JSON entry, however many time slots it has. Its stored
          // path is the spelling actually found on disk, and a missing replaceable flag throws.
          EditorSdk2MvAssetImpl newAsset = new EditorSdk2MvAssetImpl();
          newAsset.setRefId(json.getString("id"));
          newAsset.setPicture(json.getString("p"));
          newAsset.setAssetPath(checkFilename);
          newAsset.setWidth(json.getInt("w"));
          newAsset.setHeight(json.getInt("h"));
          newAsset.setIsReplaceable(json.getBoolean("replaceable"));
          mvAssets.add(newAsset);
        }
      } catch (JSONException e) {
        throw new EditorSdkException("Error parsing assets.json", e);
      }
    }

    // Each edit photo's time is stored in the project and appended to renderPosList in the same
    // order, so the list index matches mvPhotoInfos.
    videoEditorProject.kwaiMvParam.mvPhotoInfos =
        new EditorSdk2.MvPhotoInfo[editPhotos.length()];
    for (int i = 0; i < editPhotos.length(); i++) {
      try {
        JSONObject json = editPhotos.getJSONObject(i);
        videoEditorProject.kwaiMvParam.mvPhotoInfos[i] = new EditorSdk2.MvPhotoInfo();
        videoEditorProject.kwaiMvParam.mvPhotoInfos[i].time = json.getInt("time");
        renderPosList.add(videoEditorProject.kwaiMvParam.mvPhotoInfos[i].time);

        ArrayList<EditorSdk2.MvReplaceAreaRule> rules = new ArrayList<>();
        if (json.has("rule")) {
          JSONObject jsonRule = json.getJSONObject("rule");
          if (jsonRule != null) {
            JSONObject jsonSkip = jsonRule.getJSONObject("skip");
            if (jsonSkip != null) {
              // Every key of the skip object becomes one replace-area rule carrying the key and
              // its integer value.
              Iterator<String> keys = jsonSkip.keys();
              while (keys.hasNext()) {
                EditorSdk2.MvReplaceAreaRule rule = new EditorSdk2.MvReplaceAreaRule();
                rule.key = keys.next();
                rule.val = jsonSkip.getInt(rule.key);
                rules.add(rule);
              }
            }
          }
        }

        // Rules are assigned only when at least one was read, so a photo without rules keeps
        // whatever default the model gives.
        if (rules.size() > 0) {
          videoEditorProject.kwaiMvParam.mvPhotoInfos[i].rules =
              new EditorSdk2.MvReplaceAreaRule[rules.size()];
          for (int ruleIndex = 0; ruleIndex < rules.size(); ++ruleIndex) {
            videoEditorProject.kwaiMvParam.mvPhotoInfos[i].rules[ruleIndex] =
                rules.get(ruleIndex);
          }
        }
      } catch (JSONException e) {
        throw new EditorSdkException("Error parsing settings.json", e);
      }
    }
    EditorSdk2MvCreationResultImpl result = new EditorSdk2MvCreationResultImpl();
    result.setProject(videoEditorProject);
    result.setRenderPosList(renderPosList);
    result.setVideoHeight(videoHeight);
    result.setVideoWidth(videoWidth);
    result.setMvAssets(mvAssets);
    return result;
  }

  /**
   * Kwai MV : get all animatedSubAssets of a project by ref Id.
   *
   * @param project previous project by createProjectWithTemplate()
   * @param refId   refId, you can get from @MvAsset
   * @return all animatedSubAssets whose externalAssetId equals refId.
   */
  public static List<EditorSdk2.AnimatedSubAsset> getListForAllMatchedAnimatedSubAssets
  (EditorSdk2.VideoEditorProject project, final String refId) {
    List<EditorSdk2.AnimatedSubAsset> assets = new ArrayList<>();
    // Null or empty input yields an empty list rather than null, so callers can test size alone.
    if (refId == null
        ||
        project == null ||
        project.animatedSubAssets == null || project.animatedSubAssets.length <= 0) {
      return assets;
    }
    for (int i = 0; i < project.animatedSubAssets.length; i++) {
      EditorSdk2.AnimatedSubAsset animatedSubAsset = project.animatedSubAssets[i];
      if (animatedSubAsset.externalAssetId.equals(refId)) {
        assets.add(animatedSubAsset);
      }
    }
    return assets;
  }

  /**
   * Returns crop options for the first replaceable asset with this id, or null when result is null
   * or nothing matches. The sub-asset's size is passed as the view size and the template size as
   * the asset size, with mode 16. Because 16 lacks bit 0x20, the fill branch is used: a 720x1280
   * template slot over a 1080x1080 image gives max(0.667, 1.185), a scale of 118.5.
   */
  private static EditorSdk2.CropOptions findCropOptionsForAsset(final int videoWidth,
      final int videoHeight,
      EditorSdk2MvCreationResult result,
      String replaceableAssetId) {
    if (result != null) {
      for (EditorSdk2MvAsset asset : result.getMvAssets()) {
        if (asset.isReplaceable() && asset.getRefId().equals(replaceableAssetId)) {
          return EditorSdk2MvUtils
              .getCropOptionsByReplaceableAssetSize(videoWidth,
                  videoHeight,
                  asset.getWidth(),
                  asset.getHeight(),
                  16);
        }
      }
    }
    return null;
  }

  /**
   * Kwai MV : begin replace the file
   *
   * @param project                    previous project by createProjectWithTemplate()
   * @param result                     result of createProjectWithTemplate(), may be null
   * @param replaceableAssetIdToUpdate refId, you can get from @MvAsset, the same to
   *                                   getListForAllMatchedAnimatedSubAssets's param
   * @param newAssetPath               new path
   * @return CropOptions, you can setCropOptions with it; null on failure.
   */
  public static EditorSdk2.CropOptions replaceFileForAllMatchedAnimatedSubAssets
   (EditorSdk2.VideoEditorProject project,
   EditorSdk2MvCreationResult result,
   final String replaceableAssetIdToUpdate,
   final String newAssetPath) {
    // Any exception in the replace, measure or crop steps is logged and turned into a null return.
    // Files already swapped before the failure stay swapped.
    try {
      List<EditorSdk2.AnimatedSubAsset> fileForAllMatchedAnimatedSubAssets =
          getListForAllMatchedAnimatedSubAssets(project, replaceableAssetIdToUpdate);

      if (fileForAllMatchedAnimatedSubAssets != null
          && fileForAllMatchedAnimatedSubAssets.size() > 0) {
        for (EditorSdk2.AnimatedSubAsset animatedSubAsset :
            fileForAllMatchedAnimatedSubAssets) {
          EditorSdk2Utils.animatedSubAssetReplaceFile(animatedSubAsset, newAssetPath);
        }

        // Only the first match is measured, because every match has just been pointed at the same
        // new file.
        EditorSdk2.CropOptions featuredCropOptions = findCropOptionsForAsset(
            EditorSdk2Utils.getAnimatedSubAssetWidth(fileForAllMatchedAnimatedSubAssets.get(0)),
            EditorSdk2Utils.getAnimatedSubAssetHeight(fileForAllMatchedAnimatedSubAssets.get(0)),
             result,
            replaceableAssetIdToUpdate);

        // The computed options, possibly null, are copied onto every sub-asset that shares the id,
        // and the same object is returned so the caller can keep editing from it.
        setCropOptionsForAllMatchedAnimatedSubAssets(project, replaceableAssetIdToUpdate,
            featuredCropOptions);
        return featuredCropOptions;
      }
    } catch (Exception e) {
      EditorSdkLogger.e("EditorSdk2MvUtils", "replaceFileForAllMatchedAnimatedSubAssets excption: "
           + e.toString());
      return null;
    }
    return null;
  }

  /**
   * Kwai MV : setCropOptions of project
   *
   * @param project                    previous project by createProjectWithTemplate()
   * @param replaceableAssetIdToUpdate refId, you can get from @MvAsset. The asset has to be created
   *                                   by previous api, nothing will happened if you pass a wrong
   *                                   asset.
   * @param cropOptions                the new CropOptions
   * @return the number of animatedSubAssets that were updated
   */
  public static int setCropOptionsForAllMatchedAnimatedSubAssets
  (EditorSdk2.VideoEditorProject project,
   final String replaceableAssetIdToUpdate, EditorSdk2.CropOptions
       cropOptions) {
    List<EditorSdk2.AnimatedSubAsset> fileForAllMatchedAnimatedSubAssets =
        getListForAllMatchedAnimatedSubAssets(project, replaceableAssetIdToUpdate);
    if (fileForAllMatchedAnimatedSubAssets != null
        && fileForAllMatchedAnimatedSubAssets.size() > 0) {
      for (EditorSdk2.AnimatedSubAsset animatedSubAsset :
          fileForAllMatchedAnimatedSubAssets) {
        try{
          // Serializing and parsing again gives each sub-asset its own CropOptions instance, so
          // later edits to one sub-asset or to the caller's object do not leak into the others.
          byte[] marshalledBytes = EditorSdk2.CropOptions.toByteArray(cropOptions);
          EditorSdk2.CropOptions cloneCropOpions = EditorSdk2.CropOptions.parseFrom(marshalledBytes);

          animatedSubAsset.cropOptions = cloneCropOpions;
        }
        catch (InvalidProtocolBufferNanoException e)
        {
          // On a parse failure that sub-asset keeps its previous options, but it is still counted
          // in the returned size.
          EditorSdkLogger.e("EditorSdk2MvUtils", "setCropOptionsForAllMatchedAnimatedSubAssets() catch protobuf excption: " + e.toString());
        }
      }
      return fileForAllMatchedAnimatedSubAssets.size();
    }
    return 0;
  }

  /**
   * Kwai MV : get the crop options by the displayed Replaceable Asset's Size in screen
   *
   * @param viewWidth     The canvas view's width for displayed.
   * @param viewHeight    The canvas view's height for displayed.
   * @param assetWidth    The ReplaceableAsset's width for displayed.(MvCreationResult's
   *                      EditorSdk2MvAsset array, that contains a
   *                      replaceable asset, and its width and height which is target image
   *                      resolution)
   * @param assetHeight   The ReplaceableAsset's height for displayed.
   * @param operationMode the CropOptions's operation mode flags
   * @return a CropOptions instance for current operation
   */
  public static EditorSdk2.CropOptions getCropOptionsByReplaceableAssetSize(final int viewWidth
      , final int viewHeight,
      final int assetWidth, final int assetHeight, final int operationMode) {
    EditorSdk2.CropOptions cropOptions = new EditorSdk2.CropOptions();

    // A failure here is logged and not rethrown, and the width and height are still filled in
    // below.
    try {
      cropOptions.transform = EditorSdk2Utils.createIdentityTransform();
    } catch (Exception e) {
      EditorSdkLogger.e("EditorSdk2MvUtils", "createIdentityTransform excption: " + e.toString());
    }

    cropOptions.width = assetWidth;
    cropOptions.height = assetHeight;

    // Sizes of 1 or less skip scaling and leave the identity transform.
    if (viewWidth > 1 && viewHeight > 1 && assetWidth > 1 && assetHeight > 1) {
      // flag 0x20 fits the asset inside the view, otherwise it fills the view
      if ((operationMode & 0x20) != 0) {
        // Scale is in percent; with a 720x1280 asset in a 1080x1080 view, fit mode takes
        // min(0.667, 1.185) for 66.7, and fill mode takes the max for 118.5.
        cropOptions.transform.scaleX =
            100.0 * Math.min((double) assetWidth / viewWidth, (double) assetHeight / viewHeight);
        cropOptions.transform.scaleY = cropOptions.transform.scaleX;
      } else
      {
        cropOptions.transform.scaleX =
            100.0 * Math.max((double) assetWidth / viewWidth, (double) assetHeight / viewHeight);
        cropOptions.transform.scaleY = cropOptions.transform.scaleX;
      }
    }

    return cropOptions;
  }

  /**
   * Kwai MV : get the rectangle pos by cropOptions
   *
   * @param viewWidth   The rendering target width.
   * @param viewHeight  The rendering target height.
   * @param cropOptions The asset's cropoptions instance.
   * @return a RectanglePos instance, use it to calculate position in other views.
   */
  public static RectanglePos getRectanglePosForCropOptions(final int viewWidth,
      final int viewHeight, EditorSdk2.CropOptions cropOptions) {
    // This reverses the percent scale. For a 1080-wide view, scaleX 118.5 and asset width 720,
    // relativeW is 1080 × 118.5 / 720 = 177.75, and position is copied from the transform
    // unchanged.
    final int assetWidth = cropOptions.width;
    final int assetHeight = cropOptions.height;
    EditorSdk2.AssetTransform transform = cropOptions.transform;
    RectanglePos rectanglePos = new RectanglePos();
    rectanglePos.positionX = transform.positionX;
    rectanglePos.positionY = transform.positionY;
    rectanglePos.relativeW = viewWidth * (transform.scaleX) / assetWidth;
    rectanglePos.relativeH = viewHeight * (transform.scaleY) / assetHeight;
    return rectanglePos;
  }

  private static int countVisibleTimeSlots(JSONArray assetsJson) throws EditorSdkException {
    int count = 0;
    for (int i = 0; i < assetsJson.length(); i++) {
      try {
        JSONObject json = assetsJson.getJSONObject(i);
        if (json.has("visibleTime")) {
          JSONArray visibleTime = json.getJSONArray("visibleTime");
          // Integer division counts complete pairs only, so a length of 5 gives 2 slots, the same
          // number the creation loop visits.
          count += visibleTime.length() / 2;
        }
      } catch (JSONException e) {
        throw new EditorSdkException("Error parsing assets.json", e);
      }
    }
    return count;
  }

  /**
   * Returns null for an empty file so the caller can report a parse failure; malformed JSON throws
   * EditorSdkException, and a missing file throws IOException.
   */
  private static JSONArray readAssetsJson(String path) throws EditorSdkException, IOException {
    String content = readFileAsString(path);
    JSONArray assetsJson = null;
    if (!TextUtils.isEmpty(content)) {
      try {
        assetsJson = new JSONArray(content);
      } catch (JSONException e) {
        throw new EditorSdkException("Error parsing assets.json", e);
      }
    }
    return assetsJson;
  }

  /**
   * Same contract as readAssetsJson, but it expects a top-level object instead of an array.
   */
  private static JSONObject readSettingsJson(String path) throws EditorSdkException, IOException {
    String content = readFileAsString(path);
    JSONObject settingsJson = null;
    if (!TextUtils.isEmpty(content)) {
      try {
        settingsJson = new JSONObject(content);
      } catch (JSONException e) {
        throw new EditorSdkException("Error parsing settings.json", e);
      }
    }
    return settingsJson;
  }

  /**
   * Sizes the buffer from available(), fills it with one read and decodes it as UTF-8. The finally
   * block closes the stream even when opening succeeded but reading failed.
   */
  private static String readFileAsString(String path) throws IOException {
    String content;
    FileInputStream is = null;
    try {
      is = new FileInputStream(path);
      int size = is.available();
      byte[] buffer = new byte[size];
      is.read(buffer);
      content = new String(buffer, "UTF-8");
    } finally {
      if (is != null) {
        is.close();
      }
    }
    return content;
  }
}
