/*
 * Builds PymkReport nano-protobuf messages about users shown in a list and sends each one to the
 * report API as a Base64 string. onPageLoaded, overriding PageBridge, reports every user of a
 * loaded page in one message, while the public log methods report a single user action, batch
 * close or feedback. Single-user reports find the user's position by searching the listener's
 * current items and take initialPage from the listener's scroll-idle state. Track id, referrer and
 * experiment tag are held in fields and copied into each later report, so they must be set before
 * the events they should describe.
 */
package com.dalrario.kwik.pymk;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import com.google.protobuf.nano.MessageNano;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.log.page.PageBridge;
import com.dalrario.kwik.log.page.PageScrollListener;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.UserWorks;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.StringUtils3;
import com.kuaishou.protobuf.log.pymk.report.PymkContentItem;
import com.kuaishou.protobuf.log.pymk.report.PymkPageInfo;
import com.kuaishou.protobuf.log.pymk.report.PymkReport;
import com.kuaishou.protobuf.log.pymk.report.PymkUserItem;

import io.reactivex.internal.functions.Functions;

import java.util.List;

public class PymkLogger extends PageBridge<QUser> {
    /**
     * Attached to every report except logUserFollow; null is sent as an empty string.
     */
    private String trackId;
    /**
     * Sent only with page loads and batch close, not with single-user actions.
     */
    private String referrer;
    /**
     * Fixed at construction and written to the page info of every report.
     */
    private int sourceType;
    /**
     * The constructor turns null into an empty string but setExpTag does not; each report converts
     * again, so null is never sent.
     */
    private String expTag;

    public PymkLogger(int sourceType, String expTag, PageScrollListener listener) {
        super(listener);
        this.sourceType = sourceType;
        this.expTag = StringUtils3.toStringOrEmpty(expTag);
    }

