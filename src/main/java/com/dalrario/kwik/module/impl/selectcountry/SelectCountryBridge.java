/*
 * Declares the country picker's module interface, which builds the Intent that opens country
 * selection from a Context.
 */
package com.dalrario.kwik.module.impl.selectcountry;

import android.content.Context;
import android.content.Intent;

import com.dalrario.kwik.module.impl.Availability;

public interface SelectCountryBridge extends Availability {
  Intent buildSelectCountryIntent(Context context);
}
