/*
 * Manages one conversation (target and target type) for one client. It sends messages through
 * MessageClient and pages history into a MessageCache, keeping that cache in step with the store.
 * Sending runs inside an Rx Observable that emits SizedValue steps to a SendMsgObserver, which
 * maps them onto a SendCallback. Media messages are uploaded through UploadManager first, and the
 * upload takes the first 95% of reported progress. loadMessages pages backward from local storage
 * and then the server, and forward from local storage or a pull of the latest messages, tracking
 * end flags and a sync sequence. onMessages applies pushed changes for this conversation to the
 * cache only when they fall inside the loaded window.
 */
package com.kwai.imsdk.internal;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.client.MessageSDKException;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.MessageBatchCallback;
import com.kwai.imsdk.SendCallback;
import com.kwai.imsdk.internal.client.ClientRegistry;
import com.kwai.imsdk.internal.conversation.SendingTracker;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.data.DataExtra;
import com.kwai.imsdk.internal.data.MessageBatch;
import com.kwai.imsdk.internal.data.SendResult;
import com.kwai.imsdk.internal.dataobj.KwaiRemindBody;
import com.kwai.imsdk.internal.dataobj.KwaiReminder;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.internal.util.MessageUtils;
import com.kwai.imsdk.internal.util.RxSchedulers;
import com.kwai.imsdk.internal.util.UriCache;
import com.kwai.imsdk.msg.BaseMessage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 操作message，缓存message list
 */

public class KwaiChatManager implements MessageBatchCallback {

    /**
     * Shared immutable result meaning nothing was found (first=false, no messages), so loadBefore
     * keeps looking. loadMessages never sorts an empty list, so these shared lists are never
     * modified.
     */
    private static final Pair<Boolean, List<BaseMessage>> emptyResult = new Pair<>(false, Collections.<BaseMessage>emptyList());
    /**
     * Means local storage had nothing before the requested seq (first=true, no messages).
     * loadLocalHistory returns it.
     */
    private static final Pair<Boolean, List<BaseMessage>> finishedResult = new Pair<>(true, Collections.<BaseMessage>emptyList());
    private static final MessageConverter defaultHandler = new DefaultMessageProvider();

    /**
     * insertLock keeps store insertion and cache insertion together, so concurrent inserts reach
     * the cache in store order. sendLock lets only one MessageClient.sendMessage call run at a
     * time per manager.
     */
    private final Object insertLock = new Object(),
                         sendLock = new Object();
    /**
     * remoteEnd and localEnd mark that server and local history are used up. Once both are set,
     * loadBefore returns emptyResult until resetCache clears them.
     */
    private volatile boolean remoteEnd = false;
    private volatile boolean localEnd = false;
    /**
     * While this is true, loadLocalHistory does not top up a short local page from the server. It
     * is cleared after the first non-empty local load.
     */
    private volatile boolean firstLoad = true;
    /**
     * A disabled manager (its channel was quit and cleared) takes no more message changes.
     */
    private volatile boolean enabled = true;
    /**
     * loadedSeq is where forward loading starts when loadMessages gets a negative seq; it stays -1
     * until loadConversation fills it. syncSeq is the highest pushed seq seen while the cache was
     * not syncing; a value of -1 or 0 makes needsSync true.
     */
    private long loadedSeq = -1;
    private long syncSeq = -1;

    private final String userId, clientId, target;
    private final int targetType;
    private final MessageCache cache = new MessageCache();

    @Deprecated
    private MessageBatchCallback messageListener;

    public String getTarget() {
        return target;
    }

    public int getTargetType() {
        return targetType;
    }

    public KwaiChatManager(String userId, String clientId, int targetType, String target) {
        this.userId = userId;
        this.clientId = clientId;
        this.target = target;
        this.targetType = targetType;
    }

    /**
     * The work runs on DEFAULT_SCHEDULER, and results are delivered on MAIN_SCHEDULER. A null
     * message fails with -109. Media messages go through prepareFileMessage and then upload;
     * others are inserted and then sent. Any other exception thrown here, such as
     * FileSizeExceedException, reaches SendMsgObserver.onError through Observable.create and is
     * reported as -103.
     */
    public void sendMessage(final BaseMessage message, SendCallback listener) {
        Observable.create(new ObservableOnSubscribe<SizedValue>() {
            @Override
            public void subscribe(ObservableEmitter<SizedValue> emitter) throws Exception {
                if (message == null) {
                    emitter.onError(new SendMsgThrowable(-109, "msg is null"));
                    return;
                }

                if (message instanceof MediaMessage) {
                    resendFileMessage((MediaMessage) message, emitter);
                } else {
                    insertAndSend(message, emitter);
                }
            }
        })
        .subscribeOn(RxSchedulers.DEFAULT_SCHEDULER)
        .observeOn(RxSchedulers.MAIN_SCHEDULER)
        .subscribe(new SendMsgObserver(clientId, message, listener));
    }

