package com.dalrario.util.view;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Hands a view's clicks to a consumer, taking at most one click in {@link #THROTTLE_MILLIS} so that
 * a double tap does not act twice.
 */
public class ViewClickBinder {
    public static final long THROTTLE_MILLIS = 500;

    protected ViewClickBinder() {
    }

    public static Disposable bindClick(View view, Consumer<Object> onClick) {
        return RxView.clicks(view)
                .throttleFirst(THROTTLE_MILLIS, TimeUnit.MILLISECONDS)
                .subscribe(onClick, Throwable::printStackTrace);
    }

    public static Disposable bind(View view, Consumer<Object> onClick) {
        return bindClick(view, onClick);
    }

    public static Disposable setOnClick(View view, Consumer<Object> onClick) {
        return bindClick(view, onClick);
    }

    public static Disposable bindClickEvent(View view, Consumer<Object> onClick) {
        return bindClick(view, onClick);
    }

    public static Disposable onClick(View view, Consumer<Object> onClick) {
        return bindClick(view, onClick);
    }

    public static Disposable subscribeClicks(View view, Consumer<Object> onClick) {
        return bindClick(view, onClick);
    }
}
