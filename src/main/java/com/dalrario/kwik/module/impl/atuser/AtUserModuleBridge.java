/*
 * Module interface that builds an Intent from a Context and AtUserParams. Its fallback proxy
 * returns null, since Intent is not an interface.
 */
package com.dalrario.kwik.module.impl.atuser;

import android.content.Context;
import android.content.Intent;

import com.dalrario.kwik.module.impl.Availability;

public interface AtUserModuleBridge extends Availability {
  Intent buildAtUserIntent(Context context, AtUserParams AtUserParams);
}
