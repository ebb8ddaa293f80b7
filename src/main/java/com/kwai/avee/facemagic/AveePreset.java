/*
 * Holds one visualizer preset: its output size, an asset directory, and a name-to-path table of
 * assets that the built element reads from. The constructor creates the collections and stores
 * size and directory before asking VisualizerFactory to build the element from this object, so
 * builders can read those values and register assets through addAsset while building. findAsset
 * checks overrides before registered presets and reports through the optional error callback when
 * nothing is found or the file is missing. setElementSource routes a new path under the element's
 * tag.
 */
package com.kwai.avee.facemagic;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AveePreset {
  private KeyedElement element;
  private int width;
  private int height;
  private String dirPath;
  private Map<String, AssetEntry> overrides;
  private Map<String, AssetEntry> presetsByName;
  private List<AssetEntry> presets;
  private ErrorCallback errorCallback;

  /**
   * Each constant carries a consecutive integer from 288 to 336, returned by value();
   * VisualizerFactory switches on the constant itself, not on this value.
   */
  public static enum AveePresetType {
    AveePreset_1(288), AveePreset_2(289), AveePreset_3(290), AveePreset_4(291), AveePreset_5(
        292), AveePreset_6(293), AveePreset_7(294), AveePreset_8(295), AveePreset_9(
            296), AveePreset_10(297), AveePreset_11(298), AveePreset_12(299), AveePreset_13(
                300), AveePreset_14(301), AveePreset_15(302), AveePreset_16(303), AveePreset_17(
                    304), AveePreset_18(305), AveePreset_19(306), AveePreset_20(307), AveePreset_21(
                        308), AveePreset_22(309), AveePreset_23(310), AveePreset_24(
                            311), AveePreset_25(312), AveePreset_26(313), AveePreset_27(
                                314), AveePreset_28(315), AveePreset_29(316), AveePreset_30(
                                    317), AveePreset_31(318), AveePreset_32(319), AveePreset_33(
                                        320), AveePreset_34(321), AveePreset_35(
                                            322), AveePreset_36(323), AveePreset_37(324), AveePreset_38(
                                                325), AveePreset_39(326), AveePreset_40(
                                                    327), AveePreset_41(328), AveePreset_42(329), AveePreset_43(
                                                        330), AveePreset_44(331), AveePreset_45(
                                                            332), AveePreset_46(
                                                                333), AveePreset_47(334), AveePreset_48(
                                                                    335), AveePreset_49(336);

    private final int value;

    private AveePresetType(int value) {
      this.value = value;
    }

    public int value() {
      return value;
    }
  }

  public void setErrorCallback(ErrorCallback errorCallback) {
    this.errorCallback = errorCallback;
  }

  public AveePreset(AveePreset.AveePresetType type, int width, int height, String dirPath) {
    // The collections must exist before VisualizerFactory.create runs, because builders may call
    // addAsset on this preset during construction.
    initCollections();
    this.dirPath = dirPath;
    this.width = width;
    this.height = height;
    // The element is built last, after width, height and dirPath are set, because builders read
    // them through getAspectRatio and applyMaskLayer. The element field is still null while the
    // builder runs.
    this.element = VisualizerFactory.create(type, this);
  }

  private void initCollections() {
    presets = new ArrayList<AveePreset.AssetEntry>();
    presetsByName = new HashMap<String, AssetEntry>();
    overrides = new HashMap<String, AssetEntry>();
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public KeyedElement getElement() {
    return element;
  }

  /**
   * An override wins over a registered preset with the same key. The callback fires with code -1
   * both when the key is unknown and when the entry's file is absent on disk, but the entry is
   * returned either way, possibly null, so callers must check it.
   */
  public AssetEntry findAsset(String key) {
    AssetEntry entry = overrides.get(key);
    if (entry == null) {
      entry = presetsByName.get(key);
    }
    if (entry == null || !new File(entry.path).exists()) {
      if (errorCallback != null) {
        errorCallback.onError(-1, "file not exists");
      }
    }
    return entry;
  }

  /**
   * A duplicate name replaces the map entry, but the list keeps both entries, so presets can hold
   * more entries than presetsByName.
   */
  public void addAsset(AssetEntry entry) {
    presets.add(entry);
    presetsByName.put(entry.name, entry);
  }

  /**
   * An existing override entry is updated in place. Otherwise the path is registered as a regular
   * asset under the tag name, which findAsset then reaches through presetsByName.
   */
  private void putOverride(String tag, String path) {
    if (overrides.containsKey(tag) && overrides.get(tag) != null) {
      overrides.get(tag).path = path;
    } else {
      addAsset(new AssetEntry(tag, path));
    }
  }

  /**
   * Does nothing when the element has no tag.
   */
  public void setElementSource(String path) {
    String tag = element.getTag();
    if (tag != null) {
      putOverride(tag, path);
    }
  }

  public String getDirPath() {
    return dirPath;
  }

  /**
   * The fields are public and mutable. putOverride rewrites path in place, so every holder of the
   * same entry sees the new path.
   */
  public static class AssetEntry {
    public String name;
    public String path;

    public AssetEntry(String name, String path) {
      this.name = name;
      this.path = path;
    }
  }
}
