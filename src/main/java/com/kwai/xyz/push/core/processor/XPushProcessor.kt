/*
 * Decides whether and when received push messages reach the notification shade. onPushReceived
 * splits off invalid messages and hands the rest to a pool thread; process drops duplicates,
 * stores new messages, shows those that skip frequency control at once and otherwise polls pending
 * ones. showPush runs fixed checks (fallback limit, frequency limit, login, business interception)
 * before building and posting a notification, and every outcome goes to MessageLogRecorder. The
 * stored hasShown flag is the shared state, and a message is consumed once setMessageShown saves
 * it. process, tryToShowPushSync and showPush lock this object, so displays and counter updates
 * from different threads run one at a time.
 */
package com.kwai.xyz.push.core.processor

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.util.Pair
import androidx.core.app.NotificationCompat
import com.kwai.android.foundation.concurrent.ThreadPools
import com.kwai.xyz.push.core.XPush
import com.kwai.xyz.push.core.constants.PushErrorType
import com.kwai.xyz.push.core.constants.XPushChannel
import com.kwai.xyz.push.core.constants.XPushInterceptResult
import com.kwai.xyz.push.core.constants.XPushTechLogState
import com.kwai.xyz.push.core.logger.MessageLogRecorder
import com.kwai.xyz.push.core.logger.TechLogger
import com.kwai.xyz.push.core.model.PushMessageManager
import com.kwai.xyz.push.core.model.bean.XPushMessage
import com.kwai.xyz.push.core.model.dao.XPushDatabase
import com.kwai.xyz.push.core.notification.StandardNotificationBuilder
import com.kwai.xyz.push.core.notification.StyledNotificationBuilder
import com.kwai.xyz.push.core.notification.base.NotificationBuilder
import com.kwai.xyz.push.core.util.NotificationPermissionChecker
import com.kwai.xyz.push.core.util.PushLogger

/**
 * push 处理器，根据频控、拦截、越权等多种情况决定是否展示 push。
 * <p>
 * 一条 push 有对应的 {@link XPushChannel} 用来标记其来源渠道。
 * <p>
 * push 渠道 -> PushProcessorReceiver：以广播转交单批 push。 -> PushProcessor：决定何时展示 push。
 */
object XPushProcessor {

    private const val TAG = "XPushProcessor"

    /**
     * These extra keys are written into the click intent by putMessageExtras, so the opened screen
     * can identify the message, its channel, server key, type and business id.
     */
    private const val KEY_OF_MESSAGE_ID = "xyz_push_message_id"

    private const val KEY_OF_MESSAGE_CHANNEL = "xyz_push_channel"

    private const val KEY_OF_SERVER_KEY = "xyz_push_server_key"

    private const val KEY_OF_MESSAGE_TYPE = "xyz_push_message_type_key"

    private const val KEY_OF_BUSINESS_ID = "xyz_push_business_id_key"

    /**
     * 消息被渠道接收
     *
     * @param messageList 新接收的消息列表
     * @param channel 接收到的推送渠道
     */
    fun onPushReceived(messageList: List<XPushMessage>, channel: XPushChannel) {
        PushLogger.d(TAG, "onPushReceived() called with: messageList = [ $messageList ], channel = [ $channel ]")
        if (messageList.isEmpty()) {
            PushLogger.d(TAG, "onPushReceived: messageList is empty")
            return
        }
        val invalidMessageList = ArrayList<XPushMessage>(messageList.size)
        val validMessageList = ArrayList<XPushMessage>(messageList.size)
        for (message in messageList) {
            // A pushVersion of 0 or less marks a message invalid; it is only logged and never
            // stored or shown.
            if (message.pushVersion <= 0) {
                PushLogger.d(TAG, "onPushReceived: invalid message: ${message.id}")
                invalidMessageList.add(message)
            } else {
                validMessageList.add(message)
            }
        }
        // Every valid message is reset to unshown and stamped with the delivering channel before
        // storage, overriding whatever values the sender set.
        for (message in validMessageList) {
            message.hasShown = false
            message.channel = channel
        }
        if (!validMessageList.isEmpty()) {
            MessageLogRecorder.onReceived(validMessageList) // 上报到达日志
        }
        if (!invalidMessageList.isEmpty()) {
            MessageLogRecorder.onInvalid(invalidMessageList) // 上报非法消息日志
        }
        // When every message was invalid the list is empty, and process then only polls the
        // pending messages that are already stored.
        ThreadPools.submit(Runnable { process(validMessageList, channel) }) // 实际处理该消息
    }

