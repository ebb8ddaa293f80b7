/*
 * Chooses a PresetElementBuilder subclass for an AveePresetType constant, attaches the preset and
 * returns the element that builder produces. The AveePreset constructor calls it with the preset
 * still under construction, so builders can read its size and directory and register assets, but
 * its element field is not yet assigned. The mapping is one fresh builder per call, so no builder
 * state carries over between presets. Most constants map to a builder of matching number, but the
 * names do not always line up, and several constants share the default builder.
 */
package com.kwai.avee.facemagic;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.facemagic.presets.Preset10Visualizer;
import com.kwai.avee.facemagic.presets.Preset11Visualizer;
import com.kwai.avee.facemagic.presets.Preset12Elements;
import com.kwai.avee.facemagic.presets.Preset13Elements;
import com.kwai.avee.facemagic.presets.Preset14Builder;
import com.kwai.avee.facemagic.presets.Preset16;
import com.kwai.avee.facemagic.presets.Preset17Layout;
import com.kwai.avee.facemagic.presets.Preset18Layout;
import com.kwai.avee.facemagic.presets.Preset19Builder;
import com.kwai.avee.facemagic.presets.Preset1Builder;
import com.kwai.avee.facemagic.presets.Preset20Builder;
import com.kwai.avee.facemagic.presets.Preset21Elements;
import com.kwai.avee.facemagic.presets.Preset22Elements;
import com.kwai.avee.facemagic.presets.Preset23Elements;
import com.kwai.avee.facemagic.presets.Preset24Scene;
import com.kwai.avee.facemagic.presets.Preset25Scene;
import com.kwai.avee.facemagic.presets.Preset26;
import com.kwai.avee.facemagic.presets.Preset27;
import com.kwai.avee.facemagic.presets.Preset28;
import com.kwai.avee.facemagic.presets.Preset29Builder;
import com.kwai.avee.facemagic.presets.Preset3Builder;
import com.kwai.avee.facemagic.presets.Preset30Builder;
import com.kwai.avee.facemagic.presets.Preset31Factory;
import com.kwai.avee.facemagic.presets.Preset33Builder;
import com.kwai.avee.facemagic.presets.Preset34Builder;
import com.kwai.avee.facemagic.presets.Preset38Elements;
import com.kwai.avee.facemagic.presets.Preset39Elements;
import com.kwai.avee.facemagic.presets.Preset40Elements;
import com.kwai.avee.facemagic.presets.Preset4Elements;
import com.kwai.avee.facemagic.presets.Preset44Layout;
import com.kwai.avee.facemagic.presets.Preset45Layout;
import com.kwai.avee.facemagic.presets.Preset46;
import com.kwai.avee.facemagic.presets.Preset47;
import com.kwai.avee.facemagic.presets.Preset48;
import com.kwai.avee.facemagic.presets.Preset8Visualizer;
import com.kwai.avee.facemagic.presets.Preset9Visualizer;
import com.kwai.avee.facemagic.presets.PresetFifteen;
import com.kwai.avee.facemagic.presets.PresetFourteen;
import com.kwai.avee.facemagic.presets.FacePreset35;
import com.kwai.avee.facemagic.presets.FacePreset36;
import com.kwai.avee.facemagic.presets.FacePreset37;
import com.kwai.avee.facemagic.presets.RisingSpritePreset;
import com.kwai.avee.facemagic.presets.RmsPulsePreset;
import com.kwai.avee.facemagic.presets.SparkPreset;

