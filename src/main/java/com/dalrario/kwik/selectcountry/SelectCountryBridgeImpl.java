/*
 * Exposes this module's country picker through SelectCountryBridge by building an explicit Intent
 * for SelectCountryActivity, and always reports itself as available.
 */
package com.dalrario.kwik.selectcountry;

import android.content.Context;
import android.content.Intent;

import com.dalrario.kwik.module.impl.selectcountry.SelectCountryBridge;

public class SelectCountryBridgeImpl implements SelectCountryBridge {
    @Override
    public Intent buildSelectCountryIntent(Context context) {
        return new Intent(context, SelectCountryActivity.class);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
