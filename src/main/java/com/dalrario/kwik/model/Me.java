package com.dalrario.kwik.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.response.OwnerCount;
import com.dalrario.kwik.model.response.ServerConfig;
import com.dalrario.util.AppContext;

import org.json.JSONException;

/**
 * The logged-in user. Its profile and session are kept in the "Me" preferences file, so they
 * outlive the process; a user is logged in while a service token is stored. Changes made through
 * the setters are written by {@link #save()}; an {@link Editor} from {@link #edit()} writes its
 * values together on {@link Editor#commit()}.
 */
public final class Me extends QUser {
  private static final String PREFERENCES_NAME = "Me";
  private static final Gson GSON = new Gson();

  private static Me sInstance;

  private String serviceToken;
  private String refreshToken;
  private String tokenSecurity;
  private String tokenSecurityHex;
  private String tokenSecurityBase64;
  private String sid;

  private Me() {
    super(null, null, null, null, null);
  }

  public static synchronized Me get() {
    if (sInstance == null) {
      sInstance = new Me();
      sInstance.load();
    }
    return sInstance;
  }

  public static Me getInstance() {
    return get();
  }

  public static Me current() {
    return get();
  }

  public static Me getCurrentUser() {
    return get();
  }

  public static Me getUser() {
    return get();
  }

  /**
   * Reads the stored profile and session again, picking up what another process saved.
   */
  public static void syncUserConfig() {
    get().load();
  }

