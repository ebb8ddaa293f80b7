/*
 * Uploads one file in byte ranges whose size the server chooses, then publishes it by file key.
 * initSegments measures the file and its CRC32, asks for a segment key and part size, uploads
 * every range in parallel with retries per part, and emits true only when all parts succeed;
 * upload then calls completeUpload or fails. The fields are shared across these callbacks:
 * partIndexes holds the bytes written per part for progress, cancelled keeps the listener's
 * answer, finished turns false on any part error, and partCount, fileKey and failedParts are
 * filled in as responses and errors arrive.
 */
package com.dalrario.kwik.publish.upload.strategy;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.publish.upload.UploadFileKeys;
import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.kwik.publish.upload.api.UploadServices;
import com.dalrario.kwik.publish.upload.exception.SegmentUploadFailedException;
import com.dalrario.kwik.publish.upload.exception.UserCancelledException;
import com.dalrario.kwik.publish.upload.model.SegmentUploadResponse;
import com.dalrario.kwik.publish.upload.model.UploadResponse;
import com.dalrario.kwik.publish.upload.params.UploadParamsBuilder;
import com.dalrario.kwik.publish.upload.b.UploadEventStats;
import com.dalrario.kwik.retrofit.urls.ErrorHelper;
import com.dalrario.retrofit.function.ConsumerWrapper;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.multipart.MultipartBuilder;
import com.dalrario.retrofit.multipart.MultipartProgressListener;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.UrlUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import okhttp3.MultipartBody;

import retrofit2.HttpException;

public final class SegmentUploader implements UploadStrategy<UploadTask, UploadResponse> {
  /**
   * Set from the listener's return value; once true, progress callbacks stop updating and a false
   * result is reported as a user cancel.
   */
  boolean cancelled;
  /**
   * Reset to true when segments start; any part error sets it false, which makes the buffered
   * result false.
   */
  boolean finished;
  MultipartProgressListener progressListener;
  /**
   * Holds one slot per part, added as each index is emitted, with that part's latest bytesWritten.
   */
  final List<Integer> partIndexes;
  long startTime;
  /**
   * Counts parts whose error outlived their retries; it is only passed to stats.
   */
  int failedParts;
  int partCount;
  String fileKey;

  /**
   * Part progress is summed and reported to this listener against the whole file size.
   */
  public SegmentUploader(MultipartProgressListener progressListener) {
    this.progressListener = progressListener;
    partIndexes = new ArrayList<>();
  }

