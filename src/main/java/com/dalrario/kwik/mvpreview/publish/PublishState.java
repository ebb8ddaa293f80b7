/*
 * Mutable publish settings for the preview: pass-through parameters, a source string and a flag.
 */
package com.dalrario.kwik.mvpreview.publish;

import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;

public final class PublishState {

  public PassThroughParams passThroughParams;

  public String source;

  public boolean flagged;

}
