/*
 * Implements the recycler Interceptor so that any position is intercepted exactly when the feature
 * flag is enabled and no language id is cached yet; the position argument itself is ignored.
 */
package com.dalrario.kwik.homepage.language.locale;

import android.text.TextUtils;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.fragment.recycler.interceptor.Interceptor;
import com.dalrario.kwik.homepage.flag.FeatureFlag;

public class LanguageSelectInterceptor implements Interceptor {
    @Override
    public boolean intercept(int position) {
        return new FeatureFlag().isEnabled() && TextUtils.isEmpty(CachedLoginInfo.getCurrentLanguageId());
    }
}
