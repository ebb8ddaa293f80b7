/*
 * Holds one tag read by Gson from JSON keys such as tag, tagId and photoCount, and passes it
 * between Android components as a Parcelable. Two items with the same non-null tag text are equal
 * and hash alike whatever their ids, while identityEquals asks whether they are the same instance.
 * Only the id, tag text, count, rich flag and music are written to a parcel; selected,
 * isCreateItem and mIsMatch come back false.
 */
package com.dalrario.kwik.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.Music;
import com.dalrario.widget.diff.IdentityEquatable;

import java.util.Objects;

public class TagItem implements Parcelable, IdentityEquatable {
  public static final Parcelable.Creator<TagItem> CREATOR = new Parcelable.Creator<TagItem>() {
    @Override
    public TagItem createFromParcel(Parcel parcel) {
      return new TagItem(parcel);
    }
    
    @Override
    public TagItem[] newArray(int size) {
      return new TagItem[size];
    }
  };
  
  public boolean selected = false;

  /** Set on the "create tag" row that tag search puts first when no tag matches the keyword. */
  public boolean isCreateItem;
  
  public TagItem() {}
  
  protected TagItem(Parcel parcel) {
    this.mTagId = parcel.readLong();
    this.mTag = parcel.readString();
    this.mCount = parcel.readInt();
    this.mRich = (parcel.readByte() != 0);
    this.mMusic = (Music)parcel.readParcelable(Music.class.getClassLoader());
  }
  
  @SerializedName("photoCount")
  public int mCount;
  
  @SerializedName("music")
  public Music mMusic;
  
  @SerializedName("fullMatch")
  public boolean mIsMatch;
  
  @SerializedName("tag")
  public String mTag;
  
  @SerializedName("tagId")
  public long mTagId;
  
  @SerializedName("rich")
  public boolean mRich;
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public boolean equals(Object object) {
    // With both tags non-null, only the text is compared: two items tagged "cat" with tagIds 1 and
    // 2 are equal. If either tag is null, it falls back to same-instance identity.
    return (object instanceof TagItem && this.mTag != null && ((TagItem)object).mTag != null) ? this.mTag.equals(((TagItem)object).mTag) : super.equals(object);
  }
  
  @Override
  public int hashCode() {
    return (this.mTag != null) ? Objects.hashCode(this.mTag) : super.hashCode();
  }
  
  @Override
  public boolean identityEquals(Object object) {
    return super.equals(object);
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeLong(this.mTagId);
    parcel.writeString(this.mTag);
    parcel.writeInt(this.mCount);
    parcel.writeByte((byte) (this.mRich ? 1 : 0));
    parcel.writeParcelable(this.mMusic, flags);
  }
}
