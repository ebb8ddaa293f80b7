/*
 * Requests a shortened form of a link and emits exactly one string, the short link or the
 * original. The listener gets onStart at call time, then one onLinkResult on the main scheduler.
 */
package com.dalrario.kwik.share.util;

import android.text.TextUtils;

import com.dalrario.kwik.model.response.ShortLinkResponse;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.utils.KwaiSchedulers;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public final class ShortLinkFetcher {
    /**
     * Equals 3; a response slower than this becomes a TimeoutException and takes the fallback
     * path.
     */
    private static final long timeoutSeconds = TimeUnit.SECONDS.toSeconds(3);

    // Falls back to the original link when shortening fails or times out.
    public static Observable<String> fetchShortLink(String origin, LinkCallback listener) {
        // Runs synchronously when the method is called, before anything subscribes to the returned
        // Observable.
        if (listener != null) {
            listener.onStart();
        }

        Observable<ApiResponse<ShortLinkResponse>> api = ServiceRegistry.getApiService().shortenLink(origin);
        Observable<ApiResponse<ShortLinkResponse>> timedApi = api.timeout(timeoutSeconds, TimeUnit.SECONDS);
        Observable<String> links = timedApi.<String>map(response -> extractShortLink(response));
        // An empty short link is discarded; if nothing non-empty arrives, firstOrError signals
        // NoSuchElementException, which is handled like any other failure.
        Observable<String> nonEmptyLinks = links.filter(shortLink -> hasText(shortLink));
        Observable<String> singleLink = nonEmptyLinks.firstOrError().toObservable();
        // Switches to the main scheduler before the callbacks, so the listener runs there for both
        // success and error.
        Observable<String> onMainLink = singleLink.observeOn(KwaiSchedulers.MAIN);
        // Placed before onErrorReturnItem so the listener sees the error before it is replaced; it
        // receives the original link as its result.
        Observable<String> onErrorLink = onMainLink.doOnError(e -> notifyError(listener, origin, e));
        Observable<String> onResultLink = onErrorLink.doOnNext(link -> notifySuccess(listener, link));
        return onResultLink.onErrorReturnItem(origin);
    }

    private static String extractShortLink(ApiResponse<ShortLinkResponse> response) {
        // An exception thrown here, for example from missing data, becomes an error of the stream
        // and so falls back to the original link.
        return response.getData().mShortlink;
    }

    private static boolean hasText(String text) {
        return !TextUtils.isEmpty(text);
    }

    private static void notifyError(LinkCallback listener, String origin, Throwable error) {
        if (listener != null) {
            listener.onLinkResult(false, error, origin);
        }
    }

    private static void notifySuccess(LinkCallback listener, String newLink) {
        if (listener != null) {
            listener.onLinkResult(true, null, newLink);
        }
    }

    public interface LinkCallback {
        default void onStart() {
        }

        default void onLinkResult(boolean succeeded, Throwable e, String shortUrl) {
        }
    }
}