    /**
     * Unlike sendMessage, this adds the message to the cache first. Media messages also skip
     * prepareFileMessage: they are inserted as they are and uploaded from their current upload
     * URI.
     */
    public void resendMessage(final BaseMessage message, SendCallback listener) {
        Observable.create(new ObservableOnSubscribe<SizedValue>() {
            @Override
            public void subscribe(ObservableEmitter<SizedValue> emitter) throws Exception {
                if (message == null) {
                    emitter.onError(new SendMsgThrowable(-109, "msg is null"));
                    return;
                }

                cacheMessage(message);

                if (message instanceof MediaMessage) {
                    sendFileMessage((MediaMessage) message, emitter);
                } else {
                    insertAndSend(message, emitter);
                }
            }
        })
        .subscribeOn(RxSchedulers.DEFAULT_SCHEDULER)
        .observeOn(RxSchedulers.MAIN_SCHEDULER)
        .subscribe(new SendMsgObserver(clientId, message, listener));
    }

    void cacheMessage(BaseMessage message) {
        cache.addMessage(message);
    }

    private void insertAndSend(BaseMessage message, ObservableEmitter<SizedValue> emitter) {
        insertAndSend(message, emitter, true);
    }

    /**
     * The message is sent only if the store returns an inserted copy. A null from the store fails
     * the stream with -110.
     */
    private void insertAndSend(BaseMessage message, ObservableEmitter<SizedValue> emitter, boolean cache) {
        MyLog.d("KwaiChatManager", "before any:" + message.getSummary());
        BaseMessage result = insertMessage(message, cache);
        if (result == null) {
            emitter.onError(new SendMsgThrowable(-110, "message is inserted Failedis"));
            return;
        }
        doSend(result, emitter);
    }

    private BaseMessage insertMessage(BaseMessage message, boolean cache) {
        message.setClientId(clientId);
        BaseMessage result;
        synchronized (insertLock) {
            // A message that mentions the current user gets a remind body of type 4 added, and the
            // reminder holder is created first if it is absent.
            if (message.isAtMe()) {
                if (message.getReminders() == null) {
                    message.setReminders(new KwaiReminder());
                }
                KwaiRemindBody body = new KwaiRemindBody();
                body.type = 4;
                message.getReminders().remindBodies.add(body);
            }
            result = MessageClient.getInstance(clientId).insertMessage(message, cache);
            MyLog.d("KwaiChatManager", "after insert:" + message.getSummary());
            // The cache receives the store's returned copy rather than the input, and only when
            // cache is true.
            if (result != null && cache) {
                this.cache.insertMessage(result);
            }
        }

        return result;
    }

    /**
     * Batch form of insertMessage. Null entries are skipped during preparation, and a null or
     * empty list is returned unchanged. The cache is updated only when the store returns a
     * non-empty list and cache is true.
     */
    public List<BaseMessage> insertMessages(String groupId, int targetType, List<BaseMessage> messages, boolean cache) {
        if (CollectionUtils.isEmpty(messages)) {
            return messages;
        }

        for (BaseMessage message : messages) {
            if (message != null) {
                message.setClientId(clientId);
                if (message.isAtMe()) {
                    if (message.getReminders() == null) {
                        message.setReminders(new KwaiReminder());
                    }
                    KwaiRemindBody body = new KwaiRemindBody();
                    body.type = 4;
                    message.getReminders().remindBodies.add(body);
                }
            }
        }

        List<BaseMessage> result;
        synchronized (insertLock) {
            result = MessageClient.getInstance(clientId).insertMessages(groupId, targetType, messages, cache);
            if (!CollectionUtils.isEmpty(result) && cache) {
                this.cache.insertMessages(result);
            }
        }

        return result;
    }

