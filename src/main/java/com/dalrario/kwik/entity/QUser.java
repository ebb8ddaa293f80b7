/*
 * Holds one user's profile for the app: identity, name and gender, avatar and background URLs,
 * counts, follow and permission flags, plus extra and verification details. Instances travel
 * between Android components as a Parcelable, where writeToParcel and the protected Parcel
 * constructor must list the same fields in the same order; no transient field goes into that
 * stream. equals and hashCode depend only on userId, while identityEquals compares instances, so
 * two objects for the same user count as equal yet stay distinct. Many setters return this so
 * calls can be chained, and the display name is cached lazily and cleared whenever setName runs.
 */
package com.dalrario.kwik.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.response.ServerConfig;
import com.dalrario.widget.diff.IdentityEquatable;

public class QUser implements Parcelable, IdentityEquatable {
  /**
   * Android's Parcelable contract looks up this static field to rebuild instances;
   * createFromParcel hands the parcel to the protected constructor, and newArray sizes typed
   * arrays of QUser.
   */
  public static final Parcelable.Creator<QUser> CREATOR = new Parcelable.Creator<QUser>() {
    @Override
    public QUser createFromParcel(Parcel parcel) {
      return new QUser(parcel);
    }
    
    @Override
    public QUser[] newArray(int size) {
      return new QUser[size];
    }
  };
  
  private boolean banned = false;
  
  private boolean blocked = false;
  
  /**
   * Starts at -1 rather than 0, as do the photo, like, share, view and fan counts;
   * getFollowingCount returns this same field.
   */
  private int followCount = -1;
  
  private boolean followed = false;
  
  private boolean followedBack;
  
  /**
   * The default 2 makes isFollowing false until a status of 0 or 1 is set.
   */
  private int followStatus = 2;
  
  private int grade;
  
  private String headUrl;
  
  private CDNUrl[] headUrls;
  
  private boolean hidden = false;
  
  private boolean locked = false;
  
  private int ranking = -1;
  
  private int userType = 0;
  
  private boolean vip;
  
  /**
   * The sole key for equals and hashCode. The public constructor maps a null id to "0", but
   * setUserId stores null as given.
   */
  private String userId;

  /**
   * Field initializers run before this body wherever they are declared in the class, so each value
   * read here replaces its default. The reads must follow writeToParcel's order exactly, since a
   * parcel carries no field names.
   */
  protected QUser(Parcel parcel) {
    this.userId = parcel.readString();
    this.name = parcel.readString();
    this.remark = parcel.readString();
    this.gender = parcel.readString();
    this.hidden = (parcel.readByte() != 0);
    this.headUrl = parcel.readString();
    // createTypedArray gives null where writeTypedArray was handed null, so headUrls can be null
    // after unparcelling.
    this.headUrls = parcel.createTypedArray(CDNUrl.CREATOR);
    this.followStatus = parcel.readInt();
    this.rank = parcel.readInt();
    this.photoCount = parcel.readInt();
    this.likeCount = parcel.readInt();
    this.followCount = parcel.readInt();
    this.viewCount = parcel.readInt();
    this.shareCount = parcel.readInt();
    this.userText = parcel.readString();
    this.profileBgUrl = parcel.readString();
    this.profileBgUrls = parcel.createTypedArray(CDNUrl.CREATOR);
    this.followed = (parcel.readByte() != 0);
    this.locked = (parcel.readByte() != 0);
    this.blocked = (parcel.readByte() != 0);
    this.banned = (parcel.readByte() != 0);
    this.score = parcel.readDouble();
    this.ranking = parcel.readInt();
    this.extraId = parcel.readString();
    this.canComment = (parcel.readByte() != 0);
    this.premium = (parcel.readByte() != 0);
    this.canFollow = (parcel.readByte() != 0);
    this.canMessage = (parcel.readByte() != 0);
    // readParcelable needs the nested type's class loader; a null written by writeParcelable comes
    // back as null.
    this.extraInfo = (UserExtraInfo)parcel.readParcelable(UserExtraInfo.class.getClassLoader());
    this.kwaiId = parcel.readString();
    this.verifiedDetail = (UserVerifiedDetail)parcel.readParcelable(UserVerifiedDetail.class.getClassLoader());
    this.lastActiveTime = parcel.readLong();
    this.userType = parcel.readInt();
    this.statusCode = parcel.readString();
    this.followedBack = (parcel.readByte() != 0);
    this.alias = parcel.readString();
    this.vip = (parcel.readByte() != 0);
    // lastActiveTime is stored twice in the parcel layout
    this.lastActiveTime = parcel.readLong();
    this.signature = parcel.readString();
    this.extraText = parcel.readString();
    this.grade = parcel.readInt();
  }

