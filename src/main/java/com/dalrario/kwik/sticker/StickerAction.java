/*
 * Describes one placed sticker: its type, id, position, rotation, scale, base size and time range,
 * mapped to JSON keys through Gson annotations and to a Parcel through writeToParcel. CREATOR
 * reads the type tag and picks IconStickerAction, TextStickerAction or this base class, so the
 * type must be the first value written. copy and clone produce shallow copies.
 */
package com.dalrario.kwik.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.sticker.icon.IconStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerAction;

public class StickerAction implements Parcelable, Cloneable {

  @SerializedName("type")
  public final String mType;

  @SerializedName("id")
  public String mId;

  @SerializedName("centerX")
  public float mCenterX;

  @SerializedName("centerY")
  public float mCenterY;

  @SerializedName("rotation")
  public float mRotation;

  @SerializedName("scale")
  public float mScale = 1.f;

  @SerializedName("baseWidth")
  public int mBaseWidth;

  @SerializedName("baseHeight")
  public int mBaseHeight;

  @SerializedName("startTime")
  public double mStartTime = -1d;

  @SerializedName("endTime")
  public double mEndTime = -1d;

  @Override
  public Object clone() {
    return copy();
  }

  public static final Creator<StickerAction> CREATOR = new Creator<StickerAction>() {
    @Override
    public StickerAction createFromParcel(Parcel source) {
      // Peek at the type written first, then rewind so the chosen class reads it again.
      int position = source.dataPosition();
      String type = source.readString();
      source.setDataPosition(position);
      // Any type other than icon or text, including unknown tags, is read back as a plain
      // StickerAction.
      switch (type) {
        case "icon":
          return new IconStickerAction(source);
        case "text":
          return new TextStickerAction(source);
        default:
          return new StickerAction(source);
      }
    }
    @Override
    public StickerAction[] newArray(int size) {
      return new StickerAction[size];
    }
  };

  /**
   * Reads fields in exactly the order writeToParcel writes them; adding a field means changing
   * both methods in step.
   */
  protected StickerAction(Parcel in) {
    mType = in.readString();
    mId = in.readString();
    mCenterX = in.readFloat();
    mCenterY = in.readFloat();
    mRotation = in.readFloat();
    mScale = in.readFloat();
    mBaseWidth = in.readInt();
    mBaseHeight = in.readInt();
    mStartTime = in.readDouble();
    mEndTime = in.readDouble();
  }

  public StickerAction(String type) {
    mType = type;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.mType);
    dest.writeString(this.mId);
    dest.writeFloat(this.mCenterX);
    dest.writeFloat(this.mCenterY);
    dest.writeFloat(this.mRotation);
    dest.writeFloat(this.mScale);
    dest.writeInt(this.mBaseWidth);
    dest.writeInt(this.mBaseHeight);
    dest.writeDouble(this.mStartTime);
    dest.writeDouble(this.mEndTime);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public StickerAction copy() {
    try {
      // Object.clone copies every field shallowly; the fields here are primitives or Strings, so
      // the copy shares no mutable state of its own. Because the class implements Cloneable, this
      // class's own clone does not reach the catch branch.
      return (StickerAction) super.clone();
    } catch (CloneNotSupportedException e) {
      ErrorReporter.report(e);
      return null;
    }
  }
}
