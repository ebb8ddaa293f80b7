/*
 * Returns params.startIndex, or 0 when params is null.
 */
package com.dalrario.kwik.detail.util;

import com.dalrario.kwik.module.impl.detail.DetailParams;

public final class DetailFeedUtils {

    public static int getIdOrZero(DetailParams params) {
        if (params == null) {
            return 0;
        }

        return params.startIndex;
    }
}
