package com.dalrario.kwik.app.fragment;

import android.os.Bundle;

import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.LogSource;
import com.dalrario.kwik.log.ReportCallback;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Forwards show, change and hide events to the activity when it is a ReportCallback. Otherwise, or when
 * isLoggingEnabled is false, they do nothing.
 */
abstract class BaseLogFragment extends RxFragment implements ReportCallback {
    private ReportCallback mParentLogger;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() instanceof ReportCallback) {
            mParentLogger = (ReportCallback) getActivity();
            onShow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // LogSource subclasses skip this automatic page report and report on their own.
        if (shouldLogPage()) {
            onChange(1);
        }
    }

    @Override
    public void onPause() {
        // The hide event is sent before super.onPause() runs.
        if (shouldLogPage()) {
            onHide();
        }
        super.onPause();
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

    /**
     * The page url that a host showing this fragment reports; empty by default.
     */
    public String getPageUrl() {
        return "";
    }

    public ClientStat.ClientStat2 getPageParams() {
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
