/*
 * Lets JavaScript in a WebView report pages, element shows and tasks to the analytics SDK by
 * passing JSON strings. Each exposed method hands its JSON to invokeJsMethod, which parses it into
 * the matching params type, runs the reporting step and, if the JSON named a callback function,
 * calls it back in the page with a success or error result. Callbacks are delivered by loading a
 * javascript: URL on the WebView, posted to its thread.
 */
package com.kwai.kanas;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kwai.kanas.interfaces.Element;
import com.kwai.kanas.interfaces.Page;
import com.kwai.kanas.interfaces.Task;
import com.kwai.kanas.js.JsElement;
import com.kwai.kanas.js.JsPage;
import com.kwai.kanas.js.JsParams;
import com.kwai.kanas.js.JsResult;
import com.kwai.kanas.js.JsTask;
import com.kwai.kanas.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.Locale;

public class KanasJsInterface {

    /**
     * The name under which this bridge object is meant to be seen from JavaScript.
     */
    public static final String NAME = "Kanas";

    private final static Gson gson = new Gson();

    private WebView webView;

    public KanasJsInterface(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void setCurrentPage(String jsonString) {
        invokeJsMethod(jsonString, JsPage.class, KanasJsInterface::reportPage);
    }

    /**
     * Pages reported from the web always get page type 2; null params and content become "".
     */
    private static void reportPage(JsPage jsPage) {
        Page page = Page.builder()
                .name(jsPage.page)
                .status(jsPage.status)
                .params(StringUtils.nullToEmpty(jsPage.pageParams))
                .details(StringUtils.nullToEmpty(jsPage.content))
                .pageType(2)
                .build();
        Kanas.get().setCurrentPage(page);
    }

    @JavascriptInterface
    public void showElement(String jsonString) {
        invokeJsMethod(jsonString, JsElement.class, KanasJsInterface::reportElement);
    }

    private static void reportElement(JsElement jsElement) {
        Element element = Element.builder()
                .action(jsElement.action)
                .params(StringUtils.nullToEmpty(jsElement.elementParams))
                .details(StringUtils.nullToEmpty(jsElement.content))
                .build();
        Kanas.get().addElementShowEvent(element);
    }

    @JavascriptInterface
    public void addTask(String jsonString) {
        invokeJsMethod(jsonString, JsTask.class, KanasJsInterface::reportTask);
    }

    private static void reportTask(JsTask jsTask) {
        Task task = Task.builder()
                .action(jsTask.action)
                .type(jsTask.taskType)
                .status(jsTask.status)
                .operationType(jsTask.operationType)
                .sessionId(jsTask.sessionId)
                .params(StringUtils.nullToEmpty(jsTask.elementParams))
                .details(StringUtils.nullToEmpty(jsTask.content))
                .build();
        Kanas.get().addTaskEvent(task);
    }

    /**
     * With no callback name nothing is sent; otherwise the page gets result 412 and the stack
     * trace, cut to at most 1000 characters.
     */
    private void reportCallbackError(String callback, Throwable e) {
        if (callback == null) {
            return;
        }
        JsResult result = new JsResult();
        result.result = 412;
        String stackTrace = Log.getStackTraceString(e);
        if (stackTrace != null) {
            stackTrace = stackTrace.substring(0, Math.min(1000, stackTrace.length()));
        } else {
            stackTrace = "";
        }
        result.error_msg = stackTrace;
        callJsCallback(callback, result);
    }

    /**
     * Parses the JSON twice: once as the base params to get the callback name, then as the target
     * type for the action.
     */
    private <T extends JsParams> void invokeJsMethod(String jsonString, Type type,
                                                    Callback<T> action) {
        // This first parse runs outside the try, so a failure here is not sent back to the page
        // through the callback.
        String callback = gson.fromJson(jsonString, JsParams.class).callback;
        try {
            T jsParams = gson.fromJson(jsonString, type);
            // JSON that parses to null, such as the literal null, is reported as a syntax error.
            if (jsParams == null) {
                throw new JsonSyntaxException(jsonString);
            }
            action.invoke(jsParams);
            // A success result of 1 is sent only after the action returns without throwing.
            if (callback != null) {
                JsResult result = new JsResult();
                result.result = 1;
                callJsCallback(callback, result);
            }

        } catch (JsonSyntaxException e) {
            reportCallbackError(callback, e);
        } catch (Throwable e) {
            reportCallbackError(callback, e);
        }
    }

    /**
     * E.g. callback "onDone" runs the script "javascript:onDone(" followed by the Gson JSON of the
     * result and ")".
     */
    private void callJsCallback(String callback, Object result) {
        String resultString = gson.toJson(result);
        final String script = String.format(Locale.US, "javascript:%s(%s)", callback, resultString);
        // JavaScript interface methods are called off the WebView's thread, so loadUrl is posted
        // to run on it.
        webView.post(() -> webView.loadUrl(script));
    }

    /**
     * Lets each exposed method pass its static report method as a method reference.
     */
    private interface Callback<T> {

        void invoke(T object);
    }
}
