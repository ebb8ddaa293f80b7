package com.kwai.avee.facemagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AveePresetTest {

  @Test
  public void everyPresetTypeBuildsItsElementTreeWithTheMaskAsset() {
    for (AveePreset.AveePresetType type : AveePreset.AveePresetType.values()) {
      AveePreset preset = new AveePreset(type, 720, 1280, "/presets/");
      assertNotNull(type.name(), preset.getElement());
    }
    AveePreset spark = new AveePreset(AveePreset.AveePresetType.AveePreset_43, 720, 1280, "/presets/");
    assertEquals(new KeyedElement(AveePreset.AveePresetType.AveePreset_43.value(), new ClearElement()),
        spark.getElement());
    assertEquals("/presets/mask.png", spark.findAsset("preset_mask").path);
  }
}
