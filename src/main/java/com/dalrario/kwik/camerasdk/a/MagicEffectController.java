/*
 * Drives beauty, deform and lookup effects through the FaceMagicController of a Westeros
 * FacelessPlugin, and relays that controller's description and hint callbacks to registered
 * listeners. Every operation resolves the controller or resource manager on each call, and both
 * resolve to null once westeros is null, so calls made after release, or on an instance built
 * without westeros, do nothing. Enabling and disabling effects goes through setEffectEnabled,
 * which keeps volatile flags in step with what was last pushed to the controller. Parameter
 * changes are sent as EffectCommand messages. Callbacks are posted through ThreadUtils3 and
 * delivered only if a listener is still set when they run.
 */
package com.dalrario.kwik.camerasdk.a;

import android.content.Context;
import android.util.Log;

import com.dalrario.kwik.camerasdk.model.DeformItem;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ThreadUtils3;
import com.kwai.camerasdk.render.RenderThread;
import com.kwai.video.westeros.ResourceManager;
import com.kwai.video.westeros.Westeros;
import com.kwai.video.westeros.models.BeautifyVersion;
import com.kwai.video.westeros.models.EffectCommand;
import com.kwai.video.westeros.models.EffectCommandType;
import com.kwai.video.westeros.models.EffectControl;
import com.kwai.video.westeros.models.EffectDescription;
import com.kwai.video.westeros.models.EffectHint;
import com.kwai.video.westeros.models.EffectSlot;
import com.kwai.video.westeros.models.EffectType;
import com.kwai.video.westeros.v2.faceless.FaceMagicController;
import com.kwai.video.westeros.v2.faceless.FacelessPlugin;

import java.util.List;

public class MagicEffectController implements EffectController, FaceMagicController.FaceMagicListener {
    private Context context;
    private Westeros westeros;
    private FacelessPlugin facelessPlugin;
    private RenderThread renderer;

    private EffectDescriptionListener effectDescriptionListener;
    private EffectHintListener effectHintListener;
    private EffectDescription lastEffectDescription;

    private String mmuModelPath;
    private String ylabModelPath;

    private volatile boolean beautyEnabled;
    private volatile boolean deformEnabled;
    private volatile boolean lookupEnabled;
    private volatile boolean makeupEnabled;
    private volatile boolean faceMagicEnabled;

    /**
     * With a null westeros, defaults are not applied and this is never registered as the FaceMagic
     * listener, so the instance stays inert.
     */
    public MagicEffectController(Context context, Westeros westeros, FacelessPlugin facelessPlugin, RenderThread renderer) {
        this.context = context;
        this.westeros = westeros;
        this.facelessPlugin = facelessPlugin;
        this.renderer = renderer;
        if (westeros != null) {
            applyDefaultEffects();
        }
    }

    /**
     * The EffectControl allows beautify (version 3) and lookup but not deform or makeup. Every
     * effect type is then switched off, which also resets all five flags to false. Nothing renders
     * until a later call enables an effect.
     */
    public void applyDefaultEffects() {
        if (getFaceMagicController() == null) {
            return;
        }
        EffectControl effectControl = EffectControl.newBuilder()
                .setEnableDeformEffect(false)
                .setEnableMakeupEffect(false)
                .setEnableBeautifyEffect(true)
                .setEnableLookupEffect(true)
                .setBeautifyVersion(BeautifyVersion.kBeautifyVersion3)
                .build();
        getFaceMagicController().updateEffectControl(effectControl);
        setEffectEnabled(EffectType.kEffectTypeFaceMagic, false);
        setEffectEnabled(EffectType.kEffectTypeBeauty, false);
        setEffectEnabled(EffectType.kEffectTypeDeform, false);
        setEffectEnabled(EffectType.kEffectTypeLookup, false);
        setEffectEnabled(EffectType.kEffectTypeMakeup, false);
        // Registering the listener last means callbacks start only once the effect state has been
        // reset.
        getFaceMagicController().setFaceMagicListener(this);
    }

    /**
     * The listener is unregistered while westeros is still set, because getFaceMagicController
     * returns null afterwards. Callbacks already posted find the listeners null at dispatch time
     * and are dropped.
     */
    @Override
    public void release() {
        Log.i("MagicSDK", "release");
        if (getFaceMagicController() != null) {
            getFaceMagicController().setFaceMagicListener(null);
        }
        context = null;
        westeros = null;
        renderer = null;
        effectDescriptionListener = null;
        effectHintListener = null;
        lastEffectDescription = null;
        mmuModelPath = null;
        ylabModelPath = null;
    }

