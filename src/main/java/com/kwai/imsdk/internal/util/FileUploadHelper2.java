/*
 * Uploads a local file through the resumable uploader, after first asking the IM server for an
 * upload token. `uploadFile` calls `applyUploadToken`, which sends the file's name, type, length
 * and Base64 MD5 as headers and gets back a code, a file token, a resource id and endpoints. The
 * response is turned into an `UploadToken` and given to a `ResumableUploader`. When the uploader
 * asks for a resume token, `fetchResumeInfo` queries the resume endpoint and updates that same
 * token object in place. Outcomes reach the caller only through the listener; the returned
 * `Cancellable` stops a running upload.
 */
package com.kwai.imsdk.internal.util;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;
import com.ks.ksuploader.KSUploader;
import com.ks.ksuploader.KSUploaderCloseReason;
import com.ks.ksuploader.KSUploaderLogLevel;
import com.ks.ksuploader.ResumableUploader;
import com.ks.ksuploader.UploaderEventListener;
import com.ks.token.UploadToken;
import com.ks.token.UploadTokenProvider;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.FileUtils;
import com.kwai.chat.components.utils.MD5Utils;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.UploadManager;
import com.kwai.middleware.azeroth.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Cancellable;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@SuppressWarnings("WeakerAccess")
public class FileUploadHelper2 {
  static {
    // Runs once when the class is loaded, so the uploader's log level and log routing are set
    // before any upload can start.
    KSUploader.setLogLevel(KSUploaderLogLevel.KSUploaderLogLevel_Warn);
    KSUploader.setLogListener((KSUploaderLogLevel level, String message, long length) -> {
      logUploaderEvent(level, message, length);
    });
  }

  static List<UploadToken.EndPoint> convertEndPoints(List<ResumeEndPoint> endPoints) {
    return toKsEndPoints(endPoints);
  }


  /**
   * JSON body of the apply-token call. `mResourceId` is what the listener receives on success,
   * both on the fast path and after a finished upload.
   */
  private static final class ApplyTokenResponse {
    @SerializedName("code")
    int mCode;
    @SerializedName("token")
    public String mFileToken;
    @SerializedName("uri")
    String mResourceId;
    @SerializedName("endPoints")
    public List<ResumeEndPoint> mEndPoints = new ArrayList<>();
  }

  /**
   * JSON body of the resume call. `mResult` decides whether the token is updated, `mFragIndex` is
   * where the upload restarts, and `mEndPoints` optionally replaces the token's endpoints.
   */
  private static final class ResumeResponse {
    @SerializedName("endpoint")
    public List<ResumeEndPoint> mEndPoints;
    @SerializedName("fragment_index")
    public int mFragIndex;
    @SerializedName("result")
    public int mResult;
  }

  /**
   * One upload server address. The same shape is parsed from both responses and mapped one to one
   * onto `UploadToken.EndPoint`.
   */
  private static final class ResumeEndPoint {

    @SerializedName("ip")
    public String mHost;
    @SerializedName("port")
    public int mPort;
    @SerializedName("protocol")
    public String mProtocol;
  }

  private static void logUploaderEvent(KSUploaderLogLevel level, final String message,
                                       long size) {
    MyLog.d(level.name(), message + ",size:" + size);
  }

  /**
   * 申请上传Token
   *
   * @param target      消息接收人ID
   * @param chatType    会话类型
   * @param file        需要上传的文件
   */
  private static ApplyTokenResponse applyUploadToken(String target, int chatType, final File file) {
    // Reading the file for its MD5 happens inside the try. Any failure while building the request
    // returns null, which `uploadFile` reports as error 1008.
    HttpUrl url = HttpRequestFactory.buildApiUrl("rest/v2/applyToken").build();
    Request request;

    try {
      request = new Request.Builder().url(url.url())
          .post(new FormBody.Builder().build())
          .addHeader("target", target)
          .addHeader("chat-type", String.valueOf(chatType))
          .addHeader("app-id", KwaiIMManagerInternal.getDefault().getAppKey())
          .addHeader("sub-biz-id", String.valueOf(0))
          .addHeader("origin-name", StringUtils.toHeaderValue(file.getName()))
          .addHeader("download-verify-type", String.valueOf(HttpRequestFactory.toUploadTypeCode(chatType)))
          .addHeader("file-type", "." + FileUtils.getFileExt(file.getName()))
          .addHeader("file-len", String.valueOf(file.length()))
          .addHeader("Content-Md5", Base64.encodeToString(MD5Utils.getFileMD5Digest(file), Base64.NO_WRAP))
          .build();
    } catch (Exception e) {
      MyLog.e("RickonFileHelper", e);
      return null;
    }

    // Unlike the resume query, this client is built with the service token, user id and device id.
    OkHttpClient client = FileUploadHelper.buildClient(
        KwaiIMManagerInternal.getDefault().getServiceToken(),
        KwaiIMManagerInternal.getDefault().getUserId(),
        KwaiIMManagerInternal.getDefault().getDid()
    );
    return HttpRequestFactory.executeRequest(client, request, ApplyTokenResponse.class);
  }

