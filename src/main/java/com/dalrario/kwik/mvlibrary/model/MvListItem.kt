/*
 * Holds one row of the template library list: a view type plus one payload, chosen by the
 * constructor used. The payload is a text, one MVTemplate or a whole MVTemplateResponse. The other
 * two payloads stay null and can't be set from outside.
 */
package com.dalrario.kwik.mvlibrary.model

import com.dalrario.kwik.module.impl.mv.model.MVTemplate
import com.dalrario.kwik.module.impl.mv.model.MVTemplateResponse

class MvListItem {
    val viewType: Int
    var text: String? = null
        private set
    var template: MVTemplate? = null
        private set
    var templateResponse: MVTemplateResponse? = null
        private set

    companion object {}

    constructor(viewType: Int, text: String) {
        this.viewType = viewType
        this.text = text
    }

    constructor(viewType: Int, template: MVTemplate) {
        this.viewType = viewType
        this.template = template
    }

    constructor(viewType: Int, templateResponse: MVTemplateResponse) {
        this.viewType = viewType
        this.templateResponse = templateResponse
    }


}
