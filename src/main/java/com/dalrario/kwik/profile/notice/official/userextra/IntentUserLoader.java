/*
 * Reads a User parcelable from an Intent extra, returning a new empty User when the intent or the
 * extra is null.
 */
package com.dalrario.kwik.profile.notice.official.userextra;

import android.content.Intent;

import com.dalrario.kwik.model.User;

public final class IntentUserLoader {
   public static User getUserExtra(Intent intent, String key) {
      if (intent == null) {
         return new User();
      } else {
         User user = (User)intent.getParcelableExtra(key);
         return user != null ? user : new User();
      }
   }

}
