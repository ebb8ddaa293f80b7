/*
 * A Gson exclusion rule that drops every field annotated with DoNotExpose and never skips a whole
 * class.
 */
package com.kwai.ksvideorendersdk;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class KSProjectExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
        return fieldAttributes.getAnnotation(DoNotExpose.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> classType) {
        return false;
    }
}
