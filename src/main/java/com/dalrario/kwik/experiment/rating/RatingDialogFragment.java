/*
 * Shows the rating dialog: a title and message, a star bar, a submit button, and a close icon. The
 * title and message come from the server-provided rating config, with string-resource fallbacks.
 * The submit button stays disabled until a star is picked. Submitting sends the user by score
 * either to an in-app feedback web page or to the app's store listing, marks the rating as done,
 * logs and posts the score, then dismisses. Closing cancels the dialog, which counts a dismissal,
 * logs it, posts a close event and notifies the dismiss listener. The host must be a HostActivity,
 * because both paths cast to it to read the page id.
 */
package com.dalrario.kwik.experiment.rating;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.response.AppConfigResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.retrofit.urls.UrlConstants;
import com.dalrario.kwik.retrofit.urls.UrlParams;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.PackageUtils;

import io.reactivex.internal.functions.Functions;

public class RatingDialogFragment extends DialogFragment {
  public static final int PADDING = DensityUtils.dpToPx(4f);

  ImageView closeIcon;
  private TextView titleView, contentView;
  private RatingBar ratingBar;
  private View positiveButton;
  private OnSubmitListener submitListener;
  private OnDismissListener dismissListener;
  /**
   * Read once, when the fragment is constructed. It may be null, and every use then falls back to
   * defaults.
   */
  private final AppConfigResponse.RatingDialogConfig ratingConfig = AppConfigStore.getRatingDialogConfig();

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    setCancelable(true);
    // The later call wins, so back presses and outside taps do not cancel the dialog; only the
    // close icon does.
    setCancelable(false);
    // setStyle takes effect because it runs before super.onCreateDialog builds the dialog with
    // that theme.
    setStyle(STYLE_NO_TITLE, R.style.Design_Widget_Dialog_Translucent);
    return super.onCreateDialog(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_rating, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    titleView = view.findViewById(R.id.title_tv);
    contentView = view.findViewById(R.id.content_tv);
    ratingBar = view.findViewById(R.id.rating_bar);
    positiveButton = view.findViewById(R.id.positive_btn);
    closeIcon = view.findViewById(R.id.close_iv);

    // A missing or empty server title falls back to the bundled string. The content below follows
    // the same rule.
    if (ratingConfig != null && !TextUtils.isEmpty(ratingConfig.mRatingTitle)) {
      titleView.setText(ratingConfig.mRatingTitle);
    } else {
      titleView.setText(ResourceUtils.getString(R.string.rating_title));
    }

    if (ratingConfig != null && !TextUtils.isEmpty(ratingConfig.mRatingContent)) {
      contentView.setText(ratingConfig.mRatingContent);
    } else {
      contentView.setText(ResourceUtils.getString(R.string.rating_content));
    }

    ratingBar.setOnRatingListener(this::onRatingSelected);
    positiveButton.setBackground(DesignDrawables.colorStatesWithFlag(R.color.color_ff8000, PADDING, true));
    // The button stays disabled until the bar reports a rating, so a submit always carries a value
    // from 1 to 5.
    positiveButton.setEnabled(false);
    positiveButton.setOnClickListener(this::onSubmitClick);
    closeIcon.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_common_close, R.color.color_000000_alpha_24));
    closeIcon.setOnClickListener(this::onCloseClick);
  }

  private void onRatingSelected(int ratingStar) {
    positiveButton.setEnabled(true);
  }

  private void onSubmitClick(View view) {
    submitRating(ratingBar.getRatingStar());
    if (submitListener != null) {
      submitListener.onSubmit(ratingBar.getRatingStar());
    }
    // Uses dismiss rather than cancel, so onCancel and its dismissal counting do not run after a
    // submit.
    dismiss();
  }

  private void onCloseClick(View view) {
    // Going through cancel is what triggers onCancel, which records the dismissal and notifies the
    // listener.
    getDialog().cancel();
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    recordDismiss();
    if (dismissListener != null) {
      dismissListener.onDismiss();
    }
  }

  /**
   * The threshold defaults to 4 when the config is missing or not positive. With the default,
   * ratings 1 to 3 open feedback and 4 or 5 open the store. A threshold of 5 would send a rating
   * of 4 to feedback as well.
   */
  void submitRating(int rating) {
    // Low ratings go to feedback, the rest to the store page
    if (rating < ((ratingConfig != null && ratingConfig.mRatingThreshold > 0) ? ratingConfig.mRatingThreshold : 4)) {
      openFeedback(getActivity());
    } else {
      openMarket(getActivity());
    }
    // Set on both paths. Once set, RatingTrigger and every check in RatingScheduler stop offering
    // the dialog.
    CachedLoginInfo.setHasRatingSuccess(true);
    RatingLogger.logRatingSubmitted(((HostActivity)getActivity()).getPageId(), rating);
    // Posted with 0 and the score here, while recordDismiss posts 1 and 0. Errors are only
    // printed.
    ServiceRegistry.getApiService().submitRatingFeedback(0, rating).subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
  }

  void recordDismiss() {
    // This count feeds two limits: RatingTrigger compares it to mMaxRemindThreshold, and
    // RatingScheduler requires it to be fewer than 3.
    CachedLoginInfo.setCancelRatingCount(CachedLoginInfo.getCancelRatingCount() + 1);
    RatingLogger.logRatingClosed(((HostActivity)getActivity()).getPageId());
    ServiceRegistry.getApiService().submitRatingFeedback(1, 0).subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
  }

  private void openFeedback(Activity activity) {
    // The feedback URL gets channel parameters appended and is opened through the web-view
    // module's intent builder.
    WebViewIntentParams params = new WebViewIntentParams(UrlParams.appendChannelParams(UrlConstants.feedbackSubmitUrl, 1));
    activity.startActivity(ModuleLoader.getModule(WebViewModuleBridge.class).buildIntent(params));
  }

  private void openMarket(Activity activity) {
    try {
      // When the store package is installed, a market: URI pinned to that package opens the
      // listing for this app's package name. Otherwise a fixed web URL is opened.
      if (PackageUtils.isPackageInstalled( "com.android.vending")) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("market://details?id=" + Activities.getApplication().getPackageName()));
        intent.setPackage("com.android.vending");
        activity.startActivity(intent);
      } else {
        Intent storeIntent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=com.kwai.global.video.social.kwaigo"));
        activity.startActivity(storeIntent);
      }
    } catch (ActivityNotFoundException e) {
      // A missing handler for either intent is only printed. The rating is still marked as
      // submitted afterwards.
      e.printStackTrace();
    }
  }

  public interface OnSubmitListener {
    void onSubmit(int rating);
  }

  public interface OnDismissListener {
    void onDismiss();
  }
}