  /**
   * Nulls become defaults: userId "0", name "" and gender "U", while headUrl and headUrls are
   * stored as given, null included. Example: new QUser(null, null, null, null, null) has id "0"
   * and equals any other user whose id is "0".
   */
  public QUser(String userId, String name, String gender, String headUrl, CDNUrl[] headUrls) {
    this.userId = userId == null ? "0" : userId;
    this.name = name == null ? "" : name;
    this.gender = gender == null ? "U" : gender;
    this.headUrl = headUrl;
    this.headUrls = headUrls;
  }

  /**
   * Copies id, name, gender and avatar from a non-null SimpleUserInfo, turning a null mHeadUrls
   * into an empty array, so headUrls is non-null here. canMessage is true only when
   * mDenyMessageFlag is 0; a flag of 1 gives false.
   */
  public static QUser fromUserInfo(SimpleUserInfo userInfo) {
    QUser qUser = new QUser(userInfo.mId, userInfo.mName, userInfo.mGender, userInfo.mHeadUrl, userInfo.mHeadUrls == null ? new CDNUrl[0] : userInfo.mHeadUrls);
    qUser.canMessage = userInfo.mDenyMessageFlag == 0;
    qUser.blocked = userInfo.mIsBlocked;
    return qUser;
  }

  private UserExtraInfo extraInfo;

  private String extraId;

  private int photoCount = -1;

  private String remark;

  private double score = -1.0D;

  private long lastActiveTime = -1L;

  private int likeCount = -1;

  private boolean canMessage = true;

  private boolean premium = false;

  private boolean canFollow = true;

  private boolean canComment = true;

  private String kwaiId;

  /**
   * getDisplayName fills this and setName clears it, both under this object's lock. It is never
   * written to a parcel, so an unparcelled copy builds it again on first use.
   */
  private transient CharSequence displayNameCache;

  private UserVerifiedDetail verifiedDetail;

  private String statusCode = "0";

  private String alias;

  private String signature = "";

  private String extraText = "";

  private int shareCount = -1;

  private int viewCount = -1;

  private String name;

  private int rank = -1;

  private String profileBgUrl;

  private CDNUrl[] profileBgUrls;

  private String userText;

  private String gender;

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Compares only userId through TextUtils.equals, which treats two nulls as equal. Every other
   * field is ignored, so a copy with old counts or flags equals a newer copy of the same user.
   */
  @Override
  public boolean equals(Object object) {
    if (!(object instanceof QUser))
      return false; 
    QUser user = (QUser) object;
    return TextUtils.equals(getUserId(), user.getUserId());
  }

  /**
   * Object.equals means the same instance here, so two objects with one userId are equal by equals
   * but not by this method.
   */
  @Override
  public boolean identityEquals(Object object) {
    return super.equals(object);
  }

  public int getFollowCount() {
    return this.followCount;
  }

  /**
   * Another name for getFollowCount; both read followCount.
   */
  public int getFollowingCount() {
    return getFollowCount();
  }

  public int getFollowStatus() {
    return this.followStatus;
  }

  public String getGender() {
    return this.gender;
  }

  public int getGrade() {
    return this.grade;
  }

  public String getHeadUrl() {
    return this.headUrl;
  }

  public CDNUrl[] getHeadUrls() {
    return this.headUrls;
  }

  public int getPhotoCount() {
    return this.photoCount;
  }

  public String getProfileBgUrl() {
    return this.profileBgUrl;
  }

