package com.dalrario.kwik.yodaweb.bridge.model.params

/**
 * 选择国家区号的参数, 不带任何字段
 */
class SelectCountryModel
