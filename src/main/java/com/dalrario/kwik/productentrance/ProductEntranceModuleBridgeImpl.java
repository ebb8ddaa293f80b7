/*
 * Implements the product-entrance bridge. Each showProductEntranceMenu call builds a new
 * ProductEntranceDialogFragment from the given params, which may be null, and shows it under the
 * tag "create_menu". isAvailable always returns true.
 */
package com.dalrario.kwik.productentrance;

import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.module.impl.productentrance.ProductEntranceModuleBridge;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceParams;

public class ProductEntranceModuleBridgeImpl implements ProductEntranceModuleBridge {
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void showProductEntranceMenu(FragmentManager manager, ProductEntranceParams productEntranceParams) {
        ProductEntranceDialogFragment.newInstance(productEntranceParams).show(manager, "create_menu");
    }
}