  public CDNUrl[] getProfileBgUrls() {
    return this.profileBgUrls;
  }

  public int getRank() {
    return this.rank;
  }

  public int getRanking() {
    return this.ranking;
  }

  public String getRemark() {
    return this.remark;
  }

  public String getSignature() {
    return this.signature;
  }

  public int getUserType() {
    return this.userType;
  }

  public String getUserText() {
    return this.userText;
  }

  /**
   * Built from userId alone, with 0 for a null id, so users that equals matches always share a
   * hash.
   */
  @Override
  public int hashCode() {
    return getUserId() == null ? 0 : getUserId().hashCode();
  }

  public boolean isBanned() {
    return this.banned;
  }

  public boolean isBlocked() {
    return this.blocked;
  }

  /**
   * An exact, case-sensitive match on "F". The default "U", or a lowercase "f", makes both
   * isFemale and isMale false.
   */
  public boolean isFemale() {
    return "F".equals(getGender());
  }

  public boolean isFollowed() {
    return this.followed;
  }

  public boolean isFollowedBack() {
    return this.followedBack;
  }

  /**
   * True only when followStatus is 0 or 1; the default 2, or any other value, gives false.
   */
  public boolean isFollowing() {
    int status = this.followStatus;
    return !(status != 0 && status != 1);
  }

  public boolean isHidden() {
    return this.hidden;
  }

  public boolean isLocked() {
    return this.locked;
  }

  public boolean isMale() {
    return "M".equals(getGender());
  }

  /**
   * Returns false when verifiedDetail is null; otherwise true only for mType 2 or 3, so a type of
   * 1 gives false.
   */
  public boolean isVerified() {
    UserVerifiedDetail userVerifiedDetail = this.verifiedDetail;
    if (userVerifiedDetail == null)
      return false; 
    return !(userVerifiedDetail.mType != 2 && this.verifiedDetail.mType != 3);
  }

  /** Of the verified types, 3 shows the blue badge (a guess: nothing else in the app tells them apart). */
  public boolean isBlueVerified() {
    return this.verifiedDetail != null && this.verifiedDetail.mType == 3;
  }

  public boolean isVip() {
    return this.vip;
  }

  /**
   * Fields go out in a fixed order that QUser(Parcel) reads back one for one. Adding or moving a
   * field means changing both at the same position, or every later value lands in the wrong field.
   * Booleans are written as single bytes, 1 or 0.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.userId);
    parcel.writeString(this.name);
    parcel.writeString(this.remark);
    parcel.writeString(this.gender);
    parcel.writeByte((byte) (this.hidden ? 1 : 0));
    parcel.writeString(this.headUrl);
    parcel.writeTypedArray(this.headUrls, flags);
    parcel.writeInt(this.followStatus);
    parcel.writeInt(this.rank);
    parcel.writeInt(this.photoCount);
    parcel.writeInt(this.likeCount);
    parcel.writeInt(this.followCount);
    parcel.writeInt(this.viewCount);
    parcel.writeInt(this.shareCount);
    parcel.writeString(this.userText);
    parcel.writeString(this.profileBgUrl);
    parcel.writeTypedArray(this.profileBgUrls, flags);
    parcel.writeByte((byte) (this.followed ? 1 : 0));
    parcel.writeByte((byte) (this.locked ? 1 : 0));
    parcel.writeByte((byte) (this.blocked ? 1 : 0));
    parcel.writeByte((byte) (this.banned ? 1 : 0));
    parcel.writeDouble(this.score);
    parcel.writeInt(this.ranking);
    parcel.writeString(this.extraId);
    parcel.writeByte((byte) (this.canComment ? 1 : 0));
    parcel.writeByte((byte) (this.premium ? 1 : 0));
    parcel.writeByte((byte) (this.canFollow ? 1 : 0));
    parcel.writeByte((byte) (this.canMessage ? 1 : 0));
    parcel.writeParcelable(this.extraInfo, flags);
    parcel.writeString(this.kwaiId);
    parcel.writeParcelable(this.verifiedDetail, flags);
    parcel.writeLong(this.lastActiveTime);
    parcel.writeInt(this.userType);
    parcel.writeString(this.statusCode);
    parcel.writeByte((byte) (this.followedBack ? 1 : 0));
    parcel.writeString(this.alias);
    parcel.writeByte((byte) (this.vip ? 1 : 0));
    // This second lastActiveTime pairs with the second read in QUser(Parcel); dropping it on
    // either side shifts signature, extraText and grade.
    parcel.writeLong(this.lastActiveTime);
    parcel.writeString(this.signature);
    parcel.writeString(this.extraText);
    parcel.writeInt(this.grade);
  }

  /**
   * A null argument is ignored, so this setter cannot clear the URL; setHeadUrls treats a null
   * array the same way.
   */
  public QUser setHeadUrl(String headUrl) {
    if (headUrl != null)
      this.headUrl = headUrl; 
    return this;
  }

