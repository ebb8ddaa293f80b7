/*
 * Describes an element-show event made of an action, free-form params and a content package,
 * attached to CommonParams. The builder produces it through the concrete doBuild and then
 * validates only the action.
 */
package com.kwai.middleware.azeroth.logger;

import com.kwai.middleware.azeroth.utils.Validator;

/**
 * 元素展示事件
 */
public abstract class ElementShowEvent {

    public static Builder builder() {
        return new ElementShowEventImpl.Builder();
    }

    public abstract CommonParams getCommonParams();

    /**
     * 展示行为对应的action
     */
    public abstract String getAction();

    /**
     * 展示相关的特殊属性
     */
    public abstract String getParams();

    /**
     * 展示行为相关的详细信息
     */
    public abstract String getContentPackage();

    public static abstract class Builder {

        public abstract Builder setCommonParams(CommonParams commonParams);

        public abstract Builder setAction(String action);

        public abstract Builder setParams(String params);

        public abstract Builder setContentPackage(String contentPackage);

        public ElementShowEvent build() {
            ElementShowEvent elementShowEvent = doBuild();
            // 参数校验
            Validator.validateString(elementShowEvent.getAction());
            return elementShowEvent;
        }

        abstract ElementShowEvent doBuild();
    }
}
