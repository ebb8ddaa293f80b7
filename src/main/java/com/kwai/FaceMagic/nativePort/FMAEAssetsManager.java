/*
 * Reads the asset list once, at construction, from a serialized FaceList message returned by the
 * native side. It keeps the assets as FMAEAssets objects in a list plus two lookup maps, one keyed
 * by refId and one by name. The protobuf Face and Point2 fields are reused to carry asset data, so
 * each copy step below maps one field onto another. The remaining methods forward texture
 * replacement and loading options to the native object behind mHolder. Once release() has zeroed
 * that handle, they skip the native call and return false where a result is due.
 */
package com.kwai.FaceMagic.nativePort;

import android.graphics.RectF;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kwai.FaceMagic.proto.FaceMagicProto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FMAEAssetsManager {
    /**
     * Ordinals matter here: the constructor indexes values() with the native mode number, so 0 is
     * UNKNOWN, 1 IMAGE, 2 IMAGESEQ and 3 VIDEO, and reordering these changes how every asset is
     * typed.
     */
    public enum FMAEAssetsType {
        UNKNOWN,
        IMAGE,
        IMAGESEQ,
        VIDEO,
    }

    public static class FMAETimeRange {
        public float startTime;
        public float duration;
        public String refId;
    }

    public static class FMAEAssets {
        public String refId;
        public String name;
        public String dir;
        public int width;
        public int height;
        public boolean replaceable;
        public FMAEAssetsType type;
        public FaceMagicProto.Flags extraRequirement;
        public String metadata;
        /**
         * Each entry is a two-element array of start time and end time, built from a start and
         * duration pair; for example x = 1.5 and y = 2 give {1.5, 3.5}.
         */
        public List<float[]> visibleTime;
        public List<FMAETimeRange> clippedRanges;
    }

    public static class FMAEReplaceAreaRule {
        public HashMap<String, Integer> skip;
    }

    public static class FMAEReplaceableArea {
        public String assetRefId;
        public int layerId;
        public RectF rect;
    }

    /**
     * Native handle this wrapper forwards to; zero means released, and the loading setter and
     * every replace method check it before calling native code.
     */
    private long mHolder = 0;
    private List<FMAEAssets> mAssets = null;
    private Map<String, FMAEAssets> mAssetsIdMap = null;
    private Map<String, FMAEAssets> mAssetsNameMap = null;

    public FMAEAssetsManager(long holder) {
        mHolder = holder;

        mAssets = new ArrayList<>();
        mAssetsIdMap = new HashMap<>();
        mAssetsNameMap = new HashMap<>();

        byte[] data = nativeGetAssets(mHolder);
        FaceMagicProto.FaceList wpList;
        try {
            // A parse failure is only logged, so the list and both maps stay empty rather than
            // construction failing.
            wpList = FaceMagicProto.FaceList.parseFrom(data);
            if (wpList != null) {
                for (FaceMagicProto.Face face : wpList.faces) {
                    FMAEAssets assets = new FMAEAssets();
                    assets.refId = face.name;
                    assets.name = face.description;
                    assets.dir = face.category;
                    assets.width = face.score;
                    assets.height = face.count;
                    assets.replaceable = face.visible;
                    // face.mode is used directly as the enum ordinal, so it must be in 0..3.
                    assets.type = FMAEAssetsType.values()[face.mode];
                    assets.extraRequirement = face.pose;
                    assets.metadata = face.tag;
                    assets.visibleTime = new ArrayList<>();
                    // each visible range is stored as {start, start + duration}
                    for (FaceMagicProto.Point2 p : face.landmarks) {
                        assets.visibleTime.add(new float[]{p.x, p.x + p.y});
                    }
                    assets.clippedRanges = new ArrayList<>();
                    for (FaceMagicProto.Point2 p : face.contours) {
                        FMAETimeRange range = new FMAETimeRange();
                        range.startTime = p.x;
                        range.duration = p.y;
                        range.refId = p.label;
                        assets.clippedRanges.add(range);
                    }
                    mAssets.add(assets);
                    // A duplicate refId or name overwrites the earlier map entry, while mAssets
                    // keeps every asset, so the list can hold entries that no lookup returns.
                    mAssetsIdMap.put(assets.refId, assets);
                    mAssetsNameMap.put(assets.name, assets);
                }
            }
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
        }
    }


    /**
     * Only forgets the handle; the cached assets stay readable, but later replace calls return
     * false without reaching native code.
     */
    void release() {
        mHolder = 0;
    }

    public void setShouldLoadReplaceableAssets(boolean shouldLoad) {
        if (mHolder != 0) {
            nativeSetShouldLoadReplaceableAssets(mHolder, shouldLoad);
        }
    }

    public List<FMAEAssets> assets() {
        return mAssets;
    }

    public FMAEAssets getAssetsWithId(String refId) {
        return mAssetsIdMap.get(refId);
    }

    public FMAEAssets getAssetsWithName(String name) {
        return mAssetsNameMap.get(name);
    }

    /**
     * Passes a null check result, which reaches native code as a null byte array.
     */
    public boolean replaceTextureWithId(String refId, int texture) {
        return replaceTextureWithId(refId, texture, null);
    }

    /**
     * Builds a Result holding only detected and valid, then serializes it through the
     * three-argument overload.
     */
    public boolean replaceTextureWithId(String refId, int texture, boolean detected, boolean valid) {
        FaceMagicProto.Result result = new FaceMagicProto.Result();
        result.detected = detected;
        result.valid = valid;
        return replaceTextureWithId(refId, texture, result);
    }

    public boolean replaceTextureWithId(String refId, int texture, FaceMagicProto.Result checkResult) {
        byte[] binCheckResult = null;
        if (checkResult != null) {
            binCheckResult = FaceMagicProto.Result.toByteArray(checkResult);
        }
        // Serialization happens even after release; the && short-circuit then returns false
        // without the native call, and the result is true only when the native side reports
        // success.
        return (mHolder != 0 && nativeReplaceTextureWithId(mHolder, refId, texture, binCheckResult));
    }

    public boolean replaceTextureWithName(String name, int texture) {
        return replaceTextureWithName(name, texture, null);
    }

    public boolean replaceTextureWithName(String name, int texture, boolean detected, boolean valid) {
        FaceMagicProto.Result result = new FaceMagicProto.Result();
        result.detected = detected;
        result.valid = valid;
        return replaceTextureWithName(name, texture, result);
    }

    public boolean replaceTextureWithName(String name, int texture, FaceMagicProto.Result checkResult) {
        byte[] binCheckResult = null;
        if (checkResult != null) {
            binCheckResult = FaceMagicProto.Result.toByteArray(checkResult);
        }
        return (mHolder != 0 && nativeReplaceTextureWithName(mHolder, name, texture, binCheckResult));
    }

    /**
     * Sends a check result for the named asset without a texture; a null result is sent as a null
     * array, and the same zero-handle rule applies.
     */
    public boolean setAssetExtraData(String name, FaceMagicProto.Result checkResult) {
        byte[] binCheckResult = null;
        if (checkResult != null) {
            binCheckResult = FaceMagicProto.Result.toByteArray(checkResult);
        }
        return (mHolder != 0 && nativeSetAssetExtraData(mHolder, name, binCheckResult));
    }

    protected native byte[] nativeGetAssets(long holder);
    protected native void nativeSetShouldLoadReplaceableAssets(long holder, boolean shouldLoad);
    protected native boolean nativeReplaceTextureWithId(long holder, String refId, int texture, byte[] checkResult);
    protected native boolean nativeReplaceTextureWithName(long holder, String name, int texture, byte[] checkResult);
    protected native boolean nativeSetAssetExtraData(long holder, String name, byte[] checkResult);
}
