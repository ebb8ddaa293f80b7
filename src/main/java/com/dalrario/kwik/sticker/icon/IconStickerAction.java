/*
 * Holds the stored state of an icon sticker: its source as a path, a resource id or sticker info.
 * It carries the type tag "icon" and can be written to JSON under the serialized names or to a
 * Parcel.
 */
package com.dalrario.kwik.sticker.icon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.sticker.StickerAction;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;

public final class IconStickerAction extends StickerAction implements Parcelable {
  @SerializedName("path")
  public String mPath;
  @SerializedName("resourceId")
  public int mResourceId;
  @SerializedName("stickerInfo")
  public StickerInfo mStickerInfo;

  public IconStickerAction() {
    super("icon");
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order must match the Parcel constructor's read order: base fields, path, resource
    // id, then sticker info.
    super.writeToParcel(dest, flags);
    dest.writeString(mPath);
    dest.writeInt(mResourceId);
    dest.writeParcelable(mStickerInfo, flags);
  }

  public IconStickerAction(Parcel in) {
    super(in);
    mPath = in.readString();
    mResourceId = in.readInt();
    // StickerInfo's class loader is passed so the nested Parcelable can be found when it is
    // unmarshalled.
    mStickerInfo = in.readParcelable(StickerInfo.class.getClassLoader());
  }

  public static final Creator<IconStickerAction> CREATOR = new Creator<IconStickerAction>() {
    @Override
    public IconStickerAction createFromParcel(Parcel source) {
      return new IconStickerAction(source);
    }

    @Override
    public IconStickerAction[] newArray(int size) {
      return new IconStickerAction[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }
}