    /**
     * Returns true even when no westeros or plugin was supplied.
     */
    @Override
    public boolean isSupported() {
        return true;
    }

    /**
     * Needs both westeros and the plugin, so clearing westeros in release is enough to disable
     * every later controller call.
     */
    private FaceMagicController getFaceMagicController() {
        if (westeros != null && facelessPlugin != null) {
            return facelessPlugin.getFaceMagicController();
        }
        return null;
    }

    private ResourceManager getResourceManager() {
        return westeros != null ?
                westeros.getResourceManager() :
                null;
    }

    /**
     * Commands are silently dropped when no controller is available.
     */
    private void sendCommand(EffectCommand command) {
        if (getFaceMagicController() != null) {
            getFaceMagicController().sendEffectCommand(command);
        }
    }

    /**
     * The path setters log the path and forward it to the resource manager, and are ignored when
     * westeros is null.
     */
    @Override
    public void setFace3DResourcesPath(String path) {
        Log.i("MagicSDK", "setFace3DResourcesPath = [" + path + "]");
        if (getResourceManager() != null) {
            getResourceManager().setFace3DResourcesDir(path);
        }
    }

    @Override
    public void setMmuModelPath(String path) {
        Log.i("MagicSDK", "setMMUPath = [" + path + "]");
        if (getResourceManager() != null) {
            getResourceManager().setMmuModelDir(path);
        }
    }

    @Override
    public void setYlabModelPath(String path) {
        Log.i("MagicSDK", "setYlabPath = [" + path + "]");
        if (getResourceManager() != null) {
            getResourceManager().setYlabModelDir(path);
        }
    }

    @Override
    public void setDeformJsonPath2(String path) {
        Log.i("MagicSDK", "setDeformJsonPath = [" + path + "]");
        if (getResourceManager() != null) {
            getResourceManager().setDeformJsonPath(path);
        }
    }

    /**
     * The flag is written only after the controller has accepted the call, so with no controller
     * the flag keeps its old value. Types outside these five cases update no flag.
     */
    public void setEffectEnabled(EffectType effectType, boolean enabled) {
        Log.i("MagicSDK", "setEffectEnable， EffectType = [" + effectType + "], enabled = [" + enabled + "]");
        if (getFaceMagicController() == null) {
            return;
        }
        getFaceMagicController().setEffectEnable(effectType, enabled);
        switch (effectType) {
            case kEffectTypeBeauty:
                this.beautyEnabled = enabled;
                break;
            case kEffectTypeDeform:
                this.deformEnabled = enabled;
                break;
            case kEffectTypeLookup:
                this.lookupEnabled = enabled;
                break;
            case kEffectTypeMakeup:
                this.makeupEnabled = enabled;
                break;
            case kEffectTypeFaceMagic:
                this.faceMagicEnabled = enabled;
                break;
        }
    }

    /**
     * Deform items are applied before beauty. Softness and brightness are divided by 100, so 40
     * becomes 0.4. Beauty is reset and disabled only when both are zero. For example, softness 0
     * with brightness 50 keeps beauty on and sends soften 0.0 and bright 0.5.
     */
    @Override
    public void updateDeform(int softness, int brightness, List<DeformItem> deformItems) {
        applyDeformItems(deformItems);
        if (softness == 0 && brightness == 0) {
            resetBeauty();
        } else {
            float fSoftness = softness / 100f;
            float fBrightness = brightness / 100f;
            applyBeautyLevels(fSoftness, fBrightness);
        }
    }

    /**
     * Beauty is enabled before the values are sent. The flag check avoids repeating the enable
     * call on every update.
     */
    private void applyBeautyLevels(float softness, float brightness) {
        if (!beautyEnabled) {
            setEffectEnabled(EffectType.kEffectTypeBeauty, true);
        }
        setSoftness(softness);
        setBrightness(brightness);
    }

    /**
     * Zero values are sent before disabling, so a later re-enable does not start from the old
     * levels.
     */
    private void resetBeauty() {
        setBrightness(0f);
        setSoftness(0f);
        setEffectEnabled(EffectType.kEffectTypeBeauty, false);
    }

    private void setBrightness(float fBrightness) {
        EffectCommand command = EffectCommand.newBuilder()
                .setCommandType(EffectCommandType.kSetBright)
                .setBright(fBrightness)
                .build();
        sendCommand(command);
    }

    private void setSoftness(float fSoftness) {
        EffectCommand command = EffectCommand.newBuilder()
                .setCommandType(EffectCommandType.kSetSoften)
                .setSoften(fSoftness)
                .build();
        sendCommand(command);
    }