    /**
     * 处理上游接收到的消息。
     *
     * @param messageList 上游传递下来的消息列表
     * @param channel 传递下来的渠道
     */
    @Synchronized
    private fun process(messageList: List<XPushMessage>, channel: XPushChannel) {
        PushLogger.d(TAG, "process() called with: messageList = [ $messageList ], channel = [ $channel ]")
        // If reading the stored ids fails, the empty fallback list makes every incoming message
        // count as new.
        val localMessageIds = try {
            XPushDatabase.getInstance().getDao().getAllIds()
        } catch (e: Exception) {
            PushLogger.w(TAG, "process: query all message ids failed", e)
            TechLogger.log(XPushTechLogState.DB_ERROR, "query all message ids failed")
            ArrayList<String>()
        }
        PushLogger.d(TAG, "process: localMessageIds = $localMessageIds")

        val duplicatedMessageList = ArrayList<XPushMessage>(messageList.size) // 重复消息列表
        val directMessageList = ArrayList<XPushMessage>(messageList.size) // 直接展示消息列表
        val waitShowMessageList = ArrayList<XPushMessage>(messageList.size) // 待定消息列表
        val newMessageList = ArrayList<XPushMessage>()
        for (message in messageList) {
            // A message whose id is already stored is logged as duplicate and is neither stored
            // nor shown again.
            if (localMessageIds.contains(message.id)) {
                duplicatedMessageList += message // 首先过滤重复消息
            } else {
                newMessageList += message
            }
        }
        for (message in newMessageList) {
            // Only an active message that skips frequency control is shown at once; passive
            // messages and those under frequency control wait for polling. Direct messages are
            // flagged shown before insertion, so they are stored as already consumed.
            if (message.passive || !message.skipFrequencyControl) {
                waitShowMessageList += message
            } else {
                message.hasShown = true
                directMessageList += message
            }
        }

        try {
            PushLogger.d(TAG, "process: insert messages: $newMessageList")
            // Inserted messages, direct ones included, form the pool that tryToShowPushSync later
            // queries. A failed insert is only logged and processing continues, so direct messages
            // can still be shown.
            XPushDatabase.getInstance().getDao().insertMessages(newMessageList)
        } catch (e: Exception) {
            PushLogger.w(TAG, "process: insert messages failed", e)
            MessageLogRecorder.onError(newMessageList, PushErrorType.INSERT_FAILED)
        }

        PushMessageManager.clearInvalidMessages()

        if (!duplicatedMessageList.isEmpty()) {
            PushLogger.d(TAG, "process: duplicatedMessages = $duplicatedMessageList")
            MessageLogRecorder.onDuplicated(duplicatedMessageList) // 上传重复消息日志
        }
        if (!waitShowMessageList.isEmpty()) {
            PushLogger.d(TAG, "process: waitShowMessages = $waitShowMessageList")
            MessageLogRecorder.onWaitShow(waitShowMessageList) // 上传待展示日志
        }

        PushLogger.d(TAG, "process: directMessages = $directMessageList")
        var isDirectMessagesEmpty = true
        val directExpiredMessageList = ArrayList<XPushMessage>()
        for (message in directMessageList) {
            val value = message.expireTime
            // A null expireTime means no expiry; otherwise it is compared with the current time in
            // milliseconds, so a value 1000 ms in the past drops the message.
            if (value != null && System.currentTimeMillis() > value) {
                // 已过期直接展示的消息不再进行展示
                directExpiredMessageList += message
            } else {
                isDirectMessagesEmpty = false
                showPush(message) // 无需任何处理，直接展示
            }
        }
        if (!directExpiredMessageList.isEmpty()) {
            PushLogger.d(TAG, "process: directExpiredMessages = $directExpiredMessageList")
            MessageLogRecorder.onExpired(directExpiredMessageList) // 上传直接展示过期消息日志
        }
        // Waiting messages are polled here only when no direct message was shown; if one was, they
        // stay stored until the next show request.
        if (isDirectMessagesEmpty) {
            tryToShowPushSync()
        }
    }

    /**
     * 尝试显示推送消息。
     *
     * @param businessId 业务ID，可选
     */
    fun tryToShowPushAsync(businessId: Int? = null) {
        PushLogger.d(TAG, "tryToShowPushASync() called with: businessId = [ $businessId ]")
        // This runs the locked show logic off the caller's thread, for example when the SHOW_PUSH
        // broadcast arrives.
        ThreadPools.submit(Runnable { tryToShowPushSync(businessId) })
    }