  private static SharedPreferences preferences() {
    return AppContext.getApplication().getSharedPreferences(PREFERENCES_NAME,
        Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
  }

  private synchronized void load() {
    SharedPreferences sp = preferences();
    setUserId(sp.getString("id", "0"));
    setName(sp.getString("name", ""));
    setGender(sp.getString("sex", "U"));
    setText(sp.getString("text", null));
    setKwaiId(sp.getString("kwai_id", null));
    setHeadUrl(sp.getString("head_url", null));
    setHeadUrls(GSON.fromJson(sp.getString("head_urls", null), CDNUrl[].class));
    setProfileBgUrl(sp.getString("profile_bg_url", null));
    setProfileBgUrls(GSON.fromJson(sp.getString("profile_bg_urls", null), CDNUrl[].class));
    setDefaultHead(sp.getBoolean("default_head", false));
    setVerified(sp.getBoolean("verified", false));
    setBanned(sp.getBoolean("banned", false));
    setBlocked(sp.getBoolean("blocked", false));
    setCanSendMessage(sp.getBoolean("message_allowed", true));
    setCommentAllowed(sp.getBoolean("comment_allowed", true));
    setDownloadAllowed(sp.getBoolean("download_allowed", true));
    setPrivacyUser(sp.getBoolean("privacy_user", false));
    setMessagePrivacy(sp.getInt("message_privacy", 0));
    setLikePrivacy(sp.getString("like_privacy", null));
    setFollowReason(sp.getString("follow_reason", null));
    setFollowCount(sp.getInt("following_count", 0));
    setFanCount(sp.getInt("fans_count", 0));
    setVip(sp.getBoolean("vip", false));
    serviceToken = sp.getString("service_token", null);
    refreshToken = sp.getString("refresh_token", null);
    tokenSecurity = sp.getString("token_security", null);
    tokenSecurityHex = sp.getString("token_security_hex", null);
    tokenSecurityBase64 = sp.getString("token_security_base64", null);
    sid = sp.getString("sid", null);
  }

  /**
   * Writes the profile and session as they are now.
   */
  public synchronized void save() {
    preferences().edit()
        .putString("id", getUserId())
        .putString("name", getName())
        .putString("sex", getGender())
        .putString("text", getText())
        .putString("kwai_id", getKwaiId())
        .putString("head_url", getHeadUrl())
        .putString("head_urls", GSON.toJson(getHeadUrls()))
        .putString("profile_bg_url", getProfileBgUrl())
        .putString("profile_bg_urls", GSON.toJson(getProfileBgUrls()))
        .putBoolean("default_head", isDefaultAvatar())
        .putBoolean("verified", isVerified())
        .putBoolean("banned", isBanned())
        .putBoolean("blocked", isBlocked())
        .putBoolean("message_allowed", canMessage())
        .putBoolean("comment_allowed", isCommentAllowed())
        .putBoolean("download_allowed", isDownloadAllowed())
        .putBoolean("privacy_user", isPrivateUser())
        .putInt("message_privacy", getMessagePrivacy())
        .putString("like_privacy", getLikePrivacy())
        .putString("follow_reason", getFollowReason())
        .putInt("following_count", getFollowCount())
        .putInt("fans_count", getFanCount())
        .putBoolean("vip", isVip())
        .putString("service_token", serviceToken)
        .putString("refresh_token", refreshToken)
        .putString("token_security", tokenSecurity)
        .putString("token_security_hex", tokenSecurityHex)
        .putString("token_security_base64", tokenSecurityBase64)
        .putString("sid", sid)
        .apply();
  }

  /**
   * Saves the fields a profile copy has just set.
   */
  public void saveUser() {
    save();
  }

  public void refreshUserFields() {
    save();
  }

  /**
   * Takes the owner fields that the startup config sends, and saves them.
   */
  public void updateFromConfig(ServerConfig config) throws JSONException {
    if (config == null || config.mOwnerInfo == null) {
      throw new JSONException("no owner info in the config");
    }
    applyOwnerInfo(config);
    save();
  }

  /**
   * Forgets the session and the profile: the user is logged out.
   */
  public synchronized void logout() {
    preferences().edit().clear().apply();
    load();
  }

  public boolean isLoggedIn() {
    return !TextUtils.isEmpty(serviceToken);
  }

  public boolean isLogin() {
    return isLoggedIn();
  }

  public boolean isLogined() {
    return isLoggedIn();
  }

  public String getUid() {
    return getId();
  }

  public String getToken() {
    return serviceToken;
  }

  public String getServiceToken() {
    return serviceToken;
  }

  public String getApiServiceToken() {
    return serviceToken;
  }

  public String getApiSt() {
    return serviceToken;
  }

  public String getRefreshToken() {
    return refreshToken;
  }

  public String getPassToken() {
    return refreshToken;
  }

  /**
   * The secret that signs requests of the session: the plain value when the server sent one,
   * else its hex form.
   */
  public String getTokenSecurity() {
    return TextUtils.isEmpty(tokenSecurity) ? tokenSecurityHex : tokenSecurity;
  }

  public String getTokenSecret() {
    return getTokenSecurity();
  }

  public String getClientSalt() {
    return getTokenSecurity();
  }

  public String getApiClientSalt() {
    return getTokenSecurity();
  }

  public String getSid() {
    return sid;
  }

  public boolean isVipUser() {
    return isVip();
  }

  public int getFollowingCount() {
    return getFollowCount();
  }

  public void setFollowingCount(int count) {
    setFollowCount(count);
    save();
  }

  public void setFansCount(int count) {
    setFanCount(count);
    save();
  }

  public void setOwnerCount(OwnerCount ownerCount) {
    if (ownerCount == null) {
      return;
    }
    setFanCount(ownerCount.mFanCount);
    setFollowCount(ownerCount.mFollowCount);
    setLikeCount(ownerCount.mLikeCount);
    setPhotoCount(ownerCount.mPhotoCount);
    setPrivatePhotoCount(ownerCount.mPhotoPrivateCount);
    setPublicPhotoCount(ownerCount.mPhotoPublicCount);
  }

  /**
   * Sets one privacy option by the key the settings API uses, and saves it.
   */
  public void setOption(String key, boolean value) {
    if ("privacy_user".equals(key)) {
      setPrivacyUser(value);
    } else if ("comment_deny".equals(key)) {
      setCommentAllowed(!value);
    } else if ("message_deny".equals(key)) {
      setMessageAllowed(!value);
    } else if ("download_deny".equals(key)) {
      setDownloadAllowed(!value);
    }
    save();
  }

  public Editor edit() {
    return new Editor();
  }

  public Editor startEdit() {
    return edit();
  }

  /**
   * Collects changes to the current user, and applies and saves them all on commit.
   */
  public final class Editor {
    private final java.util.List<Runnable> changes = new java.util.ArrayList<>();

    private Editor add(Runnable change) {
      changes.add(change);
      return this;
    }

    public Editor setId(String id) {
      return add(() -> setUserId(id));
    }

    public Editor setName(String name) {
      return add(() -> Me.this.setName(name));
    }

    public Editor setSex(String sex) {
      return add(() -> Me.this.setSex(sex));
    }

    public Editor setKwaiId(String kwaiId) {
      return add(() -> Me.this.setKwaiId(kwaiId));
    }

    public Editor setHeadUrl(String headUrl) {
      return add(() -> Me.this.setHeadUrl(headUrl));
    }

    /**
     * @param headUrls the avatar URLs as a JSON array
     */
    public Editor setHeadUrls(String headUrls) {
      return add(() -> Me.this.setHeadUrls(GSON.fromJson(headUrls, CDNUrl[].class)));
    }

    public Editor setProfileBgUrl(String profileBgUrl) {
      return add(() -> Me.this.setProfileBgUrl(profileBgUrl));
    }

    /**
     * @param profileBgUrls the background URLs as a JSON array
     */
    public Editor setProfileBgUrls(String profileBgUrls) {
      return add(() -> Me.this.setProfileBgUrls(GSON.fromJson(profileBgUrls, CDNUrl[].class)));
    }

    public Editor setPrivacyUser(boolean privacyUser) {
      return add(() -> Me.this.setPrivacyUser(privacyUser));
    }

    public Editor setCommentAllowed(boolean allowed) {
      return add(() -> Me.this.setCommentAllowed(allowed));
    }

    public Editor setDownloadAllowed(boolean allowed) {
      return add(() -> Me.this.setDownloadAllowed(allowed));
    }

    public Editor setMessageAllowed(boolean allowed) {
      return add(() -> Me.this.setMessageAllowed(allowed));
    }

    public Editor setMessagePrivacy(int messagePrivacy) {
      return add(() -> Me.this.setMessagePrivacy(messagePrivacy));
    }

    public Editor setLikePrivacy(String likePrivacy) {
      return add(() -> Me.this.setLikePrivacy(likePrivacy));
    }

    public Editor setServiceToken(String token) {
      return add(() -> serviceToken = token);
    }

    public Editor setRefreshToken(String token) {
      return add(() -> refreshToken = token);
    }

    public Editor setTokenSecurity(String security) {
      return add(() -> tokenSecurity = security);
    }

    public Editor setTokenSecurityHex(String security) {
      return add(() -> tokenSecurityHex = security);
    }

    public Editor setTokenSecurityBase64(String security) {
      return add(() -> tokenSecurityBase64 = security);
    }

    public Editor setSid(String value) {
      return add(() -> sid = value);
    }

    public void commit() {
      synchronized (Me.this) {
        for (Runnable change : changes) {
          change.run();
        }
        save();
      }
    }
  }
}
