/*
 * Serves as the base presenter for the editor rows. After the view is bound, it paints the row
 * background as a rounded rectangle filled with color_fafafa, with its corner radius taken from
 * radius_4. Each subclass calls super.onViewBound first, so the background is in place before its
 * own wiring runs.
 */
package com.dalrario.kwik.profile.edit.settings;

import com.dalrario.kwik.R;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.ResourceUtils;

public class ProfileItemPresenter extends Presenter {

    @Override
    protected void onViewBound() {
        super.onViewBound();
        getView().setBackground(DesignDrawables.roundRectFillResource(R.color.color_fafafa, ResourceUtils.getPixelSize(R.dimen.radius_4)));
    }
}