    public void setExpTag(String expTag) {
        this.expTag = expTag;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    /**
     * Only resets the listener's page index and sends nothing; does nothing when the listener is
     * null.
     */
    public void flush() {
        if (listener != null) {
            listener.resetPageIndex();
        }
    }

    /**
     * Each user entry's index is its position in the page plus start, e.g. start 20 and i 3 give
     * index 23; the whole page goes out as one report whose initialPage is isInitialPage.
     */
    @Override
    public void onPageLoaded(List rawItems, int start, boolean isInitialPage) {
        // An empty page sends no report.
        if (CollectionUtils.isEmpty(rawItems)) {
            return;
        }

        int length = rawItems.size();
        // Sized to the page, so an item that is neither QUser nor UserWorks leaves a null slot at
        // its position.
        PymkUserItem[] items = new PymkUserItem[length];
        for (int i = 0; i < length; i++) {
            if (rawItems.get(i) instanceof QUser) {
                PymkUserItem eUser = new PymkUserItem();
                eUser.index = i + start;
                eUser.userId = StringUtils3.toStringOrEmpty(((QUser) rawItems.get(i)).getUserId());
                eUser.trackId = StringUtils3.toStringOrEmpty(trackId);
                eUser.referrer = StringUtils3.toStringOrEmpty(referrer);
                items[i] = eUser;
            } else if (rawItems.get(i) instanceof UserWorks) {

                UserWorks userWorks = (UserWorks) rawItems.get(i);
                PymkUserItem eUser = new PymkUserItem();
                eUser.index = i + start;
                eUser.userId = StringUtils3.toStringOrEmpty(userWorks.mUser.getUserId());
                eUser.trackId = StringUtils3.toStringOrEmpty(trackId);
                eUser.referrer = StringUtils3.toStringOrEmpty(referrer);
                // Representative works get content indexes from 0 within that user, independent of
                // start.
                PymkContentItem[] photos = new PymkContentItem[userWorks.mRepresentativeWorks.size()];
                for (int j = 0; j < userWorks.mRepresentativeWorks.size(); j++) {
                    PymkContentItem photo = new PymkContentItem();
                    photo.index = j;
                    photo.id = StringUtils3.toStringOrEmpty(FeedUtils.getPhotoId(userWorks.mRepresentativeWorks.get(j)));
                    photos[j] = photo;
                }
                eUser.photos = photos;
                items[i] = eUser;
            }
        }

        PymkReport clientData = new PymkReport();
        clientData.userId = Me.get().getId();
        clientData.clientTimestamp = System.currentTimeMillis();
        clientData.actionType = 4;
        clientData.users = items;
        clientData.page = new PymkPageInfo();
        clientData.page.expTag = StringUtils3.toStringOrEmpty(expTag);
        clientData.page.initialPage = isInitialPage;
        clientData.page.sourceType = sourceType;
        postLog(clientData);
    }

    /**
     * The index is -1 when the user is not among the listener's current items.
     */
    public void logUserView(QUser user) {
        PymkReport clientData = new PymkReport();
        clientData.userId = Me.get().getId();
        clientData.clientTimestamp = System.currentTimeMillis();
        clientData.actionType = 1;
        PymkUserItem[] items = new PymkUserItem[1];
        PymkUserItem item = new PymkUserItem();
        item.index = indexOfUser(user);
        item.userId = StringUtils3.toStringOrEmpty(user.getUserId());
        item.trackId = StringUtils3.toStringOrEmpty(trackId);
        items[0] = item;
        clientData.users = items;
        clientData.page = new PymkPageInfo();
        clientData.page.expTag = StringUtils3.toStringOrEmpty(expTag);
        clientData.page.initialPage = listener.isScrollIdle();
        clientData.page.sourceType = sourceType;
        postLog(clientData);

    }

    /**
     * isFollow picks action code 2 when true and 10 when false; unlike the other single-user
     * reports, no track id is attached.
     */
    public void logUserFollow(QUser user, boolean isFollow) {
        PymkReport clientData = new PymkReport();
        clientData.userId = Me.get().getId();
        clientData.clientTimestamp = System.currentTimeMillis();
        clientData.actionType = isFollow ? 2 : 10;
        PymkUserItem[] items = new PymkUserItem[1];
        PymkUserItem item = new PymkUserItem();
        item.index = indexOfUser(user);
        item.userId = StringUtils3.toStringOrEmpty(user.getUserId());
        item.status = 1;
        items[0] = item;
        clientData.users = items;
        clientData.page = new PymkPageInfo();
        clientData.page.expTag = StringUtils3.toStringOrEmpty(expTag);
        clientData.page.initialPage = listener.isScrollIdle();
        clientData.page.sourceType = sourceType;
        postLog(clientData);

    }

    public void logUserClick(QUser user) {
        PymkReport clientData = new PymkReport();
        clientData.userId = Me.get().getId();
        clientData.clientTimestamp = System.currentTimeMillis();
        clientData.actionType = 3;
        PymkUserItem[] items = new PymkUserItem[1];
        PymkUserItem item = new PymkUserItem();
        item.index = indexOfUser(user);
        item.userId = StringUtils3.toStringOrEmpty(user.getUserId());
        item.status = 1;
        items[0] = item;
        // Set after the item is stored in the array, which still takes effect because the array
        // holds the same object.
        item.trackId = StringUtils3.toStringOrEmpty(trackId);
        clientData.users = items;
        clientData.page = new PymkPageInfo();
        clientData.page.expTag = StringUtils3.toStringOrEmpty(expTag);
        clientData.page.initialPage = listener.isScrollIdle();
        clientData.page.sourceType = sourceType;
        postLog(clientData);

    }

    /**
     * The single item carries only track id and referrer, with no user id or index, and
     * page.initialPage keeps its default.
     */
    public void logBatchClose() {

        PymkReport clientData = new PymkReport();
        clientData.userId = Me.get().getId();
        clientData.clientTimestamp = System.currentTimeMillis();
        clientData.actionType = 5;
        PymkUserItem[] items = new PymkUserItem[1];
        PymkUserItem item = new PymkUserItem();
        item.trackId = StringUtils3.toStringOrEmpty(trackId);
        item.referrer = StringUtils3.toStringOrEmpty(referrer);
        items[0] = item;
        clientData.users = items;
        clientData.page = new PymkPageInfo();
        clientData.page.expTag = StringUtils3.toStringOrEmpty(expTag);
        clientData.page.sourceType = sourceType;
        postLog(clientData);

    }

    /**
     * The feedback content item reuses id and index for the reason, e.g. reasonName "x" and
     * reasonId 3 become id "x" and index 3.
     */
    public void logUserFeedback(QUser user, String reasonName, int reasonId) {
        PymkReport clientData = new PymkReport();
        clientData.userId = Me.get().getId();
        clientData.clientTimestamp = System.currentTimeMillis();
        clientData.actionType = 7;
        PymkUserItem[] items = new PymkUserItem[1];
        PymkUserItem item = new PymkUserItem();
        item.index = indexOfUser(user);
        item.userId = StringUtils3.toStringOrEmpty(user.getUserId());
        item.status = 1;
        items[0] = item;
        item.trackId = StringUtils3.toStringOrEmpty(trackId);
        PymkContentItem feedback = new PymkContentItem();
        feedback.id = StringUtils3.toStringOrEmpty(reasonName);
        feedback.index = reasonId;
        clientData.users = items;
        clientData.feedback = feedback;
        clientData.page = new PymkPageInfo();
        clientData.page.expTag = StringUtils3.toStringOrEmpty(expTag);
        clientData.page.initialPage = listener.isScrollIdle();
        clientData.page.sourceType = sourceType;
        postLog(clientData);
    }

    /**
     * Linear scan of listener.getItems() that compares user ids with TextUtils.equals, so two null
     * ids count as equal. The loop condition stops at the first match, so a user listed twice gets
     * the earlier position; UserWorks entries are matched by their mUser's id. Returns -1 when
     * nothing matches.
     */
    private int indexOfUser(QUser user) {
        List items = listener.getItems();
        int size = items.size();
        int index = -1;
        for (int i = 0; index == -1 && i < size; ++i) {
            if (items.get(i) instanceof QUser) {
                QUser u = (QUser) items.get(i);
                if (u != null && TextUtils.equals(u.getUserId(), user.getUserId())) {
                    index = i;
                }
            } else if (items.get(i) instanceof UserWorks) {
                UserWorks u = (UserWorks) items.get(i);
                if (u != null && TextUtils.equals(u.mUser.getUserId(), user.getUserId())) {
                    index = i;
                }
            }
        }
        return index;
    }

    @SuppressLint("CheckResult")
    private void postLog(PymkReport clientData) {
        String contents = Base64.encodeToString(MessageNano.toByteArray(clientData), Base64.NO_WRAP);
        ServiceRegistry.getApiService().reportRecommendStat(contents).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }

}
