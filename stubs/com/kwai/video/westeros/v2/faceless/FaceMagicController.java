// Stand-in for the Westeros face-magic controller (native renderer, not rebuilt): keeps the
// effect control, which effects are on and the last command per type; nothing is rendered, so no
// descriptions or hints are ever reported to the listener.
package com.kwai.video.westeros.v2.faceless;

import com.kwai.video.westeros.models.EffectCommand;
import com.kwai.video.westeros.models.EffectCommandType;
import com.kwai.video.westeros.models.EffectControl;
import com.kwai.video.westeros.models.EffectDescription;
import com.kwai.video.westeros.models.EffectHint;
import com.kwai.video.westeros.models.EffectSlot;
import com.kwai.video.westeros.models.EffectType;

import java.util.EnumMap;
import java.util.Map;

public class FaceMagicController {
  public interface FaceMagicListener {
    void onEffectDescriptionUpdated(EffectDescription description, EffectSlot slot);

    void onEffectHintUpdated(EffectHint hint);

    void onEffectPlayCompleted(EffectSlot slot, int loopCnt);

    void onLoadGroupEffect(EffectDescription description, EffectSlot slot, String state);
  }

  private final Map<EffectType, Boolean> enabled = new EnumMap<>(EffectType.class);
  private final Map<EffectCommandType, EffectCommand> commands = new EnumMap<>(EffectCommandType.class);
  private EffectControl effectControl;
  private FaceMagicListener listener;

  public synchronized void updateEffectControl(EffectControl control) {
    effectControl = control;
  }

  public synchronized void setEffectEnable(EffectType type, boolean enable) {
    enabled.put(type, enable);
  }

  public synchronized void sendEffectCommand(EffectCommand command) {
    commands.put(command.getCommandType(), command);
  }

  public synchronized void setFaceMagicListener(FaceMagicListener listener) {
    this.listener = listener;
  }
}
