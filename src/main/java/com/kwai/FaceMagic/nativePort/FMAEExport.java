/*
 * Wraps one native animation object loaded from a path, decrypted with either caller-supplied
 * secret bytes or a preset key chosen by enum ordinal. The static create methods build every
 * instance: they run init, which creates the native object, checks it and then builds the
 * FMAEAssetsManager from the native asset handle. If any step fails, they release the object and
 * return null. After creation, callers drive playback with updateTo, scaleTo and render, and read
 * replaceable areas that cross JNI as JSON text. release() frees the native object and also stops
 * the assets manager from calling into it.
 */
package com.kwai.FaceMagic.nativePort;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMAEExport {
    /**
     * Only the ordinal crosses to native code (None is 0, FMDefault 1, Preset_1 2, and so on), so
     * the entries must keep their order.
     */
    public enum DecryptKey {
        None,
        FMDefault,
        Preset_1,
        Preset_2,
        Preset_3,
        Preset_4,
        Preset_5
    }

    public static int CURRENT_VERSION = 11;

    private long mHolder = 0;
    private FMAEAssetsManager mAssetsManager = null;

    static {
        // Loads the native library before any native method of this class can run.
        FMNativeLibraryLoader.load();
    }

    public static FMAEExport create(String path, String key, byte[] secret) {
        FMAEExport obj = new FMAEExport();
        // A failed init still holds whatever handle nativeCreate returned, so it is released
        // before the object is dropped.
        if (!obj.init(path, key, secret)) {
            obj.release();
            obj = null;
            return null;
        }
        return obj;
    }

    public static FMAEExport create(String path, String version, DecryptKey key) {
        FMAEExport obj = new FMAEExport();
        if (!obj.init(path, version, key)) {
            obj.release();
            obj = null;
            return null;
        }
        return obj;
    }

    private FMAEExport() {

    }

    private boolean init(String path, String version, byte[] secret) {
        mHolder = nativeCreate(path, version, secret);
        // Validity is decided by the native side; the assets manager is built only for a valid
        // handle, so mAssetsManager stays null on failure.
        if (!isValid()) {
            return false;
        }
        mAssetsManager = new FMAEAssetsManager(nativeAssetsManager(mHolder));
        return true;
    }

    private boolean init(String path, String version, DecryptKey key) {
        mHolder = nativeCreate2(path, version, key.ordinal());
        if (!isValid()) {
            return false;
        }
        mAssetsManager = new FMAEAssetsManager(nativeAssetsManager(mHolder));
        return true;
    }

    /**
     * Native memory goes first, then the handle is zeroed; the assets manager is told too, because
     * it keeps its own handle and its replace calls must stop reaching native code.
     */
    public void release() {
        nativeRelease(mHolder);
        mHolder = 0;
        if (null != mAssetsManager) {
            mAssetsManager.release();
        }
    }

    /**
     * Like the other getters and playback calls below, this passes mHolder without a zero check,
     * so it must not be called after release().
     */
    public int width() {
        return nativeWidth(mHolder);
    }

    public int height() {
        return nativeHeight(mHolder);
    }

    public boolean isValid() {
        return nativeIsValid(mHolder);
    }

    public int minVersion() {
        return nativeMinVersion(mHolder);
    }

    public float[] visibleTime() {
        return nativeVisibleTime(mHolder);
    }

    public FMAEAssetsManager assetsManager() {
        return mAssetsManager;
    }

    public float currentTime() {
        return nativeCurrentTime(mHolder);
    }

    public void updateTo(float timeSecond) {
        nativeUpdateTo(mHolder, timeSecond);
    }

    public void scaleTo(float scaling) {
        nativeScaleTo(mHolder, scaling);
    }

    public void render() {
        nativeRender(mHolder);
    }

    public int getResult() {
        return nativeGetResult(mHolder);
    }

    public List<FMAEAssetsManager.FMAEReplaceableArea> getReplaceableAreas() {
        return getReplaceableAreas(null);
    }

    /**
     * Builds the rule as JSON only when skip has entries; a null rule, a null map or an empty map
     * all send null. Example: skip {"bg": 2} becomes {"skip":{"bg":2}}.
     */
    public List<FMAEAssetsManager.FMAEReplaceableArea> getReplaceableAreas(FMAEAssetsManager.FMAEReplaceAreaRule rule) {

        String jsonString = null;
        if (rule != null && rule.skip != null && !rule.skip.isEmpty()) {
            try {
                JSONObject skip = new JSONObject();
                for(Map.Entry<String, Integer> entry : rule.skip.entrySet()){
                    skip.put(entry.getKey(), entry.getValue());
                }

                JSONObject rt = new JSONObject();
                rt.put("skip", skip);

                jsonString = rt.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                jsonString = null;
            }
        }

        List<FMAEAssetsManager.FMAEReplaceableArea> rt = new ArrayList<FMAEAssetsManager.FMAEReplaceableArea>();
        // The native side returns a JSON array of objects, each with assetRefId, layerId, left,
        // right, top and bottom.
        String areas = nativeGetSerializedReplaceableAreas(mHolder, jsonString);
        try {
            JSONArray jsonArray = new JSONArray(areas);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                String assetRefId = jo.getString("assetRefId");
                int layerId = jo.getInt("layerId");
                float left = (float)jo.getDouble("left");
                float right = (float)jo.getDouble("right");
                float top = (float)jo.getDouble("top");
                float bottom = (float)jo.getDouble("bottom");

                FMAEAssetsManager.FMAEReplaceableArea area = new FMAEAssetsManager.FMAEReplaceableArea();
                area.assetRefId = assetRefId;
                area.layerId = layerId;
                // RectF takes left, top, right, bottom, which is not the order the values are read
                // above.
                area.rect = new RectF(left, top, right, bottom);

                rt.add(area);
            }

            return rt;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rt;
    }

    protected native long nativeCreate(String path, String version, byte[] secret);
    protected native long nativeCreate2(String path, String version, int key);
    protected native void nativeRelease(long holder);

    protected native int nativeWidth(long holder);
    protected native int nativeHeight(long holder);
    protected native boolean nativeIsValid(long holder);
    protected native int nativeMinVersion(long holder);
    protected native float[] nativeVisibleTime(long holder);
    protected native long nativeAssetsManager(long holder);
    protected native float nativeCurrentTime(long holder);
    protected native void nativeUpdateTo(long holder, float timeSecond);
    protected native void nativeScaleTo(long holder, float scaling);
    protected native void nativeRender(long holder);
    protected native int nativeGetResult(long holder);
    protected native String nativeGetSerializedReplaceableAreas(long holder, String jsonRule);
}
