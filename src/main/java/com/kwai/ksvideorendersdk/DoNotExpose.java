/*
 * A field-only marker that is kept at runtime, because the exclusion strategy looks it up by
 * reflection while Gson processes the object.
 */
package com.kwai.ksvideorendersdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DoNotExpose {
    // 标记的字段在序列化时被 KSProjectExclusionStrategy 跳过
}
