/*
 * Connects the IM SDK to the app lifecycle and the signed-in user. On app creation it initializes
 * the IM manager, picks the link server info, installs the message factory and listeners, and then
 * logs in, so handlers exist before any session opens. Each incoming batch is pre-downloaded,
 * posted on the EventBus and handed to MessageNotifier. Added conversations and subBiz 1 batches
 * refetch the unread total for the badge. When the SDK asks for new credentials, the tokens are
 * refreshed, stored in Me and returned through the StatusCallback.
 */
package com.dalrario.kwik.message;

import android.app.Application;
import android.util.Log;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.badge.BadgeInfo;
import com.dalrario.kwik.badge.BadgeManager;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.message.event.MessageListEvent;
import com.dalrario.kwik.message.list.data.MessageUserStore;
import com.dalrario.kwik.message.notification.MessageNotifier;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.RefreshTokenResponse;
import com.dalrario.kwik.module.impl.message.msgtype.FeedMsg;
import com.dalrario.kwik.module.impl.message.msgtype.ProfileMsg;
import com.dalrario.kwik.module.impl.message.msgtype.TagMsg;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.kwai.chat.kwailink.config.KwaiLinkDefaultServerInfo;
import com.kwai.chat.kwailink.config.KwaiLinkIpInfoManager;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.KwaiIMConfig;
import com.kwai.imsdk.KwaiIMManager;
import com.kwai.imsdk.GroupCallback;
import com.kwai.imsdk.LoginInfo;
import com.kwai.imsdk.MessageFactory;
import com.kwai.imsdk.MessageBatchCallback;
import com.kwai.imsdk.MessageObserver;
import com.kwai.imsdk.SessionListener;
import com.kwai.imsdk.StatusCallback;
import com.kwai.imsdk.msg.BaseMessage;
import com.kwai.imsdk.msg.TextMessage;
import com.kwai.imsdk.internal.MediaMessage;
import com.kwai.imsdk.internal.dataobj.ConversationSource;
import com.kwai.imsdk.internal.download.DownloadManager;
import com.kwai.imsdk.internal.util.UriCache;

import com.kuaishou.util.codec.Base64Encoder;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.apache.commons.codec.binary.Hex;

