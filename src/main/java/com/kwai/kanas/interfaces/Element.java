/*
 * Defines an element event value with action, details, params and a realtime flag, created through
 * builder(), which returns an ElementImpl.Builder with realtime preset to false. build() takes the
 * object made by buildElement() and passes only its action to Utils.checkNotNull.
 */
package com.kwai.kanas.interfaces;

import android.os.Bundle;

import com.kwai.kanas.utils.Utils;

public abstract class Element {
    public abstract String action();

    public abstract String details();

    public abstract String params();

    public abstract boolean realtime();

    public abstract static class Builder {
        public abstract Builder action(String action);

        public abstract Builder details(String details);

        public abstract Builder params(String params);

        /**
         * Converts the Bundle with BundleUtils.toJsonString and hands the result to the String
         * overload.
         */
        public Builder params(Bundle params) {
            return params(BundleUtils.toJsonString(params));
        }

        public abstract Builder realtime(boolean realtime);

        abstract Element buildElement();

        public Element build() {
            Element element = buildElement();

            Utils.checkNotNull(element.action());

            return element;
        }
    }

    public abstract Builder toBuilder();

    public static Builder builder() {
        return new ElementImpl.Builder()
                .realtime(false);
    }
}
