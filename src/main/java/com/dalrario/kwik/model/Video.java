/*
 * Video record that Gson fills from JSON and Android passes between components as a Parcelable.
 * The three non-Parcel constructors never leave mAuthor null. After Gson parsing, onDeserialized
 * copies the legacy authorId and authorName keys into mAuthor. A video's identity is its id plus
 * its bitrate string: equals, hashCode and toString all read mBitRate.mRate.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.Entity;

import java.util.List;
import java.util.Objects;

public class Video implements Parcelable, Entity {
  @SerializedName("id")
  public String mId;

  @SerializedName("bitRate")
  public BitRate mBitRate;

  @SerializedName("thumbPath")
  public String mThumbPath;

  @SerializedName("localThumbPath")
  public String mLocalThumbName;

  @SerializedName("author")
  public final User mAuthor;

  /**
   * Volatile, so a write made on one thread is seen by reads on other threads; the same holds for
   * mTaskId.
   */
  @SerializedName("status")
  public volatile int mStatus;

  @SerializedName("taskId")
  public volatile int mTaskId;

  /**
   * Starts true for every new instance and is carried through the parcel.
   */
  @SerializedName("isNew")
  public boolean mIsNew = true;

  @SerializedName("hasWatermark")
  public boolean mHasWatermark;

  @SerializedName("whatsAppVideo")
  public boolean mWhatsAppVideo;

  @SerializedName("whatsAppVideoFileName")
  public String mWhatsAppVideoFileName;

  public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
    @Override
    public Video createFromParcel(Parcel in) {
      return new Video(in);
    }

    @Override
    public Video[] newArray(int size) {
      return new Video[size];
    }
  };

  public Video() {
    mAuthor = new User();
  }

  /**
   * A null author is replaced by an empty User, so mAuthor stays non-null.
   */
  public Video(String id, User author, String thumbPath, String rate, List<String> othersRate,
               boolean hasWatermark, int status) {
    mId = id;
    mAuthor = author == null ? new User() : author;
    mThumbPath = thumbPath;
    mBitRate = new BitRate(rate, othersRate);
    mHasWatermark = hasWatermark;
    mStatus = status;
  }

  /**
   * Builds a BitRate with no alternate rates (a null list).
   */
  public Video(String id, String rate, boolean hasWatermark) {
    mId = id;
    mBitRate = new BitRate(rate, null);
    mHasWatermark = hasWatermark;
    mAuthor = new User();
  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them; reordering either side shifts
   * every later value. Booleans travel as one byte each, where any nonzero byte means true.
   */
  protected Video(Parcel in) {
    mId = in.readString();
    mAuthor = in.readParcelable(User.class.getClassLoader());
    mThumbPath = in.readString();
    mLocalThumbName = in.readString();
    mBitRate = in.readParcelable(BitRate.class.getClassLoader());
    mStatus = in.readInt();
    mTaskId = in.readInt();
    mIsNew = in.readByte() != 0;
    mHasWatermark = in.readByte() != 0;
    mWhatsAppVideo = in.readByte() != 0;
    mWhatsAppVideoFileName = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The field order here is the parcel format, so it must stay in step with the Parcel
   * constructor.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mId);
    dest.writeParcelable(mAuthor, flags);
    dest.writeString(mThumbPath);
    dest.writeString(mLocalThumbName);
    dest.writeParcelable(mBitRate, flags);
    dest.writeInt(mStatus);
    dest.writeInt(mTaskId);
    dest.writeByte((byte) (mIsNew ? 1 : 0));
    dest.writeByte((byte) (mHasWatermark ? 1 : 0));
    dest.writeByte((byte) (mWhatsAppVideo ? 1 : 0));
    dest.writeString(mWhatsAppVideoFileName);
  }

  // Moves the deprecated author fields into mAuthor.
  @Override
  public void onDeserialized() {
    // Null or empty values are skipped, so JSON without the legacy keys keeps whatever mAuthor
    // already holds; clearing the field afterwards makes a second call do nothing.
    if (!TextUtils.isEmpty(mAuthorId)) {
      mAuthor.mId = mAuthorId;
      mAuthorId = null;
    }

    if (!TextUtils.isEmpty(mAuthorName)) {
      mAuthor.mName = mAuthorName;
      mAuthorName = null;
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof Video)) {
      return false;
    }

    Video video = (Video) obj;
    // Status, thumbnail, author and flags are ignored, so two objects with the same id and rate
    // are equal.
    return TextUtils.equals(mId, video.mId)
            && TextUtils.equals(mBitRate.mRate, video.mBitRate.mRate);
  }

  @Override
  public int hashCode() {
    return Objects.hash(mId, mBitRate.mRate);
  }

  @Override
  public String toString() {
    return mId + ", " + mBitRate.mRate;
  }

  /**
   * Nothing in this class sets it except to clear it; Gson fills it from the "authorId" key, and
   * mAuthorName works the same way.
   */
  @SerializedName("authorId")
  @Deprecated
  private String mAuthorId;

  @SerializedName("authorName")
  @Deprecated
  private String mAuthorName;

}
