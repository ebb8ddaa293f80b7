package com.kwai.kanas.js;

/**
 * The answer passed to the page's callback: 1 for done, 412 with the error otherwise.
 */
public class JsResult {
    public int result;
    public String error_msg;
}
