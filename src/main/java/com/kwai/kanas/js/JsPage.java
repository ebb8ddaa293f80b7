package com.kwai.kanas.js;

public class JsPage extends JsParams {
    public String page;
    public Integer status = 1;
    public String pageParams;
    public String content;
}
