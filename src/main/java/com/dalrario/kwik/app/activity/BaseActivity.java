/*
 * Base activity that ties page logging to the lifecycle. onCreate builds a PageTimer for the
 * activity, and the show, hide and resume hooks drive it through logPage, end and begin, but only
 * when a subclass makes isDelegateSkipped return false. Separately, onCreate tells Kanas that a
 * page was created, and onPostCreate sends a Kanas show event built from getClassName and
 * getPageInfo when isEnabled allows it.
 */
package com.dalrario.kwik.app.activity;

import android.os.Bundle;

import com.dalrario.kwik.app.activity.log.PageTimer;
import com.dalrario.kwik.app.activity.log.ReportGate;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.ReportCallback;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.ShowEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

abstract class BaseActivity extends RxAppCompatActivity implements ReportGate, ReportCallback {
    private PageTimer delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means every concrete subclass must also be a HostActivity, or onCreate throws
        // ClassCastException. The timer is built before the skip check, so onChange, onHide and
        // removeRequestCallback always have a delegate.
        this.delegate = new PageTimer((HostActivity) this);
        if (!isDelegateSkipped()) {
            onShow();
        }
        Kanas.getInstance().notifyPageCreated();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isEnabled()) {
            reportPageEvent();
        }
    }

    @Override
    protected void onPause() {
        if (!isDelegateSkipped()) {
            onHide();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isDelegateSkipped()) {
            // Each resume calls begin(1) and each pause calls end on the delegate, so the two
            // calls pair up across repeated pause and resume cycles.
            onChange(1);
        }
    }

    @Override
    public void onChange(int levelId) {
        this.delegate.begin(levelId);
    }

    @Override
    public void onHide() {
        this.delegate.end();
    }

    @Override
    public void onShow() {
        this.delegate.logPage();
    }

    public String getClassName() {
        return getClass().getName();
    }

    public String getPageName() {
        return "";
    }

    public LogParams getPageInfo() {
        return null;
    }

    public final void reportPageEvent() {
        String extraInfo;
        LogParams pageInfo = getPageInfo();
        if (pageInfo != null) {
            extraInfo = pageInfo.toString();
        } else {
            extraInfo = "";
        }
        // Details fall back to an empty string when there is no page info, so the event always
        // carries the class name and a non-null details value.
        Kanas.getInstance().logShowEvent(ShowEvent.builder().setPage(getClassName()).setDetails(extraInfo).build());
    }

    public LogParams getLogParams() {
        return null;
    }

    public int getPageType() {
        return 0;
    }

    public int getPageCategory() {
        return 0;
    }

    public final void removeRequestCallback(int token) {
        this.delegate.setState(token);
    }

    /**
     * Defaults to true, so the PageTimer calls in onCreate, onPause and onResume are skipped
     * unless a subclass overrides this.
     */
    protected boolean isDelegateSkipped() {
        return true;
    }
}
