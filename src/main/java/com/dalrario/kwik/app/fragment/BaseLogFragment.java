package com.dalrario.kwik.app.fragment;

import android.os.Bundle;

import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.LogSource;
import com.dalrario.kwik.log.ReportCallback;
import com.kuaishou.proto.client.log.stat.event.model.ClientStat2;

/**
 * Forwards show, change and hide events to p() when p() is a ReportCallback. Otherwise, or when
 * isLoggingEnabled is false, they do nothing.
 */
abstract class BaseLogFragment extends com.trello.rxlifecycle2.components.a.a_2 implements ReportCallback {
    private ReportCallback mParentLogger;

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        if (p() instanceof ReportCallback) {
            mParentLogger = (ReportCallback) p();
            onShow();
        }
    }

    @Override
    public void F() {
        super.F();
        // LogSource subclasses skip this automatic page report and report on their own.
        if (shouldLogPage()) {
            onChange(1);
        }
    }

    @Override
    public void G() {
        // The hide event is sent before super.G() runs.
        if (shouldLogPage()) {
            onHide();
        }
        super.G();
    }

    private boolean shouldLogPage() {
        return !(this instanceof LogSource);
    }

    @Override
    public void onChange(int type) {
        if (mParentLogger != null && isLoggingEnabled()) {
            mParentLogger.onChange(type);
        }
    }

    @Override
    public void onHide() {
        if (mParentLogger != null && isLoggingEnabled()) {
            mParentLogger.onHide();
        }
    }

    @Override
    public void onShow() {
        if (mParentLogger != null && isLoggingEnabled()) {
            mParentLogger.onShow();
        }
    }

    protected boolean isLoggingEnabled() {
        return true;
    }

    public String getPageName() {
        return "";
    }

    public ClientStat2 getPageParams() {
        return null;
    }

    public LogParams getLogInfo() {
        return null;
    }

    public int getPageType() {
        return 0;
    }

    public int getPageSource() {
        return 0;
    }
}
