/*
 * Bridge handler base that parses a page's call parameters, runs the native action and reports a
 * JSON result back into the same web view. Subclasses either call resolveSuccess, resolveData or
 * resolveError directly, or build an Observable with parseParams or runAsync and hand it to
 * subscribeWith, which routes success and failure into those same resolve methods. Each resolve
 * call does two things: it runs the page-side callback script and logs an invoke event using the
 * stored callbackId.
 */
package com.kwai.yoda.function;

import com.kwai.middleware.azeroth.utils.GsonUtils;
import com.kwai.middleware.azeroth.utils.TextUtils;
import com.kwai.middleware.azeroth.utils.ThreadUtils;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.logger.YodaEventLogger;
import com.kwai.yoda.tool.ErrorUtils;
import com.kwai.yoda.tool.ValueEmitter;
import com.kwai.yoda.util.FormatUtil;
import com.kwai.yoda.util.JsonUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * fileName: BaseFunction
 * Description: Bridge 基类
 */
public abstract class BaseFunction implements BridgeFunction {

  /**
   * Used only when logging the invoke event in resolve; it stays 0 until setCallbackId is called.
   */
  protected long callbackId;
  protected final YodaBaseWebView webView;

  public BaseFunction(YodaBaseWebView webView) {
    this.webView = webView;
  }

  @Override
  public void setCallbackId(long callbackId) {
    this.callbackId = callbackId;
  }

  /**
   * Success results carry mResult 1 and no data; errors put the error code into mResult instead,
   * so the page tells them apart by that field.
   */
  protected void resolveSuccess(String command, String url, String callback) {
    FunctionResultParams paramsModel = new FunctionResultParams();
    paramsModel.mResult = 1;

    resolve(paramsModel, command, url, null, callback);
  }

  protected void resolveData(String command, String url, Object data, String callback) {
    FunctionResultParams paramsModel = new FunctionResultParams();
    paramsModel.mResult = 1;
    paramsModel.mData = data;

    resolve(paramsModel, command, url, null, callback);
  }

  protected void resolveError(String command, String url, int errorCode, String msg, String callback) {
    FunctionResultParams paramsModel = new FunctionResultParams();
    paramsModel.mResult = errorCode;
    paramsModel.mMessage = msg;

    // The message goes in twice: in the result JSON, and as the logged error text with null turned
    // into an empty string. Success paths pass null here.
    resolve(paramsModel, command, url, TextUtils.emptyIfNull(msg), callback);
  }

  /**
   * The result is serialized separately for the script and for the log, so both get the same JSON
   * text.
   */
  protected void resolve(FunctionResultParams paramsModel, String command, String url, String errorMsg, String callback) {
    evaluate(callback, JsonUtil.toJson(paramsModel));

    YodaEventLogger.logInvokeEvent(
        webView, callbackId, command, url,
        JsonUtil.toJson(paramsModel), 1, errorMsg);
  }

  private void evaluate(String callback, String json) {
    // With no web view nothing is evaluated, but resolve still logs the event.
    if (null != webView) {
      ThreadUtils.execute(() -> evaluateCallback(callback, json));
    }
  }

  private void evaluateCallback(String callback, String json) {
    // For callback "cb1" this runs "typeof __yodaBridgeCallback__ === 'function' &&
    // __yodaBridgeCallback__('cb1', {...})": the id goes inside single quotes and the JSON goes in
    // as a raw object literal. The typeof guard keeps pages without the global function from
    // throwing.
    webView.evaluateJavascript(
        FormatUtil.format(
            "typeof __yodaBridgeCallback__ === 'function'"
                + " && __yodaBridgeCallback__('%s', %s)",
            callback, json
        )
    );
  }

  /**
   * 异步包装方法
   * @param bindValue 执行参数
   * @param consumer  回调
   */
  protected <T> Observable<T> runAsync(T bindValue, Consumer<T> consumer) {
    // The consumer runs when subscribed, on the main thread; downstream success or error handlers
    // then run on an io thread.
    return Observable.create(new ValueEmitter<T>(bindValue) {
      @Override
      public void emit(T value) throws Exception {
        consumer.accept(value);
      }
    }).subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(Schedulers.io());
  }

  /**
   * json 解析
   * @param jsonParam 参数
   * @param paramsClass  结果类型
   * @param handler    转换回调
   */
  protected <T> Observable<T> parseParams(String jsonParam, Class<T> paramsClass, Consumer<T> handler) {
    // Parsing and the handler both run on the main thread, because doOnNext comes before
    // observeOn. If Gson yields null, fromCallable signals an error, so the handler is skipped and
    // the call ends in resolveError.
    return Observable
        .fromCallable(() -> GsonUtils.GSON.fromJson(jsonParam, paramsClass)).doOnNext(handler)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(Schedulers.io());
  }

  /**
   * 成功回调
   *
   * @param command JS模块名
   * @param url API 方法名
   * @param callback JS回调ID
   * @param object 对象
   */
  private void resolveObject(String command, String url, String callback, Object object) {
    // The emitted value is ignored; only a plain success result is sent.
    resolveSuccess(command, url, callback);
  }

  /**
   * 监听转换事件
   * @param command JS模块名
   * @param url API 方法名
   * @param callback JS回调ID
   * @param observable 转换方法
   */
  protected <T> Disposable subscribeWith(String command, String url, String callback, Observable<T> observable) {
    // The returned Disposable is the only way to cancel the chain.
    return observable.subscribe(
        (Consumer<T>) object -> resolveObject(command, url, callback, object),
        throwable -> resolveThrowable(command, url, callback, throwable));
  }

  private void resolveThrowable(String command, String url, String callback, Throwable throwable) {
    // The code comes from ErrorUtils for the throwable, and the throwable's message becomes both
    // the result message and the logged error.
    resolveError(command, url, ErrorUtils.getErrorCode(throwable), throwable.getMessage(), callback);
  }
}
