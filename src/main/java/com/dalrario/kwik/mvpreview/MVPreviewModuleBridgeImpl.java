/*
 * Implements the MV preview module's entry points. It builds the launch intent for
 * MVPreviewActivity, supplies MVPreviewInitModule, and forwards startMVEditActivity to
 * MVPreviewNavigator.startMediaPick. It also checks the cached template response for recommended
 * templates.
 */
package com.dalrario.kwik.mvpreview;

import android.content.Intent;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.module.impl.mv.model.MVTemplateResponse;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewIntentParams;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.mvpreview.utils.MVPreviewNavigator;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.cache.CacheUtils;

import java.util.List;

public class MVPreviewModuleBridgeImpl implements MVPreviewModuleBridge {

  @Override
  public Intent buildMVPreviewIntent(MVPreviewIntentParams params) {
    Intent intent = new Intent(Activities.getContext(), MVPreviewActivity.class);
    // MVPreviewFragment reads the params back from its arguments under this same key.
    intent.putExtra("mv_preview_intent_params", params);
    // The four extras hold animation resource ids, one each for the enter and exit sides of
    // starting and of finishing the page.
    intent.putExtra("start_enter_page_animation", R.anim.slide_in_from_bottom);
    intent.putExtra("start_exit_page_animation", R.anim.scale_down);
    intent.putExtra("finish_enter_page_animation", R.anim.scale_up);
    intent.putExtra("finish_exit_page_animation", R.anim.slide_out_to_bottom);
    return intent;
  }

  @Override
  public InitModule createInitModule() {
    return new MVPreviewInitModule();
  }

  @Override
  public void startMVEditActivity(HostActivity hostActivity,
                                  MVTemplate mvTemplate,
                                  PassThroughParams passThroughParams,
                                  boolean fromPreview) {
    MVPreviewNavigator.startMediaPick(hostActivity, mvTemplate, passThroughParams, fromPreview);
  }

  @Override
  public boolean hasNewMV() {
    // Reads the cached template response. A missing cache or an empty template list gives false.
    // Otherwise it returns true as soon as any template is recommended; for example, three
    // templates with only the last one recommended return true.
    MVTemplateResponse mvResponse = (MVTemplateResponse) CacheUtils.get("mv-response", MVTemplateResponse.class);
    if (mvResponse == null) {
      return false;
    }

    List<MVTemplate> templates = mvResponse.mTemplates;
    if (CollectionUtils.isEmpty(templates)) {
      return false;
    }

    for (MVTemplate template : templates) {
      if (template.mRecommended) {
        return true;
      }
    }

    return false;
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
