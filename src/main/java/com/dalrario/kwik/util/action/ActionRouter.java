package com.dalrario.kwik.util.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.model.Action;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Carries out the action that a photo, notice, dialog button or floating widget holds: a web page
 * opens in the web view, an inner redirect goes to the app's own uri router, and a report is
 * sent to its url. A js callback only means something inside a web page, so it is left to the
 * page.
 */
public final class ActionRouter {

  private static final OkHttpClient REPORT_CLIENT = new OkHttpClient();

  private ActionRouter() {
  }

  public static void route(Action action) {
    handleAction(action);
  }

  /**
   * Actions without a url or a type do nothing.
   */
  public static void handleAction(Action action) {
    if (action == null || action.mActionType == null || TextUtils.isEmpty(action.mUrl)) {
      return;
    }
    switch (action.mActionType) {
      case WEB:
        start(ModuleLoader.getModule(WebViewModuleBridge.class)
            .buildIntent(new WebViewIntentParams(action.mUrl)));
        break;
      case INNER_REDIRECT:
        Context context = Activities.getAppContext();
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(action.mUrl))
            .setPackage(context.getPackageName()));
        break;
      case REPORT:
        REPORT_CLIENT.newCall(new Request.Builder().url(action.mUrl).build())
            .enqueue(new Callback() {
              @Override
              public void onFailure(Call call, IOException e) {
                e.printStackTrace();
              }

              @Override
              public void onResponse(Call call, Response response) {
                response.close();
              }
            });
        break;
      default:
        break;
    }
  }

  /**
   * From the foreground activity when there is one, else as a new task.
   */
  private static void start(Intent intent) {
    Activity activity = Activities.current();
    if (activity != null) {
      activity.startActivity(intent);
    } else {
      Activities.getAppContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
  }
}
