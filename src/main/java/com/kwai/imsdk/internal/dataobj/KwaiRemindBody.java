/*
 * Holds one reminder entry (type, message id, target id, and a start index with a length) and
 * moves it between processes as a Parcel and to storage as JSON. Parcel writing and reading must
 * use the same field order. The JSON keys that toJson writes are the same keys that fromJson
 * reads.
 */
package com.kwai.imsdk.internal.dataobj;

import android.os.Parcel;
import android.os.Parcelable;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.internal.data.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public class KwaiRemindBody implements Parcelable, JsonSerializable {
  @Deprecated
  public final String legacyText = "";

  public int type;
  public long msgId;
  public String targetId;
  public int startIndex;
  public int length;

  public KwaiRemindBody() {
  }

  public KwaiRemindBody(int type, long msgId, String targetId, int startIdx, int length) {
    this.type = type;
    this.msgId = msgId;
    this.targetId = targetId;
    this.startIndex = startIdx;
    this.length = length;
  }

  public KwaiRemindBody(Parcel parcel) { readFromParcel(parcel); }

  @Deprecated
  public KwaiRemindBody(JSONObject object) { fromJson(object); }

  public String toJsonString() {
    return toJson().toString();
  }

  @Override
  public JSONObject toJson() {
    JSONObject object = new JSONObject();

    try {
      object.put("type", type);
      object.put("msgId", msgId);
      object.put("targetId", targetId);
      // The key is written as start_index rather than startIndex, and fromJson reads that same
      // key.
      object.put("start_index", startIndex);
      object.put("length", length);

    } catch (JSONException e) {
      MyLog.e(e);
    }

    return object;
  }

  private void fromJson(JSONObject object) {
    // The opt getters never throw: a missing number becomes 0 and a missing targetId becomes an
    // empty string.
    type = object.optInt("type");
    msgId = object.optLong("msgId");
    targetId = object.optString("targetId");
    startIndex = object.optInt("start_index");
    length = object.optInt("length");
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    KwaiRemindBody body = (KwaiRemindBody) o;
    // Equality looks only at type and msgId, so two bodies that differ only in targetId,
    // startIndex or length count as equal.
    return type == body.type && msgId == body.msgId;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    return toJsonString();
  }

  /**
   * Reads fields in the order writeToParcel writes them; changing one order without the other
   * shifts every later field.
   */
  private void readFromParcel(Parcel src) {
    type = src.readInt();
    msgId = src.readLong();
    targetId = src.readString();
    startIndex = src.readInt();
    length = src.readInt();
  }

  @Override
  public void writeToParcel(Parcel out, int flag) {
    out.writeInt(type);
    out.writeLong(msgId);
    out.writeString(targetId);
    out.writeInt(startIndex);
    out.writeInt(length);
  }

  public static final Parcelable.Creator<KwaiRemindBody> CREATOR =
          new Parcelable.Creator<KwaiRemindBody>() {
            @Override
            public KwaiRemindBody createFromParcel(Parcel source) {
              return new KwaiRemindBody(source);
            }

            @Override
            public KwaiRemindBody[] newArray(int size) {
              return new KwaiRemindBody[size];
            }
          };
}
