package com.kwai.kanas.page;

import android.app.Activity;
import android.os.SystemClock;

import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kwai.kanas.PageEventReporter;
import com.kwai.kanas.interfaces.Page;
import com.kwai.kanas.interfaces.PageTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the pages shown in one activity. The activity starts on its auto page; a page the app
 * sets replaces it. Each page is reported when it is entered (the activity resumes, or the page is
 * set while it is resumed) and when it is left, with the time it was shown.
 */
public class PageTracker {
    public final int hashKey;
    public final AutoPageView autoPage;
    private final PageEventReporter reporter;
    private final List<UrlInfo> records = new ArrayList<>();
    private UrlInfo record;
    private long resumeTime = -1;

    public PageTracker(Activity activity, UrlInfo referPage, PageEventReporter reporter) {
        this.hashKey = activity.hashCode();
        this.reporter = reporter;
        this.autoPage = new AutoPageView(activity.getClass().getSimpleName(), referPage);
        this.record = autoPage;
        records.add(autoPage);
    }

    public UrlInfo getRecord() {
        return record;
    }

    /**
     * The latest page of this activity with the tag's name and identity, or null.
     */
    public UrlInfo findRecord(PageTag tag) {
        for (int i = records.size() - 1; i >= 0; i--) {
            UrlInfo info = records.get(i);
            if (info.name.equals(tag.pageName()) && info.identity.equals(tag.pageIdentity())) {
                return info;
            }
        }
        return null;
    }

    /**
     * Enters the current page. The action type of the page left before, if given, is reported with
     * it.
     */
    public void onResume(Integer lastActionType) {
        resumeTime = SystemClock.elapsedRealtime();
        enter(lastActionType);
    }

    public void onPause(Integer actionType) {
        leave(actionType);
    }

    public void finish() {
        leave(null);
    }

    /**
     * Makes the page the current one; null goes back to the auto page.
     */
    public void report(Page page) {
        boolean resumed = resumeTime >= 0;
        UrlInfo previous = record;
        if (resumed) {
            leave(null);
        }
        record = page == null ? autoPage : new UrlInfo(page, previous);
        if (record != autoPage) {
            records.add(record);
        }
        if (resumed) {
            resumeTime = SystemClock.elapsedRealtime();
            enter(null);
        }
    }

    private void enter(Integer actionType) {
        if (isReported()) {
            reporter.addPageShowEvent(record, pageType(), ClientEvent.ShowEvent.Action.ENTER,
                    record.status, actionType != null ? actionType : record.actionType, null, false,
                    false);
        }
    }

    private void leave(Integer actionType) {
        if (resumeTime < 0) {
            return;
        }
        long stay = SystemClock.elapsedRealtime() - resumeTime;
        resumeTime = -1;
        record.duration += stay;
        if (isReported()) {
            reporter.addPageShowEvent(record, pageType(), ClientEvent.ShowEvent.Action.LEAVE,
                    record.status, actionType != null ? actionType : record.actionType, stay, false,
                    false);
        }
    }

    private int pageType() {
        return record instanceof AutoPageView ? ClientEvent.ShowEvent.Type.PAGE_AUTO
                : ClientEvent.ShowEvent.Type.PAGE_CUSTOM;
    }

    private boolean isReported() {
        return !(record instanceof AutoPageView) || ((AutoPageView) record).enabled;
    }
}