  public QUser setHeadUrls(CDNUrl[] headUrls) {
    if (headUrls != null)
      this.headUrls = headUrls; 
    return this;
  }

  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public void setProfileBgUrl(String profileBgUrl) {
    this.profileBgUrl = profileBgUrl;
  }

  public void setProfileBgUrls(CDNUrl[] profileBgUrls) {
    this.profileBgUrls = profileBgUrls;
  }

  public void setVip(boolean vip) {
    this.vip = vip;
  }

  /**
   * Overlays the owner fields of serverConfig.mOwnerInfo, which must be non-null. Each non-null
   * value replaces the current one, but userId changes only for a non-empty id, so "" leaves it
   * alone. Name and gender go through their setters, which clears the display-name cache and turns
   * a null gender into "U".
   */
  public void applyOwnerInfo(ServerConfig serverConfig) {
    String userText = serverConfig.mOwnerInfo.mUserText;
    if (userText != null)
      this.userText = userText; 
    String profileBgUrl = serverConfig.mOwnerInfo.mUserProfileBgUrl;
    if (profileBgUrl != null)
      this.profileBgUrl = profileBgUrl; 
    String ownerId = serverConfig.mOwnerInfo.mOwnerId;
    if (!TextUtils.isEmpty(ownerId))
      this.userId = ownerId; 
    String ownerName = serverConfig.mOwnerInfo.mOwnerName;
    if (ownerName != null)
      setName(ownerName); 
    String ownerSex = serverConfig.mOwnerInfo.mOwnerSex;
    if (ownerSex != null)
      setGender(ownerSex); 
    String ownerHead = serverConfig.mOwnerInfo.mOwnerHead;
    if (ownerHead != null)
      this.headUrl = ownerHead; 
  }

  /**
   * Fills the cache from getName on first use, under this object's lock, and setName clears it
   * under the same lock. When name is null, as after unparcelling a null string, the cache stays
   * null and each call reads the name again.
   */
  public CharSequence getDisplayName() {
    synchronized (this) {
      if (this.displayNameCache == null)
        this.displayNameCache = getName(); 
      return this.displayNameCache;
    } 
  }

  public String getExtraId() {
    return this.extraId;
  }

  public UserExtraInfo getExtraInfo() {
    return this.extraInfo;
  }

  public String getExtraText() {
    return this.extraText;
  }

  public String getKwaiId() {
    return this.kwaiId;
  }

  public long getLastActiveTime() {
    return this.lastActiveTime;
  }

  public String getName() {
    return this.name;
  }

  public double getScore() {
    return this.score;
  }

  public String getStatusCode() {
    return this.statusCode;
  }

  public String getUserId() {
    return this.userId;
  }

  public UserVerifiedDetail getVerifiedDetail() {
    return this.verifiedDetail;
  }

  /**
   * The label shown beside the name: the description of the user's verification, if any.
   */
  public String getLabel() {
    return this.verifiedDetail == null ? null : this.verifiedDetail.mDescription;
  }

  public boolean isPremium() {
    return this.premium;
  }

  public QUser setAlias(String alias) {
    this.alias = alias;
    return this;
  }

  public QUser setCanComment(boolean canComment) {
    this.canComment = canComment;
    return this;
  }

