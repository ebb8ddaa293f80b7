/*
 * Holds one MVTemplate, set once by the constructor and never reassigned.
 */
package com.dalrario.kwik.mvlibrary.template

import com.dalrario.kwik.module.impl.mv.model.MVTemplate

class TemplateHolder {

  val template: MVTemplate

  constructor(mTemplate: MVTemplate) {
    this.template = mTemplate
  }

}