    /**
     * 同步方式尝试展示推送消息到通知栏。
     * <p>
     * 根据频率控制器和兜底控制器检查是否可以展示推送。
     *
     * @param businessId 业务ID，可选
     */
    @Synchronized
    private fun tryToShowPushSync(businessId: Int? = null) {
        PushLogger.d(TAG, "tryToShowPushSync() called with: businessId = [ $businessId ]")
        // With a business id, only the single message returned for that id and the current time is
        // tried, and no polling follows.
        if (businessId != null) {
            PushLogger.d(TAG, "tryToShowPushSync: show by businessId")
            XPushDatabase.getInstance().getDao().getLatestPendingMessageByBusinessId(businessId, System.currentTimeMillis())?.let {
                showPush(it)
            }
            return
        }
        // Every path of showPush that returns true calls setMessageShown first, so each round
        // stores the previous message as shown before querying again. The loop ends when the query
        // returns nothing or fails, or when a display is blocked or fails.
        var nextMessage: XPushMessage?
        while (true) {
            nextMessage = try {
                XPushDatabase.getInstance().getDao().getLatestPendingMessage(System.currentTimeMillis())
            } catch (e: Exception) {
                PushLogger.w(TAG, "tryToShowPushSync: ", e)
                null
            }
            PushLogger.d(TAG, "tryToShowPushSync() nextMessage = $nextMessage")
            if (nextMessage == null) {
                break
            }
            // 展示失败或被拦截停止时结束轮询
            if (!showPush(nextMessage)) {
                return
            }
        }
    }

    /**
     * 展示推送消息到通知栏。
     * <p>
     * 某个消息被选中后，判断是否可以需要展示。
     *
     * @param message 待展示的 push 消息
     * @return 是否有消息被展示
     */
    @Synchronized
    private fun showPush(message: XPushMessage): Boolean {
        // The fallback check runs first and applies to every message; when it blocks, the message
        // is marked shown, so it is dropped rather than retried.
        PushLogger.d(TAG, "showPush() called with: message = [ $message ]")
        // step1 兜底控制器策略检查
        if (!PushFallbackController.canShowPush()) {
            PushLogger.d(TAG, "showPush: stopped by fallback controller")
            MessageLogRecorder.onInterceptedByFallbackControl(message) // 上传被兜底策略终止日志
            setMessageShown(message)
            return false
        }
        // step2 频控策略检查
        if (!message.skipFrequencyControl && !PushFrequencyController.canShowPush()) {
            // Unlike the fallback case, a frequency block leaves hasShown false, so the message
            // stays pending for a later attempt while the current polling round ends.
            PushLogger.d(TAG, "showPush: stopped by frequency controller")
            MessageLogRecorder.onInterceptedByFrequencyControl(message) // 上传被频控策略终止日志
            return false
        }
        // step3 用户状态检查
        if (message.userId > 0
                && (!XPush.initConfig.isLogin || message.userId != XPush.initConfig.userId)) {
            // A positive userId targets one account, and the message is consumed unless that user
            // is logged in; for example, userId 42 with logged-in user 7 is dropped.
            PushLogger.d(TAG, "showPush: message ${message.id} need user login, but current user ${XPush.initConfig.userId} is not login.")
            MessageLogRecorder.onNotLogin(message) // 上传需要登录终止日志
            setMessageShown(message)
            return false
        }
        // step4 业务拦截检查
        val interceptResult = XPush.initConfig.businessPushHandler.intercept(message)
        // Any interception consumes the message and returns true, so polling moves to the next
        // one; only INTERCEPT_AND_SHOW_BY_BUSINESS counts toward the limits, because the business
        // side displayed it.
        if (interceptResult != XPushInterceptResult.DO_NOT_INTERCEPT) { // 想要拦截
            PushLogger.d(TAG, "showPush: message : ${message.id} intercepted by business")
            MessageLogRecorder.onInterceptedByBusiness(message, interceptResult) // 上传业务拦截日志
            setMessageShown(message)
            // 业务方已处理本条 push 的展示时，需要更新频控和兜底记录。
            if (interceptResult == XPushInterceptResult.INTERCEPT_AND_SHOW_BY_BUSINESS) { // 业务方负责展示
                updateFrequency(message)
            }
            return true
        }
        // step5 展示通知栏消息
        return showNotification(message, createNotifyPair(message, buildIntent(message)))
    }

    /**
     * 构造点击跳转 [Intent]
     *
     * @param message 当前 push
     * @return 构造的 [Intent]
     */
    private fun buildIntent(message: XPushMessage): Intent {
        PushLogger.d(TAG, "buildIntent() called with: message = [ $message ]")
        // A null uri is passed as an empty string, and the business handler decides which screen
        // the intent opens.
        val intent = XPush.initConfig.businessPushHandler.createIntent(message.uri ?: "")
        putMessageExtras(message, intent)
        return intent
    }

