package com.kwai.yoda.interfaces;

import com.kwai.yoda.model.PageStyleParams;

/**
 * Contract for applying a PageStyleParams to the HTML page.
 */
public interface PageStyleHandler {

    //设置Html页面的style
    void setPageStyle(PageStyleParams pageStyleParams);
}
