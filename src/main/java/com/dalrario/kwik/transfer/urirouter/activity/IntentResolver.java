/*
 * Turns a URI into an Intent that can be started, or null. The URI is parsed as an intent: or
 * android-app: link and the parsed intent is narrowed. Activities that can take it are then
 * queried. An activity from this app's own package is chosen first; failing that, a network URL
 * goes to the web view module. Only when the caller sets requireSuccessAction is the implicit
 * intent returned for another app to handle.
 */
package com.dalrario.kwik.transfer.urirouter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.URLUtil;

import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;

import java.net.URISyntaxException;
import java.util.List;

public final class IntentResolver {
  /**
   * Returns null for a null uri, and for a string Intent.parseUri rejects after its stack trace is
   * printed.
   */
  public static Intent resolveIntent(Context context, Uri uri, boolean requireSuccessAction) {
    if (uri == null) {
      return null;
    }

    Intent intent;
    try {
      intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME | Intent.URI_ANDROID_APP_SCHEME);
    } catch (URISyntaxException e) {
      e.printStackTrace();
      return null;
    }
    // Dropping the component and selector parsed from the URI means only the activity query below
    // picks the target. Permission-grant flags from the URI are not carried over.
    intent.setComponent(null);
    intent.setSelector(null);
    intent.setFlags(intent.getFlags()
        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));

    PackageManager pm = context.getPackageManager();
    // MATCH_DEFAULT_ONLY keeps only activities whose filters include CATEGORY_DEFAULT, which are
    // the ones startActivity can reach implicitly.
    int flag = PackageManager.MATCH_DEFAULT_ONLY;
    List<ResolveInfo> infoList = pm.queryIntentActivities(intent, flag);

    if (infoList != null && !infoList.isEmpty()) {
      for (ResolveInfo info : infoList) {
        // The first match in this app's package, in query order, becomes the explicit target, so
        // this app wins over any other handler.
        if (context.getPackageName().equals(info.activityInfo.packageName)) {
          intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
          return intent;
        }
      }
    }

    // This check runs before requireSuccessAction, so an http or https URL that only other apps
    // claim still opens in the web view.
    if (URLUtil.isNetworkUrl(uri.toString())) {
      return ModuleLoader.getModule(WebViewModuleBridge.class)
          .buildIntent(new WebViewIntentParams(uri.toString()));
    }

    // With the flag false, null comes back even when outside activities matched the intent.
    if (requireSuccessAction && infoList != null && !infoList.isEmpty()) {
      return intent;
    }

    return null;
  }
}