    /**
     * 添加 message 信息
     *
     * @param message 当前 push
     */
    fun putMessageExtras(message: XPushMessage, intent: Intent) {
        // This method is public, so other code can tag its own intents with the same keys; the
        // channel is stored as its int value.
        intent.putExtra(KEY_OF_MESSAGE_ID, message.id)
        intent.putExtra(KEY_OF_MESSAGE_CHANNEL, message.channel.value)
        intent.putExtra(KEY_OF_SERVER_KEY, message.serverKey)
        intent.putExtra(KEY_OF_MESSAGE_TYPE, message.messageType)
        intent.putExtra(KEY_OF_BUSINESS_ID, message.businessId)
    }

    /**
     * 创建 Notification 相关配置
     *
     * @param message 当前 push
     * @param intent  点击锚点
     */
    private fun createNotifyPair(message: XPushMessage, intent: Intent): Pair<Int, NotificationCompat.Builder> {
        PushLogger.d(TAG, "createNotifyBuilder() called with: message = [ $message ], intent = [ $intent ]")
        // styleType 1 selects the styled builder, and every other value, including 0, uses the
        // standard one. The returned pair holds the notification id and the builder.
        val builder: NotificationBuilder = if (message.styleType != 1) StandardNotificationBuilder() else StyledNotificationBuilder()
        return builder.create(message, intent)
    }

    /**
     * 真正展示消息到 Notification 上。
     *
     * @param message    展示的消息
     * @param notifyPair 需要设置的通知内容
     * @return 是否推送成功
     */
    private fun showNotification(message: XPushMessage, notifyPair: Pair<Int, NotificationCompat.Builder>): Boolean {
        PushLogger.d(TAG, "showNotification() called with: message = [ $message ], notifyPair = [ $notifyPair ]")
        /**
         * step 1. 判断通知权限是否已打开。
         */
        if (!NotificationPermissionChecker.isNotificationsEnabled()) {
            // Without permission the message is not marked shown and stays pending, and returning
            // false ends the current polling round.
            PushLogger.d(TAG, "showNotification: No permission to notify")
            MessageLogRecorder.onNoPermission(message)
            return false
        }
        /**
         * step 2. 获取通知栏服务。
         */
        val notificationManager = XPush.globalContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        if (notificationManager == null) {
            PushLogger.d(TAG, "showNotification: the instance of NotificationManager is null!")
            MessageLogRecorder.onError(message, PushErrorType.NOTIFICATION_SERVICE)
            return false
        }
        /**
         * step 3. 执行展示逻辑。
         */
        XPush.mainHandler.post(Runnable {
            // notify runs later on the main thread, so showNotification reports success once the
            // post is queued and updates the log and counters right away. An exception from notify
            // is only logged, and reusing an id replaces the earlier notification.
            try {
                notificationManager.notify(notifyPair.first, notifyPair.second.build())
            } catch (e: Exception) {
                MessageLogRecorder.onError(message, PushErrorType.EXCEPTION, e.message)
            }
        })
        PushLogger.d(TAG, "processNotification: message has been notified")
        MessageLogRecorder.onShow(message) // 上传成功展示通知日志
        setMessageShown(message) // 标记已展示
        updateFrequency(message) // 频控记录加一
        return true
    }

    /**
     * 设置 PushMessage 已被展示。
     *
     * @param message 已展示的 PushMessage
     */
    private fun setMessageShown(message: XPushMessage) {
        PushLogger.d(TAG, "setMessageShown() called with: message = [ $message ]")
        // The in-memory flag is set even if the database update fails; that failure is only
        // logged, so the stored row may still read as pending.
        message.hasShown = true
        try {
            XPushDatabase.getInstance().getDao().updateMessage(message)
        } catch (e: Exception) {
            PushLogger.w(TAG, "setMessageShown: ", e)
            TechLogger.log(XPushTechLogState.DB_ERROR, "update message failed", message)
        }
    }

    /**
     * 消息被展示后，需要更新消息展示次数。
     *
     * @param message 已被展示的 PushMessage
     */
    private fun updateFrequency(message: XPushMessage) {
        PushLogger.d(TAG, "updateFrequency() called with: message = [ $message ]")
        // Messages that skip frequency control count only toward the fallback limits, never toward
        // the daily regular count or the cooling interval.
        if (!message.skipFrequencyControl) {
            PushFrequencyController.onMessageShown()
        }
        PushFallbackController.onMessageShown()
    }
}
