package com.kwai.kanas.js;

public class JsElement extends JsParams {
    public String action;
    public String elementParams;
    public String content;
}
