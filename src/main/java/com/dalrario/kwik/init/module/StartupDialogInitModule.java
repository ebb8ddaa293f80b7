/*
 * On every launch, requests the "startup" system dialog and shows it on the main thread in the
 * current activity. A response with an image URL becomes an icon dialog; one without becomes a
 * plain alert, and either may carry a negative and a positive button. Clicks run the button's
 * actions: the icon dialog hands each valid action to ActionRouter, while the alert dialog itself
 * posts REPORT echoes and opens WEB or INNER_REDIRECT links, ignoring other types.
 */
package com.dalrario.kwik.init.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.design.dialog.DesignIconDialog;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.Action;
import com.dalrario.kwik.model.response.RatingDialogResponse;
import com.dalrario.kwik.model.response.RatingDialogResponse.DialogButton;
import com.dalrario.kwik.model.response.RatingDialogResponse.DialogData;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.transfer.TransferModuleBridge;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.retrofit.urls.RequestUtils;
import com.dalrario.kwik.util.action.ActionRouter;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.RxSchedulers;
import com.dalrario.router.RouterType;
import com.dalrario.util.DialogUtils;

import io.reactivex.internal.functions.Functions;

public class StartupDialogInitModule extends InitModule {
  @Override
  public void onAppLaunch() {
    super.onAppLaunch();
    fetchStartupDialog();
  }

  @SuppressLint("CheckResult")
  private void fetchStartupDialog() {
    // Results are observed on RxSchedulers.MAIN because the dialog is shown from the callback;
    // errors are only printed.
    ServiceRegistry.getApiService()
                .getSystemDialog("startup")
                .map(new ResponseMapFunction<>())
                .observeOn(RxSchedulers.MAIN)
                .subscribe(this::showDialogFromResponse, Throwable::printStackTrace);
  }

  private void showDialogFromResponse(RatingDialogResponse response) {
        DialogData dialog = response.mDialogData;
        if (dialog == null) {
            return;
        }
        // A non-empty image URL selects the icon dialog; a null or empty one falls back to the
        // text dialog.
        if (!TextUtils.isEmpty(dialog.mImageUrl)) {
            showImageDialog(dialog);
        } else {
          showTextDialog(dialog);
        }
  }

  void showImageDialog(DialogData data) {
    HostActivity activity = Activities.getCurrentActivity();
    // With no current activity, or one that is finishing, the dialog is dropped and not retried.
    if (activity == null || activity.isFinishing()) {
      return;
    }
    // mWithCloseButton selects icon type 2, otherwise 0, and the dialog can be cancelled.
    DesignIconDialog.IconDialogBuilder builder = new DesignIconDialog.IconDialogBuilder()
            .setMessage(data.mContent)
            .setTitle(data.mTitle)
            .setIconUri(Uri.parse(data.mImageUrl))
            .setIconType(data.mWithCloseButton ? 2 : 0)
            .setCancelable(true);

    // Each button is optional and is added only when the response contains it.
    if (data.mNegativeButton != null) {
      builder.setNegativeButton(data.mNegativeButton.mText, buildImageButtonListener(data.mNegativeButton));
    }

    if (data.mPositiveButton != null) {
      builder.setPositiveButton(data.mPositiveButton.mText, buildImageButtonListener(data.mPositiveButton));
    }

    DialogUtils.showFragment(activity, builder.build2());
  }

  private DesignIconDialog.ButtonClickListener buildImageButtonListener(DialogButton button) {
    // The lambda captures this button, so each dialog button runs its own action list.
    return dialog -> handleImageDialogAction(button, dialog);
  }

  private static void handleImageDialogAction(final DialogButton button, DesignIconDialog dialog) {
    if (button.mActions != null) {
      for (Action action : button.mActions) {
        // Actions with an empty URL or no type are skipped; every other action goes to
        // ActionRouter regardless of its type.
        if (!TextUtils.isEmpty(action.mUrl) && action.mActionType != null) {
            ActionRouter.handleAction(action);
        }
      }
    }
  }

  void showTextDialog(DialogData data) {
    HostActivity activity = Activities.getCurrentActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    DesignAlertDialog.Builder builder = new DesignAlertDialog.Builder()
            .setTitle(data.mTitle)
            .setMessage(data.mContent)
            .setCancelable(true);

    if (data.mNegativeButton != null) {
      builder.setNegativeButton(data.mNegativeButton.mText, buildTextButtonListener(data.mNegativeButton));
    }

    if (data.mPositiveButton != null) {
      builder.setPositiveButton(data.mPositiveButton.mText, buildTextButtonListener(data.mPositiveButton));
    }

    DialogUtils.showFragment(activity, builder.build());
  }

  private DesignAlertDialog.OnButtonClickListener buildTextButtonListener(DialogButton button) {
    return dialog -> handleTextDialogAction(button, dialog);
  }

    private static void handleTextDialogAction(final DialogButton button, DesignAlertDialog dialog) {
        if (button.mActions != null) {
            for (Action action : button.mActions) {
                if (!TextUtils.isEmpty(action.mUrl) && action.mActionType != null) {
                    // Only REPORT, WEB and INNER_REDIRECT are handled here; any other type does
                    // nothing.
                    switch (action.mActionType) {
                    case REPORT:
                        // relative report urls are resolved against the API host
                        String url = TextUtils.isEmpty(Uri.parse(action.mUrl).getHost())
                                ? RequestUtils.buildUrl(action.mUrl, RouterType.API)
                                : action.mUrl;
                        // The echo result is discarded and failures are only printed.
                        ServiceRegistry.getApiService().postEcho(url, action.mEcho)
                                .subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
                        break;
                    case WEB:
                    case INNER_REDIRECT:
                        // Uses whichever activity is current at click time. With none, or when the
                        // transfer module returns no intent, the click does nothing.
                        Activity activity = Activities.getCurrentActivity();
                        if (activity != null) {
                            Intent intent = ModuleLoader.getModule(TransferModuleBridge.class)
                                    .createIntentViaUri(activity, Uri.parse(action.mUrl), false);
                            if (intent != null) {
                                activity.startActivity(intent);
                            }
                        }
                        break;
                    default:
                        break;
                    }
                }
            }
        }
    }
}
