/*
 * Ties a page's name and identity to an Activity through its hashCode. build(activity, page)
 * copies the Page's name and identity into the builder and delegates to build(activity). That
 * method records the hash, fills an empty identity from getDefaultPageIdentity(), calls
 * buildPageTag() and passes name and identity to Utils.checkNotNull.
 */
package com.kwai.kanas.interfaces;

import android.app.Activity;
import android.text.TextUtils;

import com.kwai.kanas.utils.Utils;

public abstract class PageTag {
    public abstract String pageName();

    public abstract String pageIdentity();

    public abstract Integer activityHash();

    public static abstract class Builder {
        abstract String getPageIdentity();

        abstract String getDefaultPageIdentity();

        public abstract Builder pageName(String name);

        public abstract Builder pageIdentity(String identity);

        abstract Builder setActivityHash(Integer hash);

        abstract PageTag buildPageTag();

        public PageTag build(Activity activity, Page page) {
            pageName(page.name());
            pageIdentity(page.identity());

            return build(activity);
        }

        public PageTag build(Activity activity) {
            // Calling hashCode here means a null activity throws NullPointerException before any
            // other check.
            setActivityHash(activity.hashCode());

            if (TextUtils.isEmpty(getPageIdentity())) {
                pageIdentity(getDefaultPageIdentity());
            }

            PageTag pageTag = buildPageTag();

            Utils.checkNotNull(pageTag.pageName(), pageTag.pageIdentity());
            return pageTag;
        }
    }

    public abstract Builder toBuilder();

    public static Builder builder() {
        return new PageTagImpl.Builder()
                .pageIdentity("");
    }
}