  // Returns -1 when the file cannot be read.
  private static long computeCrc32(String path) {
    InputStream in = null;
    try {
      in = new BufferedInputStream(new FileInputStream(path));
      CRC32 crc = new CRC32();
      byte[] buffer = new byte[4096];
      int length = 0;
      // Reads 4096-byte chunks and feeds in only the bytes actually read, since the last chunk is
      // usually shorter.
      while ((length = in.read(buffer)) != -1) {
        crc.update(buffer, 0, length);
      }
      return crc.getValue();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return -1;
  }

  @Override
  public Observable<ApiResponse<UploadResponse>> upload(
      final UploadTask task, MultipartProgressListener progressListener) {
    task.cancelled = true;
    // initSegments emits one Boolean saying whether every part uploaded; uploadIfReady turns it
    // into the publish call or an error.
    return initSegments(task).flatMap(ready -> uploadIfReady(task, ready));
  }

  /**
   * A false result becomes UserCancelledException if the listener cancelled, and
   * SegmentUploadFailedException otherwise.
   */
  private ObservableSource uploadIfReady(final UploadTask task, Boolean ready) {
    if (ready) {
      return completeUpload(task);
    }

    return !cancelled ? Observable.error(new SegmentUploadFailedException()) : Observable.error(new UserCancelledException());
  }

  private Observable<Boolean> initSegments(final UploadTask task) {
    // startTime spans the whole segment upload for stats, while start and elapsed below time only
    // the checksum step.
    startTime = System.currentTimeMillis();
    finished = true;

    long start = System.currentTimeMillis();
    // Size and CRC32 are computed synchronously when upload is called, before the request is
    // built; an unreadable file sends checksum -1.
    final int fileSize = (int) new File(task.callback.mFilePath).length();
    long fileCheckSum = computeCrc32(task.callback.mFilePath);
    long elapsed = System.currentTimeMillis() - start;

    // Stats are reported for both outcomes of the key request, and then ResponseMapFunction turns
    // the ApiResponse into its SegmentUploadResponse.
    return UploadServices.getUploadApi()
        .requestSegmentKey(fileSize, fileCheckSum)
        .observeOn(KwaiSchedulers.MAIN)
        .doOnError(
            ConsumerWrapper.wrap(
                new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable e) throws Exception {
                    UploadEventStats.reportSliceFailure(
                        start,
                        elapsed,
                        startTime,
                        ErrorHelper.getEncodedRequestUrl(e),
                        ErrorHelper.getRequestUrl(e),
                        e,
                        task);
                  }
                }))
        .doOnNext(
            ConsumerWrapper.wrap(
                new Consumer<ApiResponse<SegmentUploadResponse>>() {
                  @Override
                  public void accept(ApiResponse<SegmentUploadResponse> response) {
                    String ip = response.raw().request().url().host();
                    String host =
                        UrlUtils.getHostAddress2(
                            response.raw().request().url().url().toString());

                    UploadEventStats.reportSliceSuccess(
                        response.raw().sentRequestAtMillis(), elapsed, host, ip, task, start);
                  }
                }))
        .map(new ResponseMapFunction<SegmentUploadResponse>())
        .doOnNext(
            new Consumer<SegmentUploadResponse>() {
              @Override
              public void accept(SegmentUploadResponse response) {
                // The part count rounds up: 10,000,000 bytes with a 4,194,304-byte part size gives
                // 2.38, so 3 parts. fileKey is kept for completeUpload.
                partCount = (int) Math.ceil(fileSize * 1.0f / response.mPartSize);
                fileKey = response.mFileKey;
              }
            })
        .flatMap(
            new Function<SegmentUploadResponse, ObservableSource<Boolean>>() {
              @Override
              public ObservableSource<Boolean> apply(final SegmentUploadResponse response) {
                // range emits 0 to partCount-1, and each index first appends a zero slot to
                // partIndexes so that part's progress callback can set its own slot.
                return Observable.range(0, partCount)
                    .doOnNext(
                        new Consumer<Integer>() {
                          @Override
                          public void accept(Integer index) {
                            partIndexes.add(0);
                          }
                        })
                    .flatMap(
                        new Function<Integer, ObservableSource<CommonResponse>>() {
                          @Override
                          public ObservableSource<CommonResponse> apply(Integer index) {
                            // Each part starts at partSize times its index, and only the last one
                            // may be shorter; in the example above, part 2 starts at 8,388,608 and
                            // sends min(1,611,392, 4,194,304) = 1,611,392 bytes.
                            int offset = response.mPartSize * index;
                            long size =
                                index == partCount - 1
                                    ? Math.min(fileSize - offset, response.mPartSize)
                                    : (long) response.mPartSize;
                            return uploadPart(
                                    task,
                                    index,
                                    response.mFileKey,
                                    offset,
                                    size,
                                    partProgressListener(index, fileSize))
                                .map(new ResponseMapFunction<CommonResponse>());
                          }
                        })
                    .doOnError(
                        new Consumer<Throwable>() {
                          @Override
                          public void accept(Throwable throwable) {
                            // Marks the batch as failed; the error still flows on to the stats
                            // reporters further down.
                            finished = false;
                          }
                        })
                    .buffer(partCount)
                    .map(
                        new Function<List<CommonResponse>, Boolean>() {
                          @Override
                          public Boolean apply(List<CommonResponse> responses) {
                            // buffer(partCount) gathers all part responses into one list, so true
                            // needs every part back and no error seen; if nothing is emitted,
                            // defaultIfEmpty yields false.
                            return responses.size() == partCount && finished;
                          }
                        })
                    .doOnNext(
                        new Consumer<Boolean>() {
                          @Override
                          public void accept(Boolean ready) {
                            if (ready) {
                              UploadEventStats.reportEncodeStart(
                                  startTime, fileSize, partCount, task);
                            }
                          }
                        })
                    .doOnError(
                        new Consumer<Throwable>() {
                          @Override
                          public void accept(Throwable throwable) {
                            // A cancelled run reports its progress so far, and any other error
                            // reports a failure, each with the failed part count and the bytes
                            // written.
                            if (cancelled) {
                              UploadEventStats.reportEncodeProgress(
                                  startTime,
                                  failedParts,
                                  partCount,
                                  fileSize,
                                  totalProgress(),
                                  task);
                            } else {
                              UploadEventStats.reportEncodeFailure(
                                  startTime,
                                  failedParts,
                                  partCount,
                                  fileSize,
                                  totalProgress(),
                                  task,
                                  throwable);
                            }
                          }
                        })
                    .defaultIfEmpty(false);
              }
            });
  }

  /**
   * Publishes the uploaded parts with fresh params plus fileType and the fileKey saved by
   * initSegments, so it must run after the key response; stats are sent on both success and
   * failure.
   */
  private Observable<ApiResponse<UploadResponse>> completeUpload(final UploadTask task) {
    Map<String, String> uploadParams = new HashMap<>(UploadParamsBuilder.buildParams(task));
    uploadParams.put("fileType", "normal");
    uploadParams.put("fileKey", fileKey);

    final long start = System.currentTimeMillis();
    return UploadServices.getPartApi()
        .publishPart(uploadParams, UploadFileKeys.buildFileKey(task))
        .observeOn(KwaiSchedulers.MAIN)
        .doOnNext(
            ConsumerWrapper.wrap(
                new Consumer<ApiResponse<UploadResponse>>() {
                  @Override
                  public void accept(ApiResponse<UploadResponse> response) {
                    String ip = response.raw().request().url().host();
                    String host =
                        UrlUtils.getHostAddress2(
                            response.raw().request().url().url().toString());

                    UploadEventStats.reportTaskCancel(
                        host, ip, response.raw().sentRequestAtMillis(), task.path);
                  }
                }))
        .doOnError(
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable e) {
                UploadEventStats.reportTaskAbort(
                    ErrorHelper.getEncodedRequestUrl(e),
                    ErrorHelper.getRequestUrl(e),
                    start,
                    task);
              }
            });
  }

  /**
   * Sends one byte range of the task's file as "partFile", together with fileKey and the 0-based
   * partIndex.
   */
  private Observable<ApiResponse<CommonResponse>> uploadPart(
      final UploadTask task,
      int partIndex,
      String fileKey,
      int offset,
      long size,
      MultipartProgressListener progressListener) {
    final long start = System.currentTimeMillis();
    Map<String, String> params = new HashMap<>();
    params.put("fileKey", fileKey);
    params.put("partIndex", String.valueOf(partIndex));

    File file = new File(task.callback.mFilePath);
    final long fileLength = file.length();
    MultipartBody.Part partBody =
        MultipartBuilder.createFileRangePart(
            "partFile", file, offset, size, progressListener, MultipartBuilder.DEFAULT_MEDIA_TYPE);
    // retryWhen comes before the error hooks, so failedParts and the failure stats count a part
    // only after its RetryHandler gives up; each part gets its own handler and attempt count.
    return UploadServices.getPartApi()
        .uploadPart(MultipartBuilder.toPartMap(params), partBody)
        .observeOn(KwaiSchedulers.MAIN)
        .retryWhen(new RetryHandler())
        .doOnNext(
            ConsumerWrapper.wrap(
                new Consumer<ApiResponse<CommonResponse>>() {
                  @Override
                  public void accept(ApiResponse<CommonResponse> response) {
                    String ip = response.raw().request().url().host();
                    String host =
                        UrlUtils.getHostAddress2(
                            response.raw().request().url().url().toString());
                    UploadEventStats.reportUploadStart(host, ip, fileLength, start, task);
                  }
                }))
        .doOnError(
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) {
                ++failedParts;
              }
            })
        .doOnError(errorHandler(fileLength, start, size, task));
  }

  private Consumer<Throwable> errorHandler(final long fileLength, final long start, final long size, final UploadTask task) {
    return ConsumerWrapper.wrap(e -> reportError(fileLength, size, start, task, e));
  }

  /**
   * The cancelled flag, set by the progress listener, picks which stats call records this error;
   * the request URLs are taken from the error.
   */
  private void reportError(
      long fileLength, long size, long start, UploadTask task, Throwable e) {
    String requestURL = ErrorHelper.getEncodedRequestUrl(e);
    String host = ErrorHelper.getRequestUrl(e);
    if (cancelled) {
      UploadEventStats.reportUploadSuccess(
          host, requestURL, fileLength, size * totalProgress(), start, task);
    } else {
      UploadEventStats.reportUploadFailure(
          host, requestURL, fileLength, size * totalProgress(), start, task, e);
    }
  }

  /**
   * Each part gets its own listener that writes to its partIndexes slot, and the sum of all slots
   * goes to the outer listener against the whole file size. For example, part 0 done at 4,194,304
   * and part 1 at 1,000,000 report 5,194,304 of 10,000,000. Once the outer listener returns true,
   * every later call returns true at once.
   */
  MultipartProgressListener partProgressListener(
      final int partIndex, final int totalSize) {
    return new MultipartProgressListener() {
      @Override
      public boolean onProgress(int bytesWritten, int totalBytes, Object userData) {
        if (cancelled) {
          return cancelled;
        }

        partIndexes.set(partIndex, bytesWritten);
        if (progressListener != null) {
          cancelled = progressListener.onProgress(totalProgress(), totalSize, userData);
        }
        return cancelled;
      }
    };
  }

  /**
   * Sums the latest byte count of every part started so far.
   */
  int totalProgress() {
    int progress = 0;
    for (int i = 0, size = partIndexes.size(); i < size; ++i) {
      progress +=
          partIndexes.get(i);
    }
    return progress;
  }

  /**
   * Retry rule for one part: a fixed delay between tries and a cap on retries, both read from
   * AppConfigStore when the handler is created.
   */
  public class RetryHandler implements Function<Observable<? extends Throwable>, Observable<?>> {
    private final int maxAttempts;
    private final int retryDelaySeconds;
    private int attempts;

    public RetryHandler() {
      this.maxAttempts = AppConfigStore.getPartFileUploadTimes();
      this.retryDelaySeconds =
          AppConfigStore.getPartFileUploadInterval();
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> errors) {
      return retryFlow(errors);
    }

    public Observable<?> retryFlow(Observable<? extends Throwable> errorObservable) {
      return errorObservable.flatMap(
          e -> retryOrFail(e));
    }

    private ObservableSource retryOrFail(Throwable e) {
      // A response with error code 209 is never retried.
      if ((e instanceof HttpException)) {
        HttpException exception = (HttpException) e;
        if ((exception.response() != null)
            && ((exception.response().body() instanceof ApiResponse))
            && (((ApiResponse) exception.response().body())
                .getErrorCode()
                == 209)) {
          return Observable.error(e);
        }
      }

      // Each error that is not code 209 raises attempts and waits retryDelaySeconds before
      // resubscribing; with maxAttempts 3 the fourth error is passed on, so a part is tried at
      // most four times.
      if (++this.attempts <= this.maxAttempts) {
        return Observable.timer(
            this.retryDelaySeconds, TimeUnit.SECONDS);
      }
      return Observable.error(e);
    }
  }
}