    private void doSend(BaseMessage message, ObservableEmitter<SizedValue> emitter) {
        // Type 0 makes SendMsgObserver call onPending before the network send begins.
        emitter.onNext(new SizedValue(0));
        SendResult result;
        // The emitter is handed to MessageClient, which may emit further progress values while the
        // send runs.
        synchronized (sendLock) {
            result = MessageClient.getInstance(clientId).sendMessage(message, emitter);
        }
        MyLog.d("KwaiChatManager", "after send:" + message.getSummary());

        // A null result fails with -111. Code 0 applies the server's fields and finishes with
        // progress 100 followed by onComplete. Any other code fails with the server's code. For
        // 24100, a non-empty payload is turned into a String with the platform charset and used as
        // the error text instead of getMsg().
        if (result == null) {
            emitter.onError(new SendMsgThrowable(-111, "message is sent Failedis"));
        } else if (result.getCode() == 0) {
            applySendResult(message, result.getExtra());

            emitter.onNext(new SizedValue(2, 100.0F));
            emitter.onComplete();
        } else {
            if (24100 == result.getCode()) {
                emitter.onError(new SendMsgThrowable(result.getCode(), CollectionUtils.isEmptyArray(result.getPayload()) ? result.getMsg() : new String(result.getPayload())));
            } else {
                emitter.onError(new SendMsgThrowable(result.getCode(), result.getMsg()));
            }
        }
    }

    /**
     * Copies the server's update fields onto the message using the mapping shown here. A null
     * update leaves the message unchanged.
     */
    private void applySendResult(BaseMessage message, SendResult.MessageUpdate messageUpdate) {
        if (messageUpdate != null) {
            message.setSeqAlias(messageUpdate.endSeq);
            message.setClientSeq(messageUpdate.startSeq);
            message.setSentTime(messageUpdate.lastSeq);
            message.setPriority(messageUpdate.firstCount);
            message.setCategoryId(messageUpdate.secondCount);
            message.setImpactUnread(messageUpdate.thirdCount);
        }
    }

    /**
     * Used by resendMessage. It inserts the media message as it is, with no prepareUpload call or
     * size check, and then uploads.
     */
    private void sendFileMessage(final MediaMessage message, ObservableEmitter<SizedValue> emitter) {
        BaseMessage result = insertMessage(message, true);
        if (result == null) {
            emitter.onError(new SendMsgThrowable(-110, "message is inserted Failedis"));
            return;
        }
        uploadAndSend(message, emitter);
    }

    private void resendFileMessage(final MediaMessage message, ObservableEmitter<SizedValue> emitter) {
        insertAndSendFile(message, emitter, true);
    }

    /**
     * prepareFileMessage returns null when no local file could be found, and that case is reported
     * as the same -110 insert failure.
     */
    private void insertAndSendFile(final MediaMessage message, ObservableEmitter<SizedValue> emitter, boolean cache) {
        BaseMessage result = prepareFileMessage(message, cache);
        if (result == null) {
            emitter.onError(new SendMsgThrowable(-110, "message is inserted Failedis"));
            return;
        }
        uploadAndSend(message, emitter);
    }

