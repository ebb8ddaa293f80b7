package com.dalrario.kwik.webview.jsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.kwik.app.fragment.ProgressDialogFragment;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.Action;
import com.dalrario.kwik.model.ActionType;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.kwik.module.impl.selectcountry.SelectCountryBridge;
import com.dalrario.kwik.module.impl.settings.SettingsModuleBridge;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.util.ContactsUploader;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.action.ActionRouter;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.kwik.webview.KwikWebView;
import com.dalrario.kwik.webview.R;
import com.dalrario.kwik.webview.WebViewActivity;
import com.dalrario.kwik.webview.helper.CookieInjector;
import com.dalrario.kwik.webview.helper.FileUploader;
import com.dalrario.kwik.webview.helper.IconResolver;
import com.dalrario.kwik.webview.helper.ImagePublisher;
import com.dalrario.kwik.webview.helper.JsRequestHandler;
import com.dalrario.kwik.webview.helper.ShareHelper;
import com.dalrario.kwik.webview.helper.UrlValidator;
import com.dalrario.kwik.webview.jsbridge.model.CallbackRequest;
import com.dalrario.kwik.webview.jsbridge.model.EmptyResponse;
import com.dalrario.kwik.webview.jsbridge.model.JsResponse;
import com.dalrario.kwik.webview.jsbridge.model.data.SubmitDataParams;
import com.dalrario.kwik.webview.jsbridge.model.feature.ClipboardParams;
import com.dalrario.kwik.webview.jsbridge.model.feature.CookieParams;
import com.dalrario.kwik.webview.jsbridge.model.feature.CountryCodeResult;
import com.dalrario.kwik.webview.jsbridge.model.feature.ImageResult;
import com.dalrario.kwik.webview.jsbridge.model.feature.PublishImageParams;
import com.dalrario.kwik.webview.jsbridge.model.feature.SelectImageParams;
import com.dalrario.kwik.webview.jsbridge.model.feature.ShareParams;
import com.dalrario.kwik.webview.jsbridge.model.feature.SmsParams;
import com.dalrario.kwik.webview.jsbridge.model.feature.UploadMediaParams;
import com.dalrario.kwik.webview.jsbridge.model.system.DeviceInfoResponse;
import com.dalrario.kwik.webview.jsbridge.model.system.InstalledAppParams;
import com.dalrario.kwik.webview.jsbridge.model.ui.JsDialogParams;
import com.dalrario.kwik.webview.jsbridge.model.ui.JsToastParams;
import com.dalrario.kwik.webview.jsbridge.model.ui.LoadUrlParams;
import com.dalrario.kwik.webview.jsbridge.model.ui.NavigationBarParams;
import com.dalrario.kwik.webview.jsbridge.model.ui.PageTitleParams;
import com.dalrario.kwik.webview.jsbridge.model.ui.PhysicalBackParams;
import com.dalrario.kwik.webview.jsbridge.model.ui.TopButtonParams;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.multipart.MultipartProgressListener;
import com.dalrario.retrofit.utils.SchedulerUtils;
import com.dalrario.util.ClipboardUtil;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.ImageCompressor;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.PackageUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.io.FileExtensions;
import com.dalrario.util.io.FileUtils2;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class WebViewJsBridge {

  public final WebViewActivity activity;

  public WebViewJsBridge(WebViewActivity activity) {
    this.activity = activity;
  }

  @JavascriptInterface
  public void getDeviceInfo(String json) {
    new JsRequestHandler<CallbackRequest>(activity) {
      @Override
      public void handle(final CallbackRequest jsRequest) {
        DeviceInfoResponse infoResponse = new DeviceInfoResponse();
        DeviceInfoResponse.DeviceInfo deviceInfo = new DeviceInfoResponse.DeviceInfo();
        deviceInfo.mAppVersion = "2.8.1.1000634";
        deviceInfo.mManufacturer = Build.MANUFACTURER;
        deviceInfo.mModel = Build.MODEL;
        deviceInfo.mSystemVersion = Build.VERSION.RELEASE;
        deviceInfo.mUUID = AppConfig.getDid();
        deviceInfo.mLocale = String.valueOf(Locale.getDefault());
        deviceInfo.mNetworkType = NetworkUtils.getNetworkType();
        deviceInfo.mScreenWidth = ScreenUtils.getScreenWidth();
        deviceInfo.mScreenHeight = ScreenUtils.getScreenHeight();
        infoResponse.mDeviceInfo = deviceInfo;
        callJs(jsRequest.mCallback, infoResponse);
      }
    }.dispatchDirect(json);
  }

  @JavascriptInterface
  public void setTopLeftBtn(String json) {
    new JsRequestHandler<TopButtonParams>(activity) {
      @Override
      public void handle(final TopButtonParams params) {
        params.mShow = params.mShow == null ? Boolean.TRUE : params.mShow;

        if (params.mShow) { // 配置左上按钮为显示
          if (params.mIcon == null
              && TextUtils.isEmpty(params.mText)) { // 设置了显示，但是没有设置文字和图标，则默认显示一个返回箭头
            params.mIcon = "back"; // 设置默认图标为返回箭头
          }

          if (params.mIcon != null) { // 配置了图标，返回箭头或者是其他
            activity.getLeftButton().setVisibility(View.VISIBLE);
            activity.getLeftTextView().setVisibility(View.INVISIBLE);
            int iconRes = IconResolver.resolveIcon(params.mIcon);

            if (iconRes != 0) {
              activity.getLeftButton().setImageDrawable(
                  DesignDrawables.selectableStateNoPress(iconRes, R.color.color_000000, 0, false));
            }
          } else if (!TextUtils.isEmpty(params.mText)) { // 配置了显示文字
            activity.getLeftButton().setVisibility(View.INVISIBLE);
            activity.getLeftTextView().setVisibility(View.VISIBLE);
            activity.getLeftTextView().setText(params.mText);
          } else { // 文字和图标都没有配置
            activity.getLeftTextView().setVisibility(View.INVISIBLE);
            activity.getLeftButton().setVisibility(View.INVISIBLE);
            return;
          }

          if (TextUtils.isEmpty(params.mOnClick)) {
            activity.getLeftTextView().setOnClickListener(null);
            activity.getLeftButton().setOnClickListener(null);
          } else {
            final View.OnClickListener listener = new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                callJs(params.mOnClick, null);
              }
            };
            activity.getLeftTextView().setOnClickListener(listener);
            activity.getLeftButton().setOnClickListener(listener);
          }
        } else { // 配置左上按钮为隐藏
          activity.getLeftTextView().setVisibility(View.INVISIBLE);
          activity.getLeftButton().setVisibility(View.INVISIBLE);
        }

        ((KwikWebView) activity.getWebView()).setJsSetTopLeftButton(true);
      }
    }.dispatch(json);
  }

  @JavascriptInterface
  public void setTopRightBtn(String json) {
    new JsRequestHandler<TopButtonParams>(activity) {
      @Override
      public void handle(final TopButtonParams params) {
        if (params.mShow != null && params.mShow) {
          if (params.mIcon != null) {
            activity.getRightButton().setVisibility(View.VISIBLE);
            activity.getRightTextView().setVisibility(View.INVISIBLE);
            int iconRes = IconResolver.resolveIcon(params.mIcon);

            if (iconRes != 0) {
              activity.getRightButton().setImageDrawable(
                  DesignDrawables.selectableStateNoPress(iconRes, R.color.color_000000, 0, false));
            }
          } else if (!TextUtils.isEmpty(params.mText)) {
            activity.getRightButton().setVisibility(View.INVISIBLE);
            activity.getRightTextView().setVisibility(View.VISIBLE);
            activity.getRightTextView().setText(params.mText);
          } else {
            activity.getRightTextView().setVisibility(View.INVISIBLE);
            activity.getRightButton().setVisibility(View.INVISIBLE);
            return;
          }

          if (TextUtils.isEmpty(params.mOnClick)) {
            activity.getRightTextView().setOnClickListener(null);
            activity.getRightButton().setOnClickListener(null);
          } else {
            final View.OnClickListener listener = new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                callJs(params.mOnClick, null);
              }
            };
            activity.getRightTextView().setOnClickListener(listener);
            activity.getRightButton().setOnClickListener(listener);
          }
        } else {
          activity.getRightTextView().setVisibility(View.INVISIBLE);
          activity.getRightButton().setVisibility(View.INVISIBLE);
        }

        ((KwikWebView) activity.getWebView()).setJsSetTopRightButton(true);
      }
    }.dispatch(json);
  }

  @JavascriptInterface
  public void setPageTitle(String json) {
    new JsRequestHandler<PageTitleParams>(activity) {
      @Override
      public void handle(final PageTitleParams params) {
        activity.getTitleTextView().setText(params.mTitle);
        ((KwikWebView) activity.getWebView()).setJsSetTitle(true);
      }
    }.dispatch(json);
  }

  @JavascriptInterface
  public void setNavigationBarStyle(String json) {
    new JsRequestHandler<NavigationBarParams>(activity) {
      @Override
      public void handle(NavigationBarParams params) {
        activity.getTitleRoot().setBackgroundColor(Color.parseColor(params.mBackgroundColor));
        TextView titleView = activity.getTitleTextView();

        if (titleView != null) {
          titleView.setTextColor(Color.parseColor(params.mTextColor));
        }

        int style = params.mStyleType;
        int bModified = params.mBottomBorder;
        String type = activity.getButtonType();
        // 设置返回键图标颜色
        ImageView leftButton = activity.getLeftButton();

        if (TextUtils.equals(type, "close")) {
          leftButton.setImageDrawable(
              DesignDrawables.selectableStateNoPress(R.drawable.ic_titlebar_close,
                  R.color.color_000000_alpha_64, R.color.color_000000_alpha_32, false));
        } else {
          switch (style) {
            case 1:
              leftButton.setImageDrawable(
                  DesignDrawables.selectableStateNoPress(R.drawable.ic_titlebar_back,
                      R.color.color_000000_alpha_64, R.color.color_000000_alpha_32, false));
              break;

            default:
              leftButton.setImageDrawable(
                  DesignDrawables.selectableDefault(R.drawable.ic_titlebar_back));
              break;
          }
        }

        View titleDivider = activity.findViewById(R.id.title_divider);
        titleDivider.setVisibility(bModified == 0 ? View.GONE : View.VISIBLE);
      }
    }.dispatch(json);
  }

  @JavascriptInterface
  public void setPhysicalBackButton(String json) {
    new JsRequestHandler<PhysicalBackParams>(activity) {
      @Override
      public void handle(final PhysicalBackParams params) {
        if (!TextUtils.isEmpty(params.mOnClick)) {
          KwikWebView webView = (KwikWebView) activity.getWebView();
          webView.setOnBackPressedListener(new KwikWebView.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
              callJs(params.mOnClick, null);
            }
          });
        } else {
          KwikWebView webView = (KwikWebView) activity.getWebView();
          webView.setOnBackPressedListener(null);
        }

        ((KwikWebView) activity.getWebView()).setJsSetPhysicalBack(true);
      }
    }.dispatch(json);
  }

  @JavascriptInterface
  public void showToast(String json) {
    new JsRequestHandler<JsToastParams>(activity) {
      @Override
      public void handle(JsToastParams params) {
        if (params.mType == null) {
          return;
        }

        switch (params.mType) {
          case SUCCESS:
            ToastUtil.normal(params.mText);
            break;
          case ERROR:
            ToastUtil.error(params.mText);
            break;
          default:
            ToastUtil.normal(params.mText);
            break;
        }
      }
    }.dispatch(json);
  }

  @JavascriptInterface
  public void showDialog(String json) {
    new JsRequestHandler<JsDialogParams>(activity) {
      @Override
      public void handle(final JsDialogParams params) {
        DesignAlertDialog.Builder builder = new DesignAlertDialog.Builder();
        builder.setTitle(params.mTitle)
            .setMessage(params.mContent);
        builder.setCancelable(true);

        if (params.mNegativeButton != null) {
          builder.setNegativeButton(params.mNegativeButton.mText,
              (dialog) -> handleNegativeActions(params, dialog));
        }

        if (params.mPositiveButton != null) {
          JsDialogParams.ColorType colorType = params.mPositiveButton.mColorType;

          if (colorType == null) {
            colorType = JsDialogParams.ColorType.POSITIVE;
          }

          builder.setPositiveButton(params.mPositiveButton.mText,
              (dialog) -> handlePositiveActions(params, dialog));
          builder.setPositiveColorRes(colorType.mTextColorRes);
        }

        DialogUtils.showFragment(activity, builder.build());
      }

      private void handleNegativeActions(JsDialogParams params, DesignAlertDialog dialog) {
        if (params.mNegativeButton.mActions == null) {
          return;
        }

        for (Action action : params.mNegativeButton.mActions) {
          if (!TextUtils.isEmpty(action.mUrl) && action.mActionType != null) {
            if (action.mActionType == ActionType.JS_CALLBACK) {
              if (!TextUtils.isEmpty(action.mUrl)) {
                callJs(action.mUrl, null);
              }
            } else if (action.mActionType == ActionType.WEB) {
              activity.getWebView().loadUrl(action.mUrl);
            } else {
              ActionRouter.route(action);
            }
          }
        }
      }

      private void handlePositiveActions(JsDialogParams params, DesignAlertDialog dialog) {
        if (params.mPositiveButton.mActions == null) {
          return;
        }

        for (Action action : params.mPositiveButton.mActions) {
          if (!TextUtils.isEmpty(action.mUrl) && action.mActionType != null) {
            if (action.mActionType == ActionType.JS_CALLBACK) {
              if (!TextUtils.isEmpty(action.mUrl)) {
                callJs(action.mUrl, null);
              }
            } else if (action.mActionType == ActionType.WEB) {
              activity.getWebView().loadUrl(action.mUrl);
            } else {
              ActionRouter.route(action);
            }
          }
        }
      }
    }.dispatch(json);
  }

  @JavascriptInterface
  public void popBack() {
    new JsRequestHandler<String>(activity) {
      @Override
      public void handle(String request) {
        if (activity.getWebView().canGoBack()) {
          activity.getWebView().goBack();
        } else {
          activity.finish();
        }
      }
    }.dispatch(null);
  }

  @JavascriptInterface
  public void exitWebView() {
    new JsRequestHandler<String>(activity) {
      @Override
      public void handle(String params) {
        activity.finish();
      }
    }.dispatch(null);
  }

  @JavascriptInterface
  public void loadUrlOnNewPage(String json) {
    new JsRequestHandler<LoadUrlParams>(activity) {
      @Override
      public void handle(final LoadUrlParams loadUrlParams) {
        if (!TextUtils.isEmpty(loadUrlParams.mUrl)) {
          WebViewIntentParams params = new WebViewIntentParams(loadUrlParams.mUrl);
          params.backLabel = loadUrlParams.mLeftTopBtnType;
          activity.startActivity(
              ModuleLoader.getModule(WebViewModuleBridge.class).buildIntent(params));
        }
      }
    }.dispatch(json);
  }

  @JavascriptInterface
  public void sendSMS(String json) {
    new JsRequestHandler<SmsParams>(activity) {
      @Override
      public void handle(SmsParams smsParams) {
        Intent intent;

        if (!TextUtils.isEmpty(smsParams.mMobile)) {
          intent = new Intent(Intent.ACTION_SENDTO,
              Uri.parse("smsto:" + smsParams.mMobile));
        } else {
          intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        }

        if (!TextUtils.isEmpty(smsParams.mContent)) {
          intent.putExtra("sms_body", smsParams.mContent);
        }

        activity.startActivity(intent);
      }
    }.dispatchDirect(json);
  }

  @JavascriptInterface
  public void selectCountryPhoneCode(String json) {
    new JsRequestHandler<CallbackRequest>(activity) {
      @Override
      public void handle(final CallbackRequest jsRequest) {
        Intent intent = ModuleLoader.getModule(SelectCountryBridge.class)
            .buildSelectCountryIntent(activity);
        activity.startActivityForCallback(intent, 1,
            new ActivityResultCallback() {
              @Override
              public void onActivityCallback(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && null != data) {
                  String coutryCode = data.getStringExtra("COUNTRY_CODE");
                  coutryCode = coutryCode.substring(1);
                  callJs(jsRequest.mCallback, new CountryCodeResult(coutryCode));
                } else {
                  callJs(jsRequest.mCallback, new JsResponse(0,
                      R.string.user_canceled));
                }
              }
            });
        activity.overridePendingTransition(R.anim.slide_in_from_bottom,
            R.anim.scale_down);
      }
    }.dispatchDirect(json);
  }

  @JavascriptInterface
  public void logout(String json) {
    new JsRequestHandler<CallbackRequest>(activity) {
      @Override
      public void handle(final CallbackRequest request) {
        ModuleLoader.getModule(LoginModuleBridge.class).logout();
        ModuleLoader.getModule(LoginModuleBridge.class)
            .login(activity, 3, null, null);
        callJs(request.mCallback, new EmptyResponse());
        activity.finish(); // 强制退出
      }
    }.dispatchDirect(json);
  }

  @JavascriptInterface
  public void bindPhone(String json) {
    new JsRequestHandler<CallbackRequest>(activity) {
      @Override
      public void handle(final CallbackRequest jsRequest) {
        Intent intent = ModuleLoader.getModule(SettingsModuleBridge.class)
            .buildBindPhoneIntent(activity, null);
        activity.startActivityForCallback(intent, Activity.RESULT_FIRST_USER + 1,
            new ActivityResultCallback() {
              @Override
              public void onActivityCallback(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                  callJs(jsRequest.mCallback, new EmptyResponse());
                } else {
                  callJs(jsRequest.mCallback, new JsResponse(0,
                      R.string.user_canceled));
                }
              }
            });
      }
    }.dispatchDirect(json);
  }

  @JavascriptInterface
  public void uploadContacts(String json) {
    new JsRequestHandler<CallbackRequest>(activity) {
      @SuppressLint("CheckResult")
      @Override
      public void handle(final CallbackRequest request) {
        RxLoadingTransformer.LoadingOptions options =
            new RxLoadingTransformer.LoadingOptions(activity);
        ContactsUploader.readContacts(null, false)
            .compose(new RxLoadingTransformer<String>(options))
            .subscribe(new Consumer<String>() {
              @Override
              public void accept(String phoneStringList) {
                encodeAndUpload(phoneStringList);
              }

              public void encodeAndUpload(String phoneStringList) {
                String phoneListBase64 = "";

                try {
                  phoneListBase64 = new org.apache.commons.codec.binary.Base64()
                      .encodeToString(phoneStringList.getBytes("UTF-8"));
                } catch (Throwable tr) {
                }

                ServiceRegistry.getHttpsService()
                    .uploadContacts(phoneListBase64, false)
                    .map(new ResponseMapFunction<>())
                    .observeOn(SchedulerUtils.mainThread)
                    .subscribe(new Consumer<CommonResponse>() {
                      @Override
                      public void accept(CommonResponse response) {
                        handleSuccess(response);
                      }

                      public void handleSuccess(CommonResponse response) {
                        CachedLoginInfo
                            .setLastUploadContactsTime(System.currentTimeMillis());
                        callJs(request.mCallback, new EmptyResponse());
                      }
                    }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable tr) {
                        handleError(tr);
                      }

                      public void handleError(Throwable tr) {
                        callJs(request.mCallback, new JsResponse(412,
                            R.string.operation_failed));
                      }
                    });
              }
            }, Functions.emptyConsumer());
      }
    }.dispatchDirect(json);
  }

  @JavascriptInterface
  public void selectImage(String json) {
    new JsRequestHandler<SelectImageParams>(activity) {
      @Override
      public void handle(final SelectImageParams params) {
        if (params.mSourceTypes.contains("album")) {
          MediaPickIntentParams mediaParams = new MediaPickIntentParams();
          mediaParams.mode = 5;
          Intent intent = ModuleLoader.getModule(MediaPickModuleBridge.class)
              .buildMediaPickIntent(mediaParams);
          activity.startActivityForCallback(intent, 6, (requestCode, resultCode, data) -> onMediaPicked(params, requestCode, resultCode, data));
        } else if (params.mSourceTypes.contains("camera")) {
        }
      }

      private void onMediaPicked(SelectImageParams params, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 6) {
          List<PickedMedia> pickedMedia = data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);

          if (CollectionUtils.isEmpty(pickedMedia)) {
            return;
          }

          PickedMedia media = pickedMedia.get(0);
          final long startTime = System.currentTimeMillis();
          ImageCompressor.getInstance().compressAsync(activity,
              AppDirectories.getFilesDir(),
              media.mCroppedPath,
              params.mMaxWidth,
              params.mMaxHeight,
              params.mMaxFileSize,
              new ImageCompressor.CompressCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onCompressed(final String filePath) {
                  Log.i("compress", "block complete " + (System.currentTimeMillis() - startTime));
                  final long startTime = System.currentTimeMillis();
                  BitmapFactory.Options options = new BitmapFactory.Options();
                  options.inJustDecodeBounds = true;
                  BitmapFactory.decodeFile(filePath, options);

                  ImageResult result = new ImageResult();
                  ImageResult.ImageData imageData = new ImageResult.ImageData();
                  imageData.mWidth = options.outWidth;
                  imageData.mHeight = options.outHeight;
                  imageData.mFilePath = filePath;
                  imageData.mFileType = FileExtensions.getExtension(filePath);

                  try {
                    imageData.mBase64Image = Base64.encodeToString(
                        FileUtils2.readFile(new File(filePath)).
                            getBytes(), Base64.NO_WRAP);
                  } catch (IOException e) {
                    e.printStackTrace();
                  }

                  List<ImageResult.ImageData> imageDatas = new ArrayList<>();
                  imageDatas.add(imageData);
                  result.mImageDatas = imageDatas;
                  Log.i("compress", "complete " + (System.currentTimeMillis() - startTime));
                  ThreadUtils3.runOnMainThread(() -> sendResult(params, result));
                }

                @Override
                public void onError(Throwable tr) {
                }

                @Override
                public void onComplete(String message) {
                }

                private void sendResult(SelectImageParams params, ImageResult result) {
                  callJs(params.mCallback, result);
                }
              });
        } else {
          callJs(params.mCallback, new JsResponse(0, R.string.user_canceled));
        }
      }
    }.dispatchDirect(json);
  }

  @JavascriptInterface
  public void submitData(String json) {
    new JsRequestHandler<SubmitDataParams>(activity) {
      @Override
      public void handle(SubmitDataParams params) {
        if ("captcha".equals(params.mType)) {
          Intent data = new Intent();
          data.putExtra(Intent.EXTRA_RETURN_RESULT, params.mData.mToken);
          activity.setResult(Activity.RESULT_OK, data);
          activity.finish();
        }
      }
    }.dispatchDirect(json);
  }

  @JavascriptInterface
  public void injectCookie(String json) {
    new JsRequestHandler<CookieParams>(activity) {
      @Override
      public void handle(CookieParams cookieParams) {
        if (UrlValidator.isValidUrl(cookieParams.mUrl)) {
          CookieInjector.inject(cookieParams.mUrl);
          callJs(cookieParams.mCallback, new EmptyResponse());
        } else {
          callJs(cookieParams.mCallback, new JsResponse(412, R.string.operation_failed));
        }
      }
    }.dispatchDirect(json);
  }

  @JavascriptInterface
  public void hasInstalledApp(String json) {
    new JsRequestHandler<InstalledAppParams>(activity) {
      @Override
      public void handle(InstalledAppParams params) {
        if (PackageUtils.isPackageInstalled(params.mIdentifier)) {
          callJs(params.mCallback, new EmptyResponse());
        } else {
          callJs(params.mCallback, new JsResponse(432, null));
        }
      }
    }.dispatchDirect(json);
  }

  @JavascriptInterface
  public void selectAndUploadMedia(String json) {
    new JsRequestHandler<UploadMediaParams>(activity) {
      @Override
      public void handle(final UploadMediaParams params) {
        if (params.mSourceTypes.contains("album")) {
          MediaPickIntentParams mediaParams = new MediaPickIntentParams();
          mediaParams.mode = 5;
          Intent intent =
              ModuleLoader.getModule(MediaPickModuleBridge.class)
                  .buildMediaPickIntent(mediaParams);
          activity.startActivityForCallback(intent, 6,
              (requestCode, resultCode, data) -> onMediaPicked(params, requestCode, resultCode, data));
        } else if (params.mSourceTypes.contains("camera")) {

        }
      }

      private void onMediaPicked(UploadMediaParams params, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 6) {
          List<PickedMedia> pickedMedia = data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);

          if (CollectionUtils.isEmpty(pickedMedia)) {
            return;
          }

          PickedMedia media = pickedMedia.get(0);
          String filePath = media.mCroppedPath;
          String fileType = FileExtensions.getExtension(filePath);

          if ("jpeg".equals(fileType) || "png".equals(fileType)) {
            ImageCompressor.getInstance().compressAsync(activity,
                AppDirectories.getFilesDir(),
                data.getDataString(),
                Integer.MAX_VALUE,
                Integer.MAX_VALUE,
                params.mMaxFileSize,
                new ImageCompressor.CompressCallback() {
                  @Override
                  public void onStart() {
                  }

                  @Override
                  public void onCompressed(String newFilePath) {
                    uploadFile(params, newFilePath);
                  }

                  @Override
                  public void onError(Throwable tr) {
                    callJs(params.mCallback,
                        new JsResponse(412, R.string.operation_failed));
                  }

                  @Override
                  public void onComplete(String message) {
                  }
                });
          } else {
            uploadFile(params, filePath);
          }
        } else {
          callJs(params.mCallback,
              new JsResponse(0, R.string.user_canceled));
        }
      }

      @SuppressLint("CheckResult")
      void uploadFile(final UploadMediaParams params, String filePath) {
        File file = new File(filePath);
        long fileSize = file.length();

        if (params.mMaxFileSize < fileSize) {
          callJs(params.mCallback,
              new JsResponse(412,
                  ResourceUtils.getFormattedString(R.string.video_size_xx_limit,
                      String.valueOf(params.mMaxFileSize / 1024 / 1024))));
          return;
        }

        final ProgressDialogFragment loadingFragment = createLoadingFragment();
        FileUploader
            .upload(params.mToken, filePath, new MultipartProgressListener() {
              @Override
              public boolean onProgress(int written, int length, Object extra) {
                loadingFragment.setProgress(written);
                return false;
              }
            }).subscribe(new Consumer<ApiResponse<CommonResponse>>() {
              @Override
              public void accept(ApiResponse<CommonResponse> response) {
                handleSuccess(response);
              }

              public void handleSuccess(ApiResponse<CommonResponse> response) {
                loadingFragment.dismiss();
                callJs(params.mCallback, new EmptyResponse());
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable tr) {
                handleError(tr);
              }

              public void handleError(Throwable tr) {
                loadingFragment.dismiss();
                callJs(params.mCallback,
                    new JsResponse(412, R.string.operation_failed));
              }
            });
      }

      protected ProgressDialogFragment createLoadingFragment() {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setProgressValues(0, 100);
        fragment.show(activity.getSupportFragmentManager(), "runner");
        return fragment;
      }
    }.dispatchDirect(json);
  }

  @JavascriptInterface
  public void systemShare(String json) {
    new JsRequestHandler<ShareParams>(activity) {
      @Override
      public void handle(final ShareParams params) {
        ShareHelper.systemShare(activity, params, new ShareHelper.ShareCallback() {
          @Override
          public void onSuccess() {
            callJs(params.mCallback, new JsResponse(1, ""));
          }

          @Override
          public void onFailure(int code, String reason) {
            callJs(params.mCallback, new JsResponse(code, reason));
          }
        });
      }
    }.dispatchDirect(json);
  }

  @JavascriptInterface
  public void directShare(String json) {
    new JsRequestHandler<ShareParams>(activity) {
      @Override
      public void handle(final ShareParams shareParams) {
        ShareHelper.directShare(activity, shareParams, new ShareHelper.ShareCallback() {
          @Override
          public void onSuccess() {
            callJs(shareParams.mCallback, new JsResponse(1, ""));
          }

          @Override
          public void onFailure(int code, String reason) {
            callJs(shareParams.mCallback, new JsResponse(code, reason));
          }
        });
      }
    }.dispatchDirect(json);
  }

  @JavascriptInterface
  public void copyToClipboard(String json) {
    new JsRequestHandler<ClipboardParams>(activity) {
      @Override
      public void handle(ClipboardParams params) {
        ClipboardUtil.copy(params.mParam.mDescription);
        ToastUtil.normal(R.string.copyed_to_clipboard);
        callJs(params.mCallback, new JsResponse(1, ""));
      }
    }.dispatchDirect(json);
  }

  @JavascriptInterface
  public void publishImage(String json) {
    new JsRequestHandler<PublishImageParams>(activity) {
      @Override
      public void handle(PublishImageParams params) {
        ImagePublisher.publish(params.mImgUrl);
      }
    }.dispatchDirect(json);
  }
}
