/*
 * Immutable event that carries one template to the listeners registered on the preview context.
 */
package com.dalrario.kwik.mvpreview.event;

import com.dalrario.kwik.module.impl.mv.model.MVTemplate;

public final class TemplateEvent {

  public final MVTemplate template;

  public TemplateEvent(MVTemplate template) {
    this.template = template;
  }

}
