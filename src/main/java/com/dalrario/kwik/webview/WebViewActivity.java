/*
 * An activity that shows a WebView under a custom title bar and loads the URL passed as a
 * WebViewIntentParams parcelable in the intent_params extra. The back label in those params picks
 * the left icon and decides whether the left button closes the screen or steps back through web
 * history. Lifecycle calls are forwarded to the WebView, and getters expose the WebView and the
 * title bar views.
 */
package com.dalrario.kwik.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.module.impl.webview.InstagramSsoInfo;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;

public class WebViewActivity extends HostActivity {

  private WebView webView;
  private TextView rightTextView;
  private TextView leftTextView;
  private ImageView rightButton;
  private ImageView leftButton;
  private TextView titleTextView;
  private ViewGroup titleRoot;

  private WebViewIntentParams intentParams;

  @Override
  @SuppressLint("SetJavaScriptEnabled")
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Null when the intent lacks the extra, in which case the getters below return null.
    intentParams = getIntent().getParcelableExtra("intent_params");

    setContentView(R.layout.webview);

    webView = (WebView) findViewById(R.id.webView);
    rightTextView = (TextView) findViewById(R.id.right_tv);
    leftTextView = (TextView) findViewById(R.id.left_tv);
    rightButton = (ImageView) findViewById(R.id.right_btn);
    leftButton = (ImageView) findViewById(R.id.left_btn);
    titleTextView = (TextView) findViewById(R.id.title_tv);
    titleRoot = findViewById(R.id.title_root);

    leftButton.setOnClickListener(this::onBackButtonClick);

    int resId = R.drawable.ic_titlebar_back;
    // Only the exact value close switches to the close icon. Any other value, or null, keeps the
    // back icon.
    if (TextUtils.equals(getButtonType(), "close")) {
      resId = R.drawable.ic_titlebar_close;
    }
    ActionBarStyler.setIconResource(leftButton, resId);
    webView.loadUrl(getUrl());
  }

  private void onBackButtonClick(View view) {
    goBackOrClose();
  }

  /**
   * With close as the label, the screen finishes at once even when history exists. Otherwise, two
   * pages in, two presses go back and the third finishes.
   */
  void goBackOrClose() {
    if (TextUtils.equals(getButtonType(), "close")) {
      finish();
    } else if (!webView.canGoBack()) {
      finish();
    } else {
      webView.goBack();
    }
  }

  @Override
  protected void onDestroy() {
    // The WebView is destroyed before super.onDestroy and the field is cleared, so getWebView
    // returns null afterwards.
    webView.destroy();
    webView = null;
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The WebView resumes after the activity and pauses before it, mirroring the super calls.
    webView.onResume();
  }

  @Override
  protected void onPause() {
    webView.onPause();
    super.onPause();
  }

  @Override
  public String getPageUrl() {
    // Reports the params title when it is non-empty, and a fixed scheme string otherwise.
    if (intentParams != null && !TextUtils.isEmpty(intentParams.title)) {
      return intentParams.title;
    }
    return "ks://webview";
  }

  public String getUrl() {
    return intentParams != null ? intentParams.url : null;
  }

  public String getButtonType() {
    return intentParams != null ? intentParams.backLabel : null;
  }

  public InstagramSsoInfo getSsoInfo() {
    return intentParams != null ? intentParams.ssoInfo : null;
  }

  @Override
  public String getPageName() {
    return "WEB";
  }

  public WebView getWebView() {
    return webView;
  }

  public TextView getRightTextView() {
    return rightTextView;
  }

  public TextView getLeftTextView() {
    return leftTextView;
  }

  public ImageView getRightButton() {
    return rightButton;
  }

  public ImageView getLeftButton() {
    return leftButton;
  }

  public TextView getTitleTextView() {
    return titleTextView;
  }

  public ViewGroup getTitleRoot() {
    return titleRoot;
  }
}
