package com.kwai.yoda.interfaces;

import com.kwai.yoda.model.ButtonParams;

/**
 * Title bar contract: it sets the left, right or center button, removes a button, and also handles
 * page style.
 */
public interface TitleBarManager extends PageStyleHandler {

    void setLeftButton(ButtonParams buttonParams);

    void setRightButton(ButtonParams buttonParams);

    void setCenterButton(ButtonParams buttonParams);

    void removeButton(ButtonParams buttonParams);
}