    /**
     * Takes one of three routes. A FileMessage uploads each attached file, and a local upload URI
     * uploads that one file. Anything else is treated as already uploaded and sent straight away
     * from 95%.
     */
    private void uploadAndSend(final MediaMessage message, final ObservableEmitter<SizedValue> emitter) {
        if (message instanceof FileMessage) {
            uploadMultiFileAndSend((FileMessage) message, emitter);
        } else if (ResourceUrlResolver.isLocalPath(message.getUploadUri())) {
            // Before the upload starts, the local Uri is recorded and progress 0 is set in both
            // UploadManager and the observer.
            UriCache.getInstance().putUri(message, Uri.parse(message.getUploadUri()));
            UploadManager.getInstance().updateProgress(message, .0f);
            emitter.onNext(new SizedValue(2, .0f));
            UploadManager.FileUploadListener listener = new UploadManager.FileUploadListener() {

                @Override
                public void onProgress(float percent) {
                    // Upload progress is scaled to 0–95 so that sending fills the last 5%. For
                    // example, a reported 50 becomes 47.5.
                    percent *= 0.95F;
                    UploadManager.getInstance().updateProgress(message, percent);
                    emitter.onNext(new SizedValue(2, percent));
                }

                @Override
                public void onError(int code) {

                    handleFailure(code);
                }

                @Override
                public void onSuccess(String url) {
                    // setUrl may throw. In that case the upload is treated as failed with -103 and
                    // nothing is sent.
                    try {
                        message.setUrl(url);
                    } catch (Exception e) {
                        handleFailure(-103);
                        MyLog.e(e);
                        return;
                    }
                    // On success, the progress entry and pending task are removed and the new URL
                    // is written to the cache and the store. Only then is the message sent.
                    UploadManager.getInstance().clearProgress(message);
                    UploadManager.removePendingTask(message.getUploadUri());
                    cache.updateMessage(message);
                    MessageClient.getInstance(clientId).saveMessage(message, false);

                    emitter.onNext(new SizedValue(2, 95.0f));
                    doSend(message, emitter);
                }

                // Shared failure path: it clears upload tracking, drops the sending mark, stores
                // outbound status 2 and fails the stream with the upload's code and an empty
                // message.
                private void handleFailure(int errCode) {
                    UploadManager.getInstance().clearProgress(message);
                    UploadManager.removePendingTask(message.getUploadUri());
                    SendingTracker.getInstance().unmarkSending(message.getClientSeq());
                    message.setOutboundStatus(2);
                    MessageClient.getInstance(clientId).updateMessage(message);

                    // Wrap as rx throwable
                    emitter.onError(new SendMsgThrowable(errCode, ""));
                }

                @Override
                public void onCancel() {

                    UploadManager.getInstance().clearProgress(message);
                    UploadManager.removePendingTask(message.getUploadUri());
                    // A cancel that arrives after the stream was disposed emits nothing. Unlike
                    // handleFailure, this path leaves the stored outbound status unchanged.
                    if (!emitter.isDisposed()) {
                        emitter.onError(new SendMsgThrowable(-112, ""));
                    }

                }

            };

            // The upload URI is both the file to upload and the pendingTasks key, which matches
            // removePendingTask(message.getUploadUri()) above.
            UploadManager.uploadFile(message.getTarget(), message.getTargetType(), message.getUploadUri(), listener);

        } else {
            emitter.onNext(new SizedValue(2, 95.0f));
            doSend(message, emitter);
        }
    }

    // Upload one after one
    @SuppressLint("CheckResult")
    private void uploadMultiFileAndSend(final FileMessage message, final ObservableEmitter<SizedValue> emitter) {
        UploadManager.getInstance().updateProgress(message, .0f);
        emitter.onNext(new SizedValue(2, .0f));

        // A FileMessage with no files is sent at once, starting from 95%.
        Map<String, File> files = message.getFiles();

        if (files.size() == 0) {
            emitter.onNext(new SizedValue(2, 95.0f));
            doSend(message, emitter);
        } else {

            int figureIndex = 0;
            for (final String localKey : files.keySet()) {
                // After a failed file, the outer emitter has received onError. RxJava's create
                // emitter also disposes itself on onError, so the loop stops before the next file.
                if (emitter.isDisposed()) {
                    break;
                }

                final File file = files.get(localKey);
                // With n files, weight is 1/n and start is index*100/n, so each file fills an
                // equal slice. For n=4, the file at index 2 starts at 50 and reaches 75 when its
                // own upload hits 100%.
                final float weight = 100.0f / (100 * files.size());
                final float start = (figureIndex++ * 100.0f) / files.size();
                // A null file entry is skipped but still advances the index.
                if (file != null) {
                    UriCache.getInstance().putUriWithSuffix(message, localKey, Uri.fromFile(file));
                    // blockingSubscribe holds this thread until the listener calls
                    // completer.onComplete, so files upload one after another. Errors from
                    // completer are only logged, through ErrorCallbackConsumer(null).
                    Observable.create(new ObservableOnSubscribe<SizedValue>() {
                        @Override
                        public void subscribe(ObservableEmitter<SizedValue> completer) throws Exception {
                            uploadOneFile(message, file, start, weight, emitter, localKey, completer);
                        }
                    }).blockingSubscribe(new NoOpConsumer<SizedValue>(), new ErrorCallbackConsumer(null));
                }
            }
        }
    }