final class VisualizerFactory {
  /**
   * A null id throws NullPointerException at the switch. A null visualizer makes build throw "Avee
   * is null".
   */
  public static KeyedElement create(AveePreset.AveePresetType id, AveePreset visualizer) {
    PresetElementBuilder factory = null;
    switch (id) {
      // AveePreset_2 is built by Preset14Builder, a different class from PresetFourteen, which
      // AveePreset_14 uses.
      case AveePreset_2:
        factory = new Preset14Builder();
        break;
      case AveePreset_3:
        factory = new Preset3Builder();
        break;
      case AveePreset_4:
        factory = new Preset4Elements();
        break;
      case AveePreset_8:
        factory = new Preset8Visualizer();
        break;
      case AveePreset_9:
        factory = new Preset9Visualizer();
        break;
      case AveePreset_10:
        factory = new Preset10Visualizer();
        break;
      case AveePreset_11:
        factory = new Preset11Visualizer();
        break;
      case AveePreset_12:
        factory = new Preset12Elements();
        break;
      case AveePreset_13:
        factory = new Preset13Elements();
        break;
      // AveePreset_14 uses PresetFourteen, while AveePreset_15 uses PresetFifteen.
      case AveePreset_14:
        factory = new PresetFourteen();
        break;
      case AveePreset_15:
        factory = new PresetFifteen();
        break;
      case AveePreset_16:
        factory = new Preset16();
        break;
      case AveePreset_17:
        factory = new Preset17Layout();
        break;
      case AveePreset_18:
        factory = new Preset18Layout();
        break;
      case AveePreset_19:
        factory = new Preset19Builder();
        break;
      case AveePreset_20:
        factory = new Preset20Builder();
        break;
      case AveePreset_21:
        factory = new Preset21Elements();
        break;
      case AveePreset_22:
        factory = new Preset22Elements();
        break;
      case AveePreset_23:
        factory = new Preset23Elements();
        break;
      case AveePreset_24:
        factory = new Preset24Scene();
        break;
      case AveePreset_25:
        factory = new Preset25Scene();
        break;
      case AveePreset_26:
        factory = new Preset26();
        break;
      case AveePreset_27:
        factory = new Preset27();
        break;
      case AveePreset_28:
        factory = new Preset28();
        break;
      case AveePreset_29:
        factory = new Preset29Builder();
        break;
      case AveePreset_30:
        factory = new Preset30Builder();
        break;
      case AveePreset_31:
        factory = new Preset31Factory();
        break;
      case AveePreset_33:
        factory = new Preset33Builder();
        break;
      case AveePreset_34:
        factory = new Preset34Builder();
        break;
      case AveePreset_35:
        factory = new FacePreset35();
        break;
      case AveePreset_36:
        factory = new FacePreset36();
        break;
      case AveePreset_37:
        factory = new FacePreset37();
        break;
      case AveePreset_38:
        factory = new Preset38Elements();
        break;
      case AveePreset_39:
        factory = new Preset39Elements();
        break;
      case AveePreset_40:
        factory = new Preset40Elements();
        break;
      case AveePreset_41:
        // AveePreset_41 through AveePreset_43 use SparkPreset, RmsPulsePreset and
        // RisingSpritePreset, whose names carry no number.
        factory = new SparkPreset();
        break;
      case AveePreset_42:
        factory = new RmsPulsePreset();
        break;
      case AveePreset_43:
        factory = new RisingSpritePreset();
        break;
      case AveePreset_44:
        factory = new Preset44Layout();
        break;
      case AveePreset_45:
        factory = new Preset45Layout();
        break;
      case AveePreset_46:
        factory = new Preset46();
        break;
      case AveePreset_47:
        factory = new Preset47();
        break;
      case AveePreset_48:
        factory = new Preset48();
        break;
      // Falls back to Preset1Builder for AveePreset_1 and for any constant not listed, so factory
      // is never null at setPreset. Presets 5, 6, 7, 32 and 49 have no builder and come here too.
      default:
        factory = new Preset1Builder();
        break;
    }
    // setPreset must come before build, because build throws NullPointerException when no preset
    // is attached.
    factory.setPreset(visualizer);
    // The returned element becomes the preset's element. Any assets the builder registered through
    // addAsset are already in the preset's tables when this returns.
    return factory.build();
  }
}
