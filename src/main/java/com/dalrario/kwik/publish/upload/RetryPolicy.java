/*
 * Decides, for each error from an upload, whether RxJava's retryWhen resubscribes or gives up. A
 * timer item means retry after delayMillis, and an error item ends the stream. Codes 9001 and 209
 * stop the upload at once. Code 236 retries without using up the budget. Other errors are retried
 * until maxRetries is reached. retryCount lives on the instance and is never reset here, so every
 * error one instance sees draws on the same budget.
 */
package com.dalrario.kwik.publish.upload;

import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.util.NetworkUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public final class RetryPolicy implements Function<Observable<Throwable>, ObservableSource<?>> {

    /**
     * Counts only the retries charged to the budget. Retries for code 236 do not add to it.
     */
    int retryCount;

    int maxRetries;

    int delayMillis;

    boolean retryOnlyWithNetwork;

    public int getRetryCount() {
        return retryCount;
    }

    public RetryPolicy() {
        // Defaults to 3 retries, 3000 ms apart, retrying whether or not a network is available.
        this(3, 3 * 1000, false);
    }

    public RetryPolicy(boolean retryOnlyWithNetwork) {
        this(3, 3 * 1000, retryOnlyWithNetwork);
    }

    public RetryPolicy(int maxRetries, int delayMillis, boolean retryOnlyWithNetwork) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
        this.retryOnlyWithNetwork = retryOnlyWithNetwork;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> observable) {
        return observable.flatMap(throwable -> {
            // Checked before the error code, so no error is retried while offline in network-only
            // mode.
            if (retryOnlyWithNetwork && !NetworkUtil.isNetworkAvailable()) {
                // no network, cancel this upload
                return Observable.error(throwable);
            }

            if (throwable instanceof KwaiException) {
                KwaiException kwaiException = (KwaiException) throwable;
                if (kwaiException.getErrorCode() == 9001
                    || kwaiException.getErrorCode() == 209) {
                    return Observable.error(throwable);
                } else if (kwaiException.getErrorCode() == 236) {
                    // retried without counting against the limit
                    return Observable.timer(delayMillis, TimeUnit.MILLISECONDS).take(1);
                }
            }

            // With maxRetries 3, the first three counted errors raise retryCount to 1, 2 and 3 and
            // each retries. On the fourth error 3 < 3 is false, so that error is re-emitted.
            if (retryCount < maxRetries) {
                // only allow limited retries
                retryCount++;
                // A single timer item after the delay makes retryWhen resubscribe to the upload.
                return Observable.timer(delayMillis, TimeUnit.MILLISECONDS).take(1);
            }
            return Observable.error(throwable);
        });
    }
}
