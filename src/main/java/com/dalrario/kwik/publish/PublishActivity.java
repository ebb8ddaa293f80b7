/*
 * Hosts PublishFragment as the single-fragment publish page and reports its page URL and page
 * name.
 */
package com.dalrario.kwik.publish;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.util.EditorSdkInitializer;

public final class PublishActivity extends SingleFragmentActivity {
   @Override
   public String getPageUrl() {
      return "ks://post";
   }

   @Override
   protected Fragment createFragment() {
      return new PublishFragment();
   }

   @Override
   public String getPageName() {
      return "PUBLISH";
   }

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Initializes the editor SDK each time this activity is created, after the base class setup
      // has run.
      EditorSdkInitializer.initialize();
   }
}
