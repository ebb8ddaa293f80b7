package com.kwai.kanas.js;

public class JsTask extends JsParams {
    public String action;
    public int taskType;
    public int status;
    public int operationType;
    public String sessionId;
    public String elementParams;
    public String content;
}
