/*
 * Builds the intent that opens PublishActivity, packing the parameters under the same extra key
 * that PublishFragment reads back, and reports the publish module as always available.
 */
package com.dalrario.kwik.publish;

import android.content.Intent;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.module.impl.publish.PublishIntentParams;
import com.dalrario.kwik.module.impl.publish.PublishModuleBridge;

public final class PublishModuleBridgeImpl implements PublishModuleBridge {
   @Override
   public Intent buildPublishIntent(PublishIntentParams params) {
      Intent intent = new Intent(Activities.getContext(), PublishActivity.class);
      intent.putExtra("publish_intent_params", params);
      return intent;
   }

   @Override
   public boolean isAvailable() {
      return true;
   }
}