    /**
     * A null or empty list only disables deform. Otherwise one command is sent per item, in list
     * order.
     */
    private void applyDeformItems(List<DeformItem> deformItems) {
        if (CollectionUtils.isEmpty(deformItems)) {
            setEffectEnabled(EffectType.kEffectTypeDeform, false);
            return;
        }
        if (!deformEnabled) {
            setEffectEnabled(EffectType.kEffectTypeDeform, true);
        }
        // Deform stays enabled only if at least one item has a non-zero intensity
        boolean zeroIntensity = true;
        for (DeformItem deformItem : deformItems) {
            // The mode is sent as the enum ordinal, so reordering the DeformItem mode constants
            // changes which mode the engine receives.
            sendDeformCommand(deformItem.intensity, deformItem.mode.ordinal());
            // Once any item has a non-zero intensity, the flag stays false, but the loop still
            // sends every item. Intensities 0 and 0.3 keep deform on, while 0 and 0 send both
            // commands and then disable it.
            zeroIntensity = zeroIntensity && (deformItem.intensity == 0f);
        }
        if (zeroIntensity) {
            setEffectEnabled(EffectType.kEffectTypeDeform, false);
        }
    }

    private void sendDeformCommand(float fIntensity, Integer mode) {
        EffectCommand command = EffectCommand.newBuilder()
                .setCommandType(EffectCommandType.kSetDeformIntensity)
                .setDeformIndensity(fIntensity)
                .setDeformMode(mode)
                .build();
        sendCommand(command);
    }

    /**
     * Lookup is enabled before the switch command so the engine renders the new filter. The
     * command carries all four parameters together.
     */
    @Override
    public void switchLookupFilter(String lookupPath, int lookupType, int lookupDimension, float intensity) {
        Log.i("MagicSDK", "switchLookupFilter, lookupPath = [" + lookupPath + "] " + ", intensity = [" + intensity + "]");
        if (!this.lookupEnabled) {
            setEffectEnabled(EffectType.kEffectTypeLookup, true);
        }
        EffectCommand command = EffectCommand.newBuilder()
                .setCommandType(EffectCommandType.kSwitchLookupEffect)
                .setLookupType(lookupType)
                .setLookupPath(lookupPath)
                .setLookupDimension(lookupDimension)
                .setLookupIntensity(intensity)
                .build();
        sendCommand(command);
    }

    @Override
    public void clearLookupFilter() {
        Log.i("MagicSDK", "clearLookupFilter");
        EffectCommand command = EffectCommand.newBuilder()
                .setCommandType(EffectCommandType.kClearLookupEffect)
                .build();
        sendCommand(command);
        setEffectEnabled(EffectType.kEffectTypeLookup, false);
    }

    @Override
    public void setEffectDescriptionListener(EffectDescriptionListener listener) {
        this.effectDescriptionListener = listener;
    }

    @Override
    public void setEffectHintListener(EffectHintListener listener) {
        this.effectHintListener = listener;
    }

    /**
     * The listener is checked here to avoid posting needlessly, and checked again at dispatch
     * because it may be cleared or replaced before the posted task runs.
     */
    @Override
    public void onEffectDescriptionUpdated(EffectDescription description, EffectSlot slot) {
        Log.i("MagicSDK", "onEffectDescriptionUpdated, EffectDescription : \n" + (description != null ? description.toString() : "null"));
        if (effectDescriptionListener != null) {
            ThreadUtils3.post(() -> dispatchEffectDescription(description, slot));
        }
    }

    private void dispatchEffectDescription(EffectDescription description, EffectSlot slot) {
        if (effectDescriptionListener != null) {
            Log.i("MagicSDK", "dispatch onEffectDescriptionUpdated...");
            // Records the description that was actually delivered, not every one received.
            this.lastEffectDescription = description;
            effectDescriptionListener.onEffectDescriptionUpdated(description, slot);
        }
    }

    @Override
    public void onEffectHintUpdated(EffectHint hint) {
        Log.i("MagicSDK", "onEffectHintUpdated, EffectHint : \n" + (hint != null ? hint.toString() : "null"));
        if (effectHintListener != null) {
            ThreadUtils3.post(() -> dispatchEffectHint(hint));
        }
    }

    private void dispatchEffectHint(EffectHint hint) {
        if (effectHintListener != null) {
            Log.i("MagicSDK", "dispatch onEffectHintUpdated...");
            effectHintListener.onEffectHintUpdated(hint);
        }
    }

    /**
     * Play-completion and group-load events are accepted but ignored.
     */
    @Override
    public void onEffectPlayCompleted(EffectSlot slot, int loopCnt) {

    }

    @Override
    public void onLoadGroupEffect(EffectDescription description, EffectSlot slot, String state) {

    }
}