public class MessageInitModule extends InitModule {
    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
        initKwaiLink(application);
        registerMessageFactory();
        registerMessageListeners();
        // connectIm does nothing for a signed-out user, so this call only opens a session when a
        // login survived from an earlier run.
        connectIm();
    }

    @Override
    public void onUserLogin() {
        super.onUserLogin();
        // Login after sign-in goes through the same connectIm path, now that Me reports a
        // logged-in user.
        connectIm();
    }

    @Override
    public void onUserLogout() {
        super.onUserLogout();
        // The SDK logout is passed to the inherited runWithWatchDog as a method reference instead
        // of being called directly.
        runWithWatchDog(MessageInitModule::disconnectIm);
    }

    private static void disconnectIm() {
        KwaiIMManager.getInstance().logout();
    }

    private static String emptyText() {
        return "";
    }

    private void initKwaiLink(Application application) {
        // The IM log and file directories come from AppDirectories as absolute paths and must be
        // set before init builds the manager.
        KwaiIMConfig imConfig = KwaiIMConfig.newBuilder()
                .setSupportMsts(1, 2, 3, 4)
                .setLogDirPath(AppDirectories.getImLogDir().getAbsolutePath())
                .setFileSavePath(AppDirectories.getImFileDir().getAbsolutePath())
                .build();

        KwaiIMManager.getInstance().init(application, imConfig);

        KwaiLinkDefaultServerInfo ipInfo = new KwaiLinkDefaultServerInfo();
        // The backup IP, host and port array are each chosen by the same AppConfig.isUVideo flag,
        // so all three always come from the same set.
        ipInfo.addDefaultBackupIp(AppConfig.isUVideo ? "203.0.113.12" : "203.0.113.92");
        ipInfo.setDefaultBackupHost(AppConfig.isUVideo ? "im-link-a.example" : "im-link-b.example");
        ipInfo.setPortArray(AppConfig.isUVideo ? testPorts : releasePorts);
        KwaiLinkDefaultServerInfo linkServer = KwaiSignalManager.linkServerInfo();
        // Server info from KwaiSignalManager takes precedence; the locally built ipInfo is used
        // only when linkServerInfo returns null.
        KwaiLinkIpInfoManager.getInstance().setKwaiLinkDefaultServerInfo(linkServer != null ? linkServer : ipInfo);
    }

    private void registerMessageFactory() {
        KwaiIMManager.getInstance().setMessageFactory(new MessageFactory() {
            @Override
            public BaseMessage create(ConversationSource source, int contentType) {
                // Maps custom content types to the app's message classes, so contentType 1101
                // becomes a ProfileMsg; any type not listed here is built as a TextMessage.
                if (contentType == 1100) {
                    return new FeedMsg(source);
                } else if (contentType == 1101) {
                    return new ProfileMsg(source);
                } else if (contentType == 1102) {
                    return new TagMsg(source);
                }
                return new TextMessage(source);
            }
        });
    }

    private void registerMessageListeners() {
        // 消息回调
        KwaiIMManager.getInstance().addMessageBatchCallback(new MessageBatchCallback() {
            @Override
            public void onMessages(int subBiz, List<BaseMessage> list) {
                // Each batch goes through resource pre-download, then the EventBus post and unread
                // refresh, then the system notification, in that order.
                downloadMessageResources(list);
                notifyNewMessages(subBiz, list);
                MessageNotifier.notifyMessages(subBiz, list);
            }
        });
        // 会话变化时调用获取最新的未读数
        KwaiIMManager.getInstance().addConversationListener(new MessageObserver() {
            @Override
            public void onAdded(int subBiz, List<Conversation> list) {
                Log.i("kwikim", "Conversation - Changed: ");
                // Any added conversation triggers a fresh unread total; deletions are ignored and
                // leave the badge unchanged.
                fetchUnreadCount();
            }
            @Override
            public void onDeleted(int subBiz, List<Conversation> list) {}
        });
    }

    private void connectIm() {
        // Login needs Me's id, service token and token security, so it runs only while Me reports
        // a logged-in user.
        if (Me.get().isLogin()) {
            KwaiIMManager.getInstance().setLogEnabled(true);
            Log.i("kwikim", "connect:  "
                    + " id: " + Me.get().getId()
                    + "  sid: " + "kwaigo.api");
            // The session id is the fixed string "kwaigo.api", which is the value the log line
            // above prints as sid.
            KwaiIMManager.getInstance().login(Me.get().getId(), Me.get().getServiceToken(), "kwaigo.api", Me.get().getTokenSecurity(), new SessionListener() {
                @Override
                public void onError(int errorCode) {
                    Log.i("kwikim", "onStateChange: " + errorCode);
                    // Error code 0 is the only case that refreshes MessageUserStore; every other
                    // code is only logged.
                    if (errorCode == 0) {
                        MessageUserStore.getInstance().refresh();
                    }
                }
                @Override
                public void setStatusCallback(final StatusCallback statusCallback) {
                    Log.i("kwikim", "onTokenInvalidated: ");
                    // 更新token
                    ServiceRegistry.getApiService()
                            .refreshToken(Me.get().getRefreshToken(), Me.get().getSid())
                            .map(new ResponseMapFunction<RefreshTokenResponse>())
                            .subscribe(
                                    response -> refreshAndRetry(statusCallback, response),
                                    new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                            handleError(throwable);
                                        }
                                        public void handleError(Throwable throwable) {

                                        }
                                    });

                }

                // The new tokens are saved to Me before the SDK is answered, so a later connectIm
                // reads the refreshed credentials.
                private void refreshAndRetry(final StatusCallback statusCallback, final RefreshTokenResponse response) {
                    saveLoginToken(response);
                    statusCallback.onStatus(buildLoginInfo(response));
                }
            });
        }
    }

    /**
     * Writes all four token fields in one edit and commits them together, so Me never holds a mix
     * of old and new tokens.
     */
    void saveLoginToken(RefreshTokenResponse response) {
        Me.get().edit().setServiceToken(response.mServiceToken)
                .setRefreshToken(response.mRefreshToken)
                .setTokenSecurity(response.mTokenSecurity)
                .setSid(response.mSid)
                .commit();
    }

    /**
     * The token security is expected as a hex string; for example "0aff" decodes to the two bytes
     * 0x0a and 0xff, which are then Base64-encoded together with Me's id. Any exception, such as
     * an odd-length, non-hex or null value, falls back to the raw token security with the response
     * sid as the third argument.
     */
    private LoginInfo buildLoginInfo(RefreshTokenResponse response) {
        try {
            // hex-decode the token security and re-encode it
            final byte[] token = Hex.decodeHex(response.mTokenSecurity.toCharArray());
            final String encoded = Base64Encoder.getInstance().encode(token);
            Log.i("kwikim", "getLoginInfo:  "
                    + "  sid: " + response.mSid);
            return new LoginInfo(encoded,
                    response.mServiceToken, Me.get().getId());
        } catch (Exception e) {
            return new LoginInfo(response.mTokenSecurity,
                    response.mServiceToken, response.mSid);
        }
    }

    @Override
    public void onAppForeground() {
        super.onAppForeground();
        KwaiIMManager.getInstance().setLogEnabled(false);
    }

    @Override
    public void onAppResume() {
        super.onAppResume();
        KwaiIMManager.getInstance().setLogEnabled(true);
    }


    private void notifyNewMessages(int subBiz, List<BaseMessage> messages) {
        // Every batch is posted, whatever its subBiz; only subBiz 1 also refetches the unread
        // total.
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageListEvent(messages, subBiz));
        Log.i("kwikim", "NewMessageUpdate: type -- " + subBiz + "   size -- " + messages.size());
        if (subBiz == 1) {
            // 新消息通知之后拉取未读数
            fetchUnreadCount();
        }
    }

    // 拉取总未读数
    private void fetchUnreadCount() {
        // On success the total goes to BadgeManager; on error it is only logged and the badge
        // keeps its previous value.
        KwaiIMManager.getInstance().getUnreadCount(0, new GroupCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                Log.i("kwikim", "getAllUnreadCount: success -   " + integer);
                BadgeManager.getInstance().updateBadge(new BadgeInfo(99, integer));
            }

            @Override
            public void onError(int code, String msg) {
                Log.i("kwikim", "getAllUnreadCount: error -   ");
            }
        });
    }

    private void downloadMessageResources(List<BaseMessage> messages) {
        // preDownload
        for (BaseMessage message : messages) {
            if (UriCache.getInstance().getUri(message) == null && message instanceof MediaMessage) {
                MediaMessage mediaMessage = (MediaMessage) message;
                if (mediaMessage.getSourceUrl().startsWith("ks://")) {
                    DownloadManager.getInstance().download(message, mediaMessage.getSourceUrl(), false, true, new DownloadManager.DownloadCallback() {
                        @Override
                        public void onComplete(int status, String resultUri) {
                        }
                    });
                }
            }
        }
    }
    /**
     * Port arrays that initKwaiLink chooses between using AppConfig.isUVideo.
     */
    public static final int[] testPorts = {80, 443, 14000};
    public static final int[] releasePorts = {80, 443, 14000};
}
