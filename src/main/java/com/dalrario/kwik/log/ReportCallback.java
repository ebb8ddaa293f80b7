/*
 * Deprecated listener contract notified of an id change and of showing and hiding.
 */
package com.dalrario.kwik.log;

@Deprecated
public interface ReportCallback {

    void onChange(int id);

    void onShow();

    void onHide();
}
