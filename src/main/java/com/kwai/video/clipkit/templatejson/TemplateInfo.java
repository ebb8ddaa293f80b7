package com.kwai.video.clipkit.templatejson;

import java.util.Map;

/**
 * Where an edit comes from, attached to the preview and export logs: the page that started it and
 * extra key-value parameters.
 */
public class TemplateInfo {
    public String page;
    public Map<String, String> extraParams;
}
