/*
 * Declares a holder type that adds nothing to DetailHolder.
 */
package com.dalrario.kwik.detail.status.presenter2;

import com.dalrario.kwik.detail.presenter.DetailHolder;

public class DetailStatusPresenter extends DetailHolder {
}
