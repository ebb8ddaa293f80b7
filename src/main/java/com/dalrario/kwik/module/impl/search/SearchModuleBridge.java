/*
 * Declares the search feature's module interface, which builds the search screen Intent from
 * SearchIntentParams.
 */
package com.dalrario.kwik.module.impl.search;

import android.content.Intent;

import com.dalrario.kwik.module.impl.Availability;

public interface SearchModuleBridge extends Availability {
  Intent buildSearchIntent(SearchIntentParams searchIntentParams);
}
