/*
 * Defines the operations a camera effect backend offers: beauty and deform updates, lookup filter
 * switching, model and resource paths, and listeners for effect callbacks. After release, an
 * implementation is not expected to be used again.
 */
package com.dalrario.kwik.camerasdk.a;

import com.dalrario.kwik.camerasdk.model.DeformItem;

import java.util.List;

public interface EffectController {
    void release();
    boolean isSupported();
    void updateDeform(int softness, int brightness, List<DeformItem> deformItems);
    void switchLookupFilter(String lookupPath, int lookupType, int lookupDimension, float intensity);
    void clearLookupFilter();

    void setEffectDescriptionListener(EffectDescriptionListener listener);
    void setEffectHintListener(EffectHintListener listener);
    void setFace3DResourcesPath(String path);
    void setMmuModelPath(String path);
    void setYlabModelPath(String path);
    void setDeformJsonPath2(String path);
}