  /**
   * upload file
   */
  public static Cancellable uploadFile(String target, int chatType,
                                                      String path,
                                                      final UploadManager.FileUploadListener listener) {
    // Check file before we have applied token
    final File file = FileUploadHelper.resolveFile(path, listener);
    if (file == null) {
      return null;
    }
    final ApplyTokenResponse response = applyUploadToken(target, chatType, file);
    if (response == null) {
      listener.onError(1008);
      return null;
    }
    // Code 5 ends here with success: no uploader is created and null is returned.
    if (response.mCode == 5) { // 秒传
      listener.onSuccess(response.mResourceId);
      return null;
    } else if (CollectionUtils.isEmpty(response.mEndPoints)) {
      MyLog.e("RickonFileHelper", "applyToken return NULL endPoints when code=" + response.mCode);
      listener.onError(1008);
      return null;
    }
    // This single token object is shared by both provider methods, and `fetchResumeToken` mutates
    // it, so a resume changes what `getToken` returns afterwards.
    final UploadToken token = toKsToken(response);
    final ResumableUploader uploader = new ResumableUploader(
        KwaiSignalManager.getInstance().getApplication(),
        new UploadTokenProvider() {
          @Override
          public UploadToken getToken() {
            return token;
          }

          @Override
          public UploadToken fetchResumeToken(String originalToken) {
            if (token != null) {
              // The resume query uses the token the uploader hands in, not the one from the apply
              // call.
              ResumeResponse resume = fetchResumeInfo(originalToken);
              if (resume != null && resume.mResult == 1) { // 需要准备开始续传
                token.fragmentIndex = resume.mFragIndex;
                List<UploadToken.EndPoint> endPoints = convertEndPoints(resume.mEndPoints);
                // An empty endpoint list from the resume reply keeps the endpoints from the apply
                // call rather than clearing them.
                if (!CollectionUtils.isEmpty(endPoints)) {
                  token.endPoints = endPoints;
                } else {
                  MyLog.e("RickonFileHelper", "resume return NULL endPoints for originalToken=" + originalToken);
                }
                token.fileToken = originalToken;
              }
            } else {
              MyLog.d("RickonFileHelper", "fetchResumeInfo but applyToken == null");
            }
            // Returned even when the resume query fails or reports another result; the uploader
            // then gets the token unchanged.
            return token;
          }
        }
    );
    uploader.setEventListener(new UploaderEventListener() {
      /**
       * 进度回调
       */
      @Override
      public void onProgress(double progress, int index) {
        listener.onProgress((float) progress);
      }

      @Override
      public void onComplete(KSUploaderCloseReason reason, long status,
                         String responseJson, String statsJson, String fileKey, long sentSize) {
        // Any other close reason is passed to the listener as its numeric value.
        if (reason == KSUploaderCloseReason.KSUploaderCloseReason_UploadSucceeded) {
          listener.onSuccess(response.mResourceId);
        } else {
          MyLog.d("RickonFileHelper", "reason=" + reason.value() + ", status=" + status +
              ", responseJson=" + responseJson + ", statsJson=" + statsJson + ", fileKey=" + fileKey +
              ", sentSize=" + sentSize);
          listener.onError(reason.value());
        }

        // Released after either outcome, and only after the listener has been told.
        uploader.release();
      }
    });
    try {
      // Returns the uploader's cancel as the Cancellable. If startUpload throws, null is returned
      // and the listener is given error 1008.
      uploader.startUpload(file.getAbsolutePath(), computeFileKey(file), true);
      return uploader::cancel;
    } catch (Exception e) {
      MyLog.e("RickonFileHelper", e);
      listener.onError(1008);
      return null;
    }
  }

  private static UploadToken toKsToken(ApplyTokenResponse response) {
    UploadToken ksToken = new UploadToken();
    ksToken.fileToken = response.mFileToken;
    ksToken.endPoints = toKsEndPoints(response.mEndPoints);
    return ksToken;
  }

  /**
   * Null input gives an empty list, never null, which the emptiness checks in `uploadFile` and the
   * resume path rely on.
   */
  private static List<UploadToken.EndPoint> toKsEndPoints(List<ResumeEndPoint> endPoints) {
    List<UploadToken.EndPoint> ksEndPoints = new ArrayList<>();
    if (endPoints != null) {
      for (ResumeEndPoint endPoint : endPoints) {
        ksEndPoints.add(new UploadToken.EndPoint(endPoint.mHost, endPoint.mPort, endPoint.mProtocol));
      }
    }
    return ksEndPoints;
  }

  private static String computeFileKey(File file) {
    try {
      // For example, a digest that encodes to "q1w2==" for user "42" gives the key "q1w2==_42".
      return Base64.encodeToString(MD5Utils.getFileMD5Digest(file), Base64.NO_WRAP) + "_" +
          KwaiIMManagerInternal.getDefault().getUserId();
    } catch (Exception ex) {
      // MD5Utils gives no digest (null) when the file can't be read or hashed.
      MyLog.e("RickonFileHelper", ex);
    }
    // Fallback key is the current time in milliseconds, then "_", then the user id. It differs on
    // every call, so a later upload of the same file can't resume from it.
    return System.currentTimeMillis() + "_" + KwaiIMManagerInternal.getDefault().getUserId();
  }

  /**
   * 拿到断点上传信息.
   *
   * @param uploadToken 上传Token
   * @return 断点上传信息
   */
  private static ResumeResponse fetchResumeInfo(String uploadToken) {
    HttpUrl url = HttpRequestFactory
            .buildUploadUrl("api/upload/resume")
            .addQueryParameter("upload_token", uploadToken)
            .build();
    Request request = new Request.Builder().url(url).build();
    // A plain client with no identity headers. The upload token in the query string is the only
    // credential sent.
    OkHttpClient client = HttpRequestFactory.newClientBuilder().build();
    return HttpRequestFactory.executeRequest(client, request, ResumeResponse.class);
  }
}
