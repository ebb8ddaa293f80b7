/*
 * Sends shared feeds, profiles and tag content as in-app private messages through the IM SDK. The
 * chooser, video and group entry points all go through shareAfterLogin, which makes sure the user
 * is logged in and then opens the at-user picker. A confirmed pick sends one message to each
 * chosen recipient, plus an optional text note. shareToTarget skips the picker and sends a single
 * message to a known user or group. Every send ends in sendImMessage, which turns the SDK callback
 * into a listener success or error carrying the target.
 */
package com.dalrario.kwik.share.platform2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.kwik.entity.AtUserResult;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.atuser.AtUserModuleBridge;
import com.dalrario.kwik.module.impl.atuser.AtUserParams;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.message.msgtype.FeedMsg;
import com.dalrario.kwik.module.impl.message.msgtype.ProfileMsg;
import com.dalrario.kwik.module.impl.message.msgtype.TagMsg;
import com.dalrario.kwik.module.impl.share.payload.ShareTextTriple;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.api2.PlatformInfo;
import com.dalrario.kwik.share.model.ShareListInfo;
import com.dalrario.kwik.share.platform.PlatformShare;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.NetworkUtil;
import com.kwai.imsdk.KwaiIMManager;
import com.kwai.imsdk.SendCallback;
import com.kwai.imsdk.internal.MediaMessage;
import com.kwai.imsdk.msg.BaseMessage;
import com.kwai.imsdk.msg.TextMsg;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivateMessageShare extends PlatformShare {
  public PrivateMessageShare(HostActivity hostActivity) {
    super(hostActivity);
  }

  @Override
  protected void configure(PlatformInfo.PlatformInfoEditor editor) {
    editor.setPlatformName("kwai_im").setPlatformId(R.id.platform_id_kwai_im).setDisplayName("Private Message");
  }

  public void shareFileWithChooser(ShareParams params, ShareResultListener listener) {
    // Each entry point passes its own request code, which is used only for the login flow.
    shareAfterLogin(params, listener, 30);
  }

  public void shareAsVideo(ShareParams params, ShareResultListener listener) {
    shareAfterLogin(params, listener, 57);
  }

  public void shareToGroup(ShareParams params, ShareResultListener listener) {
    shareAfterLogin(params, listener, 16);
  }

  private void shareAfterLogin(final ShareParams params, final ShareResultListener listener, int requestCode) {
    // When logged out, the share resumes only if login returns OK and the user is logged in
    // afterwards; a cancelled login reports onCancel with an empty map.
    if (!Me.getInstance().isLoggedIn()) {
      String loginTip = ResourceUtils.getFormattedString(com.dalrario.kwik.R.string.login_to_send_message);
      ModuleLoader.getModule(LoginModuleBridge.class).login(host, requestCode, loginTip, new ActivityResultCallback2() {
        @Override
        public void onResultOk(Intent data) {
          // An OK login result that still leaves the user logged out stops here with no listener
          // callback.
          if (Me.getInstance().isLoggedIn()) {
            startAtUserSelection(params, listener);
          }
        }

        @Override
        public void onResultCanceled(Intent data) {
          super.onResultCanceled(data);
          if (listener != null) {
            listener.onCancel(PrivateMessageShare.this, Collections.<String, Object>emptyMap());
          }
        }
      });
    } else {
      startAtUserSelection(params, listener);
    }
  }

  private void startAtUserSelection(final ShareParams params, final ShareResultListener listener) {
    AtUserParams atUserParams = new AtUserParams(1);
    // The picker keyword comes from getShareTargetId: the feed thumbnail URL, the user's head URL
    // or the triple's third field, depending on the data type.
    atUserParams.keyword = getShareTargetId(params);
    Intent intent = ModuleLoader.getModule(AtUserModuleBridge.class).buildAtUserIntent(host, atUserParams);
    // The result comes back through this callback object, whose request code 0 is separate from
    // the login request code.
    host.startActivityForCallback(intent, 0, new ActivityResultCallback() {
      @Override
      public void onActivityCallback(int requestCode, int resultCode, Intent data) {
        // A non-OK result or an empty selection returns early without notifying the listener; the
        // callback is removed from the host only after messages have been sent.
        if (resultCode != Activity.RESULT_OK) {
          return;
        }
        AtUserResult result = data.getParcelableExtra(Intent.EXTRA_RETURN_RESULT);
        List<AtUserInfo> userInfoList = result.atUsers;
        String content = result.content;
        if (CollectionUtils.isEmpty(userInfoList)) {
          return;
        }
        sendAtUserMessages(params, listener, userInfoList, content);
        host.removeActivityResultCallback(this);
      }
    });
  }

  private void sendAtUserMessages(ShareParams params, ShareResultListener listener, List<AtUserInfo> userInfoList, String content) {
    // Each chosen user gets the main message with the listener attached, so the listener can fire
    // once per recipient. The picker's text follows as a separate message with no listener. For
    // example, three recipients plus a note make six sends and up to three listener callbacks. Any
    // other data type sends nothing.
    if (params.data instanceof Feed) {
      Feed feed = (Feed) params.data;
      for (AtUserInfo userInfo : userInfoList) {
        // The leading 0 is the single-user target type, matching the value shareToTarget uses for
        // users.
        sendImMessage(new FeedMsg(0, userInfo.mUser.mId, feed), listener);
        if (!TextUtils.isEmpty(content)) {
          sendImMessage(new TextMsg(0, userInfo.mUser.mId, content), null);
        }
      }
    } else if (params.data instanceof QUser) {
      User user = FollowStateHelper.fromQUser((QUser) params.data);
      for (AtUserInfo userInfo : userInfoList) {
        sendImMessage(new ProfileMsg(0, userInfo.mUser.mId, user), listener);
        if (!TextUtils.isEmpty(content)) {
          sendImMessage(new TextMsg(0, userInfo.mUser.mId, content), null);
        }
      }
    } else if (params.data instanceof ShareTextTriple) {
      ShareTextTriple data = (ShareTextTriple) params.data;
      for (AtUserInfo userInfo : userInfoList) {
        sendImMessage(new TagMsg(0, userInfo.mUser.mId, data), listener);
        if (!TextUtils.isEmpty(content)) {
          sendImMessage(new TextMsg(0, userInfo.mUser.mId, content), null);
        }
      }
    }
  }

  public void shareToTarget(ShareParams params, ShareResultListener listener, ShareListInfo shareListInfo) {
    // 0 targets a single user, 4 targets a group
    int targetType = shareListInfo.mGroupInfo == null ? 0 : 4;
    // A group, when present, takes precedence over the user; with no group the id comes from
    // mUser, which must then be set.
    String targetId = shareListInfo.mGroupInfo == null ? shareListInfo.mUser.mId : shareListInfo.mGroupInfo.getGroupId();

    // Unlike the picker flow, no extra text message is sent here, and unsupported data types
    // produce no send and no callback.
    if (params.data instanceof Feed) {
      Feed feed = (Feed) params.data;
      sendImMessage(new FeedMsg(targetType, targetId, feed), listener);
    } else if (params.data instanceof QUser) {
      User user = FollowStateHelper.fromQUser((QUser) params.data);
      sendImMessage(new ProfileMsg(targetType, targetId, user), listener);
    } else if (params.data instanceof ShareTextTriple) {
      ShareTextTriple data = (ShareTextTriple) params.data;
      sendImMessage(new TagMsg(targetType, targetId, data), listener);
    }
  }

  /**
   * onProgress is left empty, so only the final success or error reaches the listener.
   */
  private void sendImMessage(BaseMessage message, final ShareResultListener listener) {
    KwaiIMManager.getInstance().sendMessage(message, new SendCallback() {
      @Override
      public void onProgress(MediaMessage mediaMessage, float progress) {
      }

      @Override
      public void onSuccess(BaseMessage baseMessage) {
        if (listener != null) {
          listener.onSuccess(PrivateMessageShare.this, buildMessageExtras(baseMessage));
        }
      }

      @Override
      public void onError(BaseMessage baseMessage, int errorCode, String errorMessage) {
        // The network toast is shown whether or not a listener was given.
        if (!NetworkUtil.isNetworkConnected()) {
          ToastUtil.error(R.string.network_unavailable);
        }
        if (listener != null) {
          listener.onError(new Throwable(errorMessage), buildMessageExtras(baseMessage));
        }
      }
    });
  }

  private Map<String, Object> buildMessageExtras(BaseMessage message) {
    final Map<String, Object> extras = new HashMap<>();
    // The extras hold only the message target, so a caller can tell which recipient a callback
    // refers to.
    extras.put("share_to_user", message.getTarget());
    return extras;
  }

  private String getShareTargetId(ShareParams params) {
    if (params.data instanceof Feed) {
      return FeedUtils.getThumbnailUrl((Feed) params.data);
    } else if (params.data instanceof QUser) {
      return ((QUser) params.data).getHeadUrl();
    } else if (params.data instanceof ShareTextTriple) {
      return ((ShareTextTriple) params.data).third;
    }
    // Unsupported data types give an empty keyword for the picker.
    return "";
  }

  @Override
  public boolean isAvailable() {
    // Reported as available without any check; login is enforced when a share starts instead.
    return true;
  }

  public void shareGenericAlt(ShareParams params, ShareResultListener listener) {
  }

  public void shareAsFile(ShareParams params, ShareResultListener listener) {
  }

  public void shareAsLink(ShareParams params, ShareResultListener listener) {
  }

  public void shareAsImage(ShareParams params, ShareResultListener listener) {
  }
}
