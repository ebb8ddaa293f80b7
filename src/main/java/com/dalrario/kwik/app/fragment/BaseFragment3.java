/*
 * Remembers the last non-zero log type passed to onChange, re-reports it on every resume, and
 * reports a hide on every pause; a type of 0 is ignored.
 */
package com.dalrario.kwik.app.fragment;

import com.dalrario.kwik.log.LogSource;

public class BaseFragment3 extends BaseFragment implements LogSource {
    private int logType;

    @Override
    public int getLogType() {
        return logType;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before any non-zero onChange, a resume reports nothing.
        if (logType != 0) {
            onChange(logType);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onHide();
    }

    @Override
    public void onChange(int type) {
        if (type == 0) return;
        logType = type;
        super.onChange(type);
    }
}