  public QUser setCanFollow(boolean canFollow) {
    this.canFollow = canFollow;
    return this;
  }

  public QUser setCanMessage(boolean canMessage) {
    this.canMessage = canMessage;
    return this;
  }

  public QUser setExtraId(String extraId) {
    this.extraId = extraId;
    return this;
  }

  public void setExtraInfo(UserExtraInfo extraInfo) {
    this.extraInfo = extraInfo;
  }

  public QUser setFollowCount(int followCount) {
    this.followCount = followCount;
    return this;
  }

  public void setFollowed(boolean followed) {
    this.followed = followed;
  }

  public QUser setFollowedBack(boolean followedBack) {
    this.followedBack = followedBack;
    return this;
  }

  public QUser setFollowStatus(int followStatus) {
    this.followStatus = followStatus;
    return this;
  }

  /**
   * Null becomes "U", a value that isMale and isFemale both reject.
   */
  public QUser setGender(String gender) {
    this.gender = gender == null ? "U" : gender;
    return this;
  }

  public QUser setGrade(int grade) {
    this.grade = grade;
    return this;
  }

  public QUser setLastActiveTime(long lastActiveTime) {
    this.lastActiveTime = lastActiveTime;
    return this;
  }

  /**
   * Null becomes "", so a later getDisplayName returns an empty string rather than null.
   */
  public QUser setName(String name) {
    this.name = name == null ? "" : name;
    synchronized (this) {
      // the cached display name is derived from the name
      this.displayNameCache = null;
      return this;
    }
  }

  public QUser setPhotoCount(int photoCount) {
    this.photoCount = photoCount;
    return this;
  }

  public QUser setPremium(boolean premium) {
    this.premium = premium;
    return this;
  }

  public QUser setRank(int rank) {
    this.rank = rank;
    return this;
  }

  /**
   * Null becomes "", so getRemark never returns null after this call.
   */
  public QUser setRemark(String remark) {
    this.remark = remark == null ? "" : remark;
    return this;
  }

  public QUser setScore(double score) {
    this.score = score;
    return this;
  }

  public QUser setShareCount(int shareCount) {
    this.shareCount = shareCount;
    return this;
  }

  /**
   * Unlike the constructor, this stores null as is; equals then matches only another user whose id
   * is also null.
   */
  public QUser setUserId(String userId) {
    this.userId = userId;
    return this;
  }

  public QUser setUserText(String userText) {
    this.userText = userText;
    return this;
  }

  public QUser setVerifiedDetail(UserVerifiedDetail verifiedDetail) {
    this.verifiedDetail = verifiedDetail;
    return this;
  }

  public QUser setViewCount(int viewCount) {
    this.viewCount = viewCount;
    return this;
  }

  public boolean canComment() {
    return this.canComment;
  }

  public boolean canFollow() {
    return this.canFollow;
  }

  public boolean canMessage() {
    return this.canMessage;
  }

  public void setExtraText(String extraText) {
    this.extraText = extraText;
  }

  public void setSignature(String signature) {
    this.signature = signature;
  }

  public QUser setLikeCount(int likeCount) {
    this.likeCount = likeCount;
    return this;
  }

  public QUser setRanking(int ranking) {
    this.ranking = ranking;
    return this;
  }

  public QUser setStatusCode(String statusCode) {
    this.statusCode = statusCode;
    return this;
  }

  public QUser setUserType(int userType) {
    this.userType = userType;
    return this;
  }

  public QUser setBlocked(boolean blocked) {
    this.blocked = blocked;
    return this;
  }

  public QUser setBanned(boolean banned) {
    this.banned = banned;
    return this;
  }

  public int getLikeCount() {
    return this.likeCount;
  }

  public int getShareCount() {
    return this.shareCount;
  }

  public int getViewCount() {
    return this.viewCount;
  }

  /**
   * Profile settings of the user, filled from a profile response; not parcelled.
   */
  private transient String followReason;

  private transient int koinCount;

  private transient boolean verified;

  private transient boolean defaultHead;

  private transient boolean privacyUser;

  private transient boolean downloadAllowed = true;

