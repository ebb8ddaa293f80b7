/*
 * Declares one call that shows the product entrance menu through a given FragmentManager, driven
 * by ProductEntranceParams.
 */
package com.dalrario.kwik.module.impl.productentrance;

import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.module.impl.Availability;

public interface ProductEntranceModuleBridge extends Availability {

    void showProductEntranceMenu(FragmentManager fragmentManager, ProductEntranceParams productEntranceParams);

}