    /**
     * Progress, errors and the final send go to emitter, the stream for the whole send. completer
     * only releases the blocking wait in uploadMultiFileAndSend.
     */
    private void uploadOneFile(final FileMessage message, final File file, final float start, final float weight, final ObservableEmitter<SizedValue> emitter, final String localKey, final ObservableEmitter<SizedValue> completer) {
        UploadManager.uploadFile(message.getTarget(), message.getTargetType(), file.getAbsolutePath(), new UploadManager.FileUploadListener() {
            @Override
            public void onProgress(float percent) {
                // Maps this file's 0–100 into its slice, then scales the result to 0–95. For n=2,
                // the second file at 50% gives (50 + 50*0.5)*0.95 = 71.25.
                percent = (start + percent * weight) * 0.95f;
                UploadManager.getInstance().updateProgress(message, percent);
                emitter.onNext(new SizedValue(2, percent));
            }

            @Override
            public void onError(int code) {
                UploadManager.getInstance().clearProgress(message);
                UploadManager.removePendingTask(Uri.fromFile(file).toString());
                SendingTracker.getInstance().unmarkSending(message.getClientSeq());
                message.setOutboundStatus(2);
                MessageClient.getInstance(clientId).updateMessage(message);

                // The error is emitted before completer finishes, so the loop sees a disposed
                // emitter and uploads no further files.
                emitter.onError(new SendMsgThrowable(code, ""));
                completer.onComplete();

                MyLog.e("KWaiChatManager", "uploadMultiFileAndSend fail:" + code);
            }

            @Override
            public void onSuccess(String url) {
                UploadManager.getInstance().clearProgress(message);
                UploadManager.removePendingTask(Uri.fromFile(file).toString());
                // Replaces the local file entry under localKey with the uploaded URL, and stores
                // the message after each file.
                message.putFile(localKey, url);
                MessageClient.getInstance(clientId).updateMessage(message);

                float percent = start + 100.0f * weight;
                emitter.onNext(new SizedValue(2, percent * 0.95f));
                completer.onComplete();

                MyLog.d("KWaiChatManager", "uploadMultiFileAndSend one done:" + file.toString());

                // Only the file whose slice ends at 100 triggers the send. For n=3, the last file
                // ends at 66.67 + 33.33, which is within 0.001 of 100.
                if (Math.abs(100.0f - percent) < 0.001F) {
                    doSend(message, emitter);
                }
            }

            @Override
            public void onCancel() {
                UploadManager.getInstance().clearProgress(message);
                if (!emitter.isDisposed()) {
                    emitter.onError(new SendMsgThrowable(-112, ""));
                    completer.onComplete();
                }
            }
        });
    }

    /**
     * If an upload URI is already set, the message is inserted as it is. Otherwise prepareUpload
     * must yield a local URI, and every attached file plus the local file must pass checkFileSize,
     * which throws above 4 GiB before anything is inserted.
     */
    private BaseMessage prepareFileMessage(MediaMessage message, boolean cache) {
        BaseMessage result;
        if (!TextUtils.isEmpty(message.getUploadUri())) {
            result = insertMessage(message, cache);   // 需要store insert
        } else {
            message.prepareUpload();
            if (message.getLocalUri() == null) {
                return null;
            }

            if (message instanceof FileMessage) {
                for (File file : ((FileMessage) message).getFiles().values()) {
                    UploadManager.checkFileSize(file);
                }
            }

            UploadManager.checkFileSize(new File(Uri.parse(message.getLocalUri()).getPath()));

            result = insertMessage(message, cache);
        }
        return result;
    }


    public List<BaseMessage> getCachedMessages() {
        if (cache != null) {
            // A null list from the cache becomes an empty list, so callers never receive null.
            List<BaseMessage> list = cache.getVisibleMessages();
            return list == null ? Collections.<BaseMessage>emptyList() : list;
        }
        return Collections.emptyList();
    }

    long getFirstCachedSeq() {
        return cache.getMinSeq();
    }

    long getLastCachedSeq() {
        return cache.getMaxSeq();
    }

    /**
     * Keeps cache.ascending equal to remoteEnd.
     */
    private void setRemoteEnd(boolean end) {
        this.remoteEnd = end;
        this.cache.ascending = remoteEnd;
    }

    /**
     * Runs only while loadedSeq is negative, and resetCache does not reset it. With unread
     * messages, the start point is the store's max seq; otherwise it is the last cached seq. A
     * failed conversation lookup is logged and counted as 0 unread.
     */
    private void loadConversation() {
        if (loadedSeq < 0) {
            Conversation conversation = null;
            try {
                conversation = MessageClient.getInstance(clientId).getConversation(target, targetType);
            } catch (Exception e) {
                MyLog.e("getKwaiConversation", e.getMessage());
            }
            int unreadCount = conversation != null ? conversation.getUnreadCount() : 0;
            loadedSeq = unreadCount <= 0 ? getLastCachedSeq() : (MessageClient.getInstance(clientId).getMaxSeq(target, targetType));
            cache.pageLimit = loadedSeq;

        }
    }