  private transient String likePrivacy;

  private transient int messagePrivacy;

  /**
   * Like every transient field here, this goes back to its initializer after unparcelling:
   * fanCount becomes -1 again and downloadAllowed becomes true.
   */
  private transient int fanCount = -1;

  private transient int privatePhotoCount = -1;

  private transient int publicPhotoCount = -1;

  private transient int platform;

  private transient boolean usMEnabled;

  /**
   * Returns the same value as getUserId.
   */
  public String getId() {
    return this.userId;
  }

  public String getSex() {
    return getGender();
  }

  public QUser setSex(String sex) {
    return setGender(sex);
  }

  public String getText() {
    return this.userText;
  }

  public QUser setText(String text) {
    this.userText = text;
    return this;
  }

  public QUser setKwaiId(String kwaiId) {
    this.kwaiId = kwaiId;
    return this;
  }

  /**
   * Writes canMessage, as setCanMessage and setMessageAllowed also do; whichever runs last decides
   * what canMessage() returns.
   */
  public QUser setCanSendMessage(boolean canSendMessage) {
    this.canMessage = canSendMessage;
    return this;
  }

  public QUser setMessageAllowed(boolean messageAllowed) {
    this.canMessage = messageAllowed;
    return this;
  }

  /**
   * Reads canComment, the same field that canComment() reads and setCommentAllowed writes.
   */
  public boolean isCommentAllowed() {
    return this.canComment;
  }

  public QUser setCommentAllowed(boolean commentAllowed) {
    this.canComment = commentAllowed;
    return this;
  }

  public String getFollowReason() {
    return this.followReason;
  }

  public QUser setFollowReason(String followReason) {
    this.followReason = followReason;
    return this;
  }

  public int getKoinCount() {
    return this.koinCount;
  }

  public QUser setKoinCount(int koinCount) {
    this.koinCount = koinCount;
    return this;
  }

  public QUser setVerified(boolean verified) {
    this.verified = verified;
    return this;
  }

  public boolean isDefaultAvatar() {
    return this.defaultHead;
  }

  public QUser setDefaultHead(boolean defaultHead) {
    this.defaultHead = defaultHead;
    return this;
  }

  public boolean isPrivateUser() {
    return this.privacyUser;
  }

  public boolean isPrivate() {
    return isPrivateUser();
  }

  /**
   * Also sets locked. Because locked is written to the parcel and privacyUser is not, an
   * unparcelled copy keeps isLocked() but isPrivateUser() returns false.
   */
  public QUser setPrivacyUser(boolean privacyUser) {
    this.privacyUser = privacyUser;
    this.locked = privacyUser;
    return this;
  }

  public boolean isDownloadAllowed() {
    return this.downloadAllowed;
  }

  public QUser setDownloadAllowed(boolean downloadAllowed) {
    this.downloadAllowed = downloadAllowed;
    return this;
  }

  public String getLikePrivacy() {
    return this.likePrivacy;
  }

  public QUser setLikePrivacy(String likePrivacy) {
    this.likePrivacy = likePrivacy;
    return this;
  }

  public int getMessagePrivacy() {
    return this.messagePrivacy;
  }

  public QUser setMessagePrivacy(int messagePrivacy) {
    this.messagePrivacy = messagePrivacy;
    return this;
  }

  public int getFanCount() {
    return this.fanCount;
  }

  /**
   * Another name for getFanCount.
   */
  public int getFansCount() {
    return getFanCount();
  }

  public QUser setFanCount(int fanCount) {
    this.fanCount = fanCount;
    return this;
  }

  public QUser setPrivatePhotoCount(int privatePhotoCount) {
    this.privatePhotoCount = privatePhotoCount;
    return this;
  }

  public QUser setPublicPhotoCount(int publicPhotoCount) {
    this.publicPhotoCount = publicPhotoCount;
    return this;
  }

  public QUser setPlatform(int platform) {
    this.platform = platform;
    return this;
  }

  public QUser setUsMEnabled(boolean usMEnabled) {
    this.usMEnabled = usMEnabled;
    return this;
  }
}
