/*
 * Holds a table from XPushInterceptResult ordinals to the case numbers 1 to 3, filled once when
 * the class loads, so a switch on an intercept result can index by ordinal.
 */
package com.kwai.xyz.push.core.logger;

import com.kwai.xyz.push.core.constants.XPushInterceptResult;

public final class InterceptResultMapping {
    // Maps each XPushInterceptResult ordinal to its switch case index
    public static final int[] $SwitchMap$com$kwai$xyz$push$core$constants$XPushInterceptResult = new int[XPushInterceptResult.values().length];

    static {
        // Any enum constant not set here keeps the array default of 0.
        $SwitchMap$com$kwai$xyz$push$core$constants$XPushInterceptResult[XPushInterceptResult.DO_NOT_INTERCEPT.ordinal()] = 1;
        $SwitchMap$com$kwai$xyz$push$core$constants$XPushInterceptResult[XPushInterceptResult.INTERCEPT_AND_STOP.ordinal()] = 2;
        $SwitchMap$com$kwai$xyz$push$core$constants$XPushInterceptResult[XPushInterceptResult.INTERCEPT_AND_SHOW_BY_BUSINESS.ordinal()] = 3;
    }
}
