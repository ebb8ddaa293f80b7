/*
 * Assembles the presenter tree for the screen. A close presenter is always added, followed by
 * either the Done presenter or the share panel, depending on the type passed in.
 */
package com.dalrario.kwik.atuser.presenter;

import com.dalrario.kwik.atuser.list.selection.model.SelectionModel;
import com.dalrario.kwik.atuser.list.selection.state.SelectionState;
import com.dalrario.kwik.atuser.presenter.share.SharePanelPresenter;
import com.dalrario.kwik.mvps.Presenter;

public class AtUserPresenter extends Presenter<SelectionState, SelectionModel> {

    public AtUserPresenter(int prevClass) {
        addChild(0, new AtUserClosePresenter());
        // 0 is the plain at-user list, anything else shows the share panel
        if (prevClass == 0) {
            addChild(0, new AtUserDonePresenter());
        } else {
            addChild(0, new SharePanelPresenter());
        }
    }
}