    /**
     * True when the cache is empty, has no last seq, has no recorded syncSeq, or already reaches
     * syncSeq. For example, a last cached seq of 100 with syncSeq 120 gives false.
     */
    boolean needsSync() {
        List<BaseMessage> messages = getCachedMessages();
        return messages.isEmpty() || getLastCachedSeq() < 0 || syncSeq <= 0 || getLastCachedSeq() >= syncSeq;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onMessages(int action, List<BaseMessage> messages) {
        // A disabled manager ignores every change, and messages for other conversations are
        // dropped.
        if (enabled && messages != null && !messages.isEmpty()) {
            List<BaseMessage> result = new ArrayList<>();
            long largestSeq = -1;
            for (BaseMessage m : messages) {
                if (targetType == m.getTargetType()
                        && target.equals(m.getTarget())) {
                    result.add(m);
                    largestSeq = Math.max(largestSeq, m.getSeq());
                }
            }
            for (BaseMessage m : result) {
                MyLog.e("messagelist : onKwaiMessageChanged " + action + " : " + m.getSeq());
            }
            // When the cache is not syncing, syncSeq tracks the highest pushed seq, and a batch
            // reaching past the last cached seq is dropped. With last cached 100, syncSeq 120 and
            // a batch up to 130, syncSeq becomes 130 and nothing is applied or forwarded.
            final boolean needsSync = needsSync();
            if (needsSync) {
                syncSeq = -1;
            } else {
                syncSeq = Math.max(syncSeq, largestSeq);
                if (largestSeq > getLastCachedSeq()) {
                    return;
                }
            }

            // Action 1 inserts, 2 updates and 3 deletes in the cache. Any other action returns
            // without notifying messageListener.
            switch (action) {
                case 1:
                    this.cache.insertMessages(result);
                    break;
                case 2:
                    this.cache.updateMessages(result);
                    break;
                case 3:
                    this.cache.deleteMessages(result);
                    break;
                default:
                    return;
            }

            if (messageListener != null) {
                messageListener.onMessages(action, result);
            }
        }
    }

    /**
     * Backward loads start one below seq, or from Long.MAX_VALUE when seq is negative;
     * loadMessages(50, 20, true) calls loadBefore(49, 20). Forward loads start one above seq, or
     * at loadedSeq. loadConversation runs after the load, so the first forward call with a
     * negative seq starts from -1. Non-empty results are sorted with
     * MessageUtils.MESSAGE_COMPARATOR.
     */
    public Pair<Boolean, List<BaseMessage>> loadMessages(long seq, int count, boolean loadBefore) {
        Pair<Boolean, List<BaseMessage>> result;
        if (loadBefore) {
            result = loadBefore(seq >= 0 ? seq - 1 : Long.MAX_VALUE, count);
        } else {
            result = loadAfter(seq >= 0 ? seq + 1 : loadedSeq, count);
        }
        loadConversation();
        if (!CollectionUtils.isEmpty(result.second)) {
            CollectionUtils.sort(result.second, MessageUtils.MESSAGE_COMPARATOR);
        }
        return result;
    }


    private Pair<Boolean, List<BaseMessage>> loadBefore(long seq, int count) {
        // A pending gap is filled before anything else. When there is no gap, emptyResult has
        // first=false, so loading falls through to history.
        Pair<Boolean, List<BaseMessage>> result = loadPendingMessages();
        if (result.first) {
            return result;
        }
        if (localEnd && remoteEnd) {
            return emptyResult;
        }

        result = null;
        // Local history is tried first. A null result or an empty list, including finishedResult,
        // falls back to the server, whose answer also sets remoteEnd and cache.ascending.
        if (!localEnd) {
            result = loadLocalHistory(seq, count);
        }
        if (result == null || (result.second != null && result.second.size() == 0)) {
            result = loadFromServer(seq, count);
            setRemoteEnd(!result.first);
        }
        return result;
    }

    private Pair<Boolean, List<BaseMessage>> loadAfter(long startSeq, int count) {
        // Local newer messages are used only when they are contiguous and reach back to startSeq.
        // Otherwise up to 10 messages are pulled from startSeq.
        Pair<Boolean, List<BaseMessage>> result = loadLocalNewer(startSeq, count);
        if (result.first && !CollectionUtils.isEmpty(result.second)) {
            return result;
        }
        return loadLatest(startSeq);
    }

    private Pair<Boolean, List<BaseMessage>> loadPendingMessages() {
        // Pulls the gap's min-to-max range. A non-negative count clears the gap, and a count of 1
        // marks the remote end. The pulled messages are returned with first=true even when the
        // count is negative.
        if (cache.hasGap()) {
            DataExtra extra = cache.getGap();
            MessageBatch batch = MessageClient.getInstance(clientId).pullMessages(extra.getMin(), extra.getMax(), 0, target, targetType);
            if (batch.getCount() >= 0) {
                cache.clearGap();
                if (1 == batch.getCount()) {
                    setRemoteEnd(true);
                }
            }
            return new Pair<>(true, prepareMessages(batch.getMessages()));
        }
        return emptyResult;
    }

    /**
     * On a first load, syncSeq is taken from the last cached seq before cache.clear() empties it.
     * Both end flags reset, while firstLoad and loadedSeq keep their values.
     */
    void resetCache(boolean isFirstLoad) {
        if (isFirstLoad) {
            this.syncSeq = getLastCachedSeq();
        }
        this.remoteEnd = false;
        this.localEnd = false;
        cache.clear();
    }

    private Pair<Boolean, List<BaseMessage>> loadLocalNewer(long afterSeq, int count) {
        List<BaseMessage> result = MessageClient.getInstance(clientId).getLocalMessagesBefore(target, targetType, afterSeq, count);
        if (CollectionUtils.isEmpty(result)) {
            return emptyResult;
        }
        long minSeq = result.get(0).getSeq();
        long lastSeq = -1;
        for (BaseMessage message : result) {
            minSeq = Math.min(minSeq, message.getSeq());
            // Any rise of more than 1 between consecutive seqs, in the order returned, counts as a
            // hole. For example, 10, 11, 13 gives emptyResult.
            if (lastSeq != -1 && message.getSeq() - lastSeq > 1) {
                return emptyResult;
            }
            lastSeq = message.getSeq();
        }

        // The lowest seq must not lie above afterSeq. For example, asking from 10 and getting 12
        // upward gives emptyResult.
        if (minSeq > afterSeq) {
            return emptyResult;
        }

        // Replaced messages are processed and remind status is updated before the cache sees the
        // list.
        result = MessageUtils.processReplacedMessages(clientId, result);

        MessageUtils.updateRemindStatus(result);
        MessageUtils.updateRemindStatusAsync(result);

        cache.insertMessages(result);
        return new Pair<>(true, result);
    }

    private Pair<Boolean, List<BaseMessage>> loadLocalHistory(long beforeSeq, int count) {
        // At least 10 messages are read locally, even when fewer are asked for.
        int localLoadCount = count < 10 ? 10 : count;
        List<BaseMessage> result = MessageClient.getInstance(clientId).getLocalMessagesBeforeDesc(target, targetType, beforeSeq, localLoadCount);
        if (result != null && !result.isEmpty()) {
            // When no seq was given (negative), the first returned message's id is handed to
            // cache.setFromSeq.
            if (beforeSeq < 0) {
                cache.setFromSeq(result.get(0).getId());
            }
            boolean queriable = true;
            // After the first load, a short local page is topped up from the server below the last
            // returned message. With 20 wanted and 12 found, 8 more are pulled. A type-100 message
            // with a placeholder supplies the placeholder's minimum instead of its own seq.
            if (!firstLoad && result.size() < localLoadCount) {
                MessageBatch batch = MessageClient.getInstance(clientId).pullMessages(-1, getMessageSeq(result.get(result.size() - 1)), localLoadCount - result.size(), target, targetType);
                if (batch.getCount() >= 0) {
                    result.addAll(batch.getMessages());
                    // A server count of 1 marks the remote end and makes first=false. A negative
                    // count marks local history as done.
                    remoteEnd = batch.getCount() == 1;
                    queriable = !remoteEnd;
                    localEnd = result.isEmpty();
                } else {
                    localEnd = true;
                }
            }
            firstLoad = false;
            result = MessageUtils.processReplacedMessages(clientId, result);

            MessageUtils.updateRemindStatus(result);
            MessageUtils.updateRemindStatusAsync(result);

            cache.insertMessages(result);
            return new Pair<>(queriable, result);
        } else {
            // Empty local history sets localEnd and returns finishedResult, which loadBefore
            // treats as empty and follows with a server pull.
            this.localEnd = true;
            return finishedResult;
        }
    }

    private long getMessageSeq(BaseMessage message) {
        if (message.getMsgType() == 100 && message.getPlaceHolder() != null) {
            return message.getPlaceHolder().getMin();
        }
        return message.getSeq();
    }

    private Pair<Boolean, List<BaseMessage>> loadFromServer(long beforeSeq, int count) {
        // At least 10 messages are pulled. A batch count of 1 is read as the end of remote history
        // and reported as first=false.
        int remoteLoadCount = count < 10 ? 10 : count;
        MessageBatch batch = MessageClient.getInstance(clientId).pullMessages(-1, beforeSeq, remoteLoadCount, target, targetType);
        return new Pair<>(batch.getCount() != 1, prepareMessages(batch.getMessages()));
    }

    private Pair<Boolean, List<BaseMessage>> loadLatest(long startSeq) {
        // Always pulls 10 messages regardless of the count passed to loadMessages, and reports
        // first=true.
        List<BaseMessage> result = MessageClient.getInstance(clientId).pullNewMessages(target, targetType, startSeq, 10);
        return new Pair<>(true, prepareMessages(result));
    }

    /**
     * Every list loaded from the server passes through here. A null list becomes an empty one; any
     * other list is processed for replacements, given extras and inserted into the cache.
     */
    private List<BaseMessage> prepareMessages(List<BaseMessage> messages) {
        if (messages == null) {
            return Collections.<BaseMessage>emptyList();
        }
        messages = MessageUtils.processReplacedMessages(clientId, messages);
        MessageUtils.attachMessageExtras(messages);
        cache.insertMessages(messages);
        return messages;
    }

    /**
     * Returns false for null. Otherwise it deletes using this conversation's target with the
     * message's own target type and client seq, and MessageSDKException from the client
     * propagates.
     */
    boolean deleteMessage(BaseMessage currentMessage) throws MessageSDKException {
        if (currentMessage == null) {
            return false;
        }
        return MessageClient.getInstance(clientId).deleteMessage(target, currentMessage.getTargetType(), currentMessage.getClientSeq());
    }

    /**
     * Carries the error code and text that SendMsgObserver passes to SendCallback.onError.
     */
    public static class SendMsgThrowable extends Throwable {
        public final int mErrorCode;
        public final String mErrorMessage;

        SendMsgThrowable(int errorCode, String errorMessage) {
            this.mErrorCode = errorCode;
            this.mErrorMessage = errorMessage;
        }
    }

    private static class SendMsgObserver implements Observer<SizedValue> {
        private final String logTag;
        final SendCallback listener;
        final BaseMessage message;

        SendMsgObserver(String logTag, BaseMessage message, SendCallback listener) {
            this.logTag = logTag;
            this.listener = listener;
            this.message = message;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        /**
         * Type 0 calls onPending, 1 calls onSending, and 2 calls onProgress for media messages
         * only. Other types are ignored.
         */
        @Override
        public void onNext(SizedValue sizedValue) {
            if (listener == null || sizedValue == null) {
                return;
            }
            switch (sizedValue.getType()) {
                case 0:
                    listener.onPending(message);
                    break;
                case 1:
                    listener.onSending(message);
                    break;
                case 2: // upload message progress.
                    if (message instanceof MediaMessage) {
                        listener.onProgress((MediaMessage) message, sizedValue.getRatio());
                    }
                    break;
            }
        }

        @Override
        public void onError(Throwable e) {
            MyLog.e("SendMsgObserver", "send msg onError:" + e.getMessage());
            // Clears the sending mark first. A SendMsgThrowable keeps its own code and text; any
            // other error becomes -103 with its message.
            if (message != null) {
                SendingTracker.getInstance().unmarkSending(message.getClientSeq());
            }

            if (listener != null) {
                if (e instanceof SendMsgThrowable) {
                    SendMsgThrowable error = (SendMsgThrowable) e;
                    listener.onError(message, error.mErrorCode, error.mErrorMessage);
                } else {
                    listener.onError(message, -103, e.getMessage());
                }
            }
        }

        @Override
        public void onComplete() {
            // This is reached only after doSend saw code 0, so it reports success.
            if (listener != null) {
                listener.onSuccess(message);
            }

        }

    }

}
