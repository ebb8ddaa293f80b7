/*
 * Describes a page view by name, params, identity, details, creation duration, action type, status
 * and page type. builder() returns a PageImpl.Builder preset with an empty identity and with
 * action type, status and page type of 1.
 */
package com.kwai.kanas.interfaces;

import android.os.Bundle;

import com.kwai.kanas.utils.StringUtils;
import com.kwai.kanas.utils.Utils;

public abstract class Page {
    public abstract String name();

    public abstract String params();

    public abstract String identity();

    public abstract String details();

    public abstract Long createDuration();

    public abstract Integer actionType();

    public abstract Integer status();

    public abstract int pageType();

    public abstract static class Builder {
        public abstract Builder name(String name);

        public abstract Builder params(String params);

        public Builder params(Bundle params) {
            return params(BundleUtils.toJsonString(params));
        }

        public abstract Builder identity(String identity);

        public abstract Builder details(String details);

        public abstract Builder createDuration(Long createDuration);

        public abstract Builder actionType(Integer actionType);

        public abstract Builder status(Integer status);

        public abstract Builder pageType(int pageType);

        abstract String getIdentity();

        abstract String getDefaultIdentity();

        abstract Page buildPage();

        public Page build() {
            // The empty preset from builder() lands here, so identity falls back to
            // getDefaultIdentity() unless the caller set a non-empty one.
            if (StringUtils.isEmpty(getIdentity())) {
                identity(getDefaultIdentity());
            }
            Page page = buildPage();
            // name has no preset in builder(), so it is the checked field a caller must supply;
            // createDuration, params and details are not checked.
            Utils.checkNotNull(page.name(), page.identity(), page.actionType(), page.status(), page.pageType());

            return page;
        }
    }

    public abstract Builder toBuilder();

    public static Builder builder() {
        return new PageImpl.Builder()
                .identity("")
                .actionType(1)
                .status(1)
                .pageType(1);
    }
}
