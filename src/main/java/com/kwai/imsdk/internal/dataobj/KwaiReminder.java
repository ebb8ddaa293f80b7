/*
 * Groups a message's remind bodies in one list and carries them as a Parcel or as JSON. In JSON
 * the array is nested as a string under remind_body, each element made by KwaiRemindBody.toJson,
 * and fromJson decodes that string back into bodies.
 */
package com.kwai.imsdk.internal.dataobj;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.internal.data.JsonSerializable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KwaiReminder implements Parcelable, JsonSerializable {
  @Deprecated
  public final String legacyText = "";

  /**
   * The list is final, so every constructor and readFromParcel fill this same list rather than
   * replacing it.
   */
  public final List<KwaiRemindBody> remindBodies = new ArrayList<>(4);

  public KwaiReminder() {
  }

  public KwaiReminder(Parcel parcel) {
    readFromParcel(parcel);
  }

  @Deprecated
  public KwaiReminder(String json) {
    fromJson(json);
  }

  public KwaiReminder(List<KwaiRemindBody> remindBodies) {
    this.remindBodies.addAll(remindBodies);
  }

  public String toJsonString() {
    return toJson().toString();
  }

  @Override
  public JSONObject toJson() {
    JSONObject object = new JSONObject();

    try {
      JSONArray array = new JSONArray();
      for (KwaiRemindBody body : remindBodies) {
        array.put(body.toJson());
      }
      // The array is stored as its string form, not as a nested array, so a reader must parse that
      // string a second time.
      object.put("remind_body", array.toString());

    } catch (JSONException e) {
      MyLog.e(e);
    }

    return object;
  }

  public boolean fromJson(String json) {
    if (TextUtils.isEmpty(json)) {
      return false;
    }

    try {
      JSONObject object = new JSONObject(json);
      // The list is cleared only after the outer JSON parses. If the remind_body string then fails
      // to parse, for example when the key is missing and optString gives an empty string, the
      // list stays empty and false is returned.
      remindBodies.clear();

      JSONArray array = new JSONArray(object.optString("remind_body"));
      for (int i = 0; i < array.length(); ++i) {
        JSONObject item = array.optJSONObject(i);
        KwaiRemindBody body = new KwaiRemindBody(item);
        remindBodies.add(body);
      }

      return true;

    } catch (JSONException e) {
      MyLog.e(e);
      return false;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  private void readFromParcel(Parcel src) {
    src.readTypedList(remindBodies, KwaiRemindBody.CREATOR);
  }

  @Override
  public void writeToParcel(Parcel out, int flag) {
    out.writeTypedList(remindBodies);
  }

  public static final Parcelable.Creator<KwaiReminder> CREATOR =
          new Parcelable.Creator<KwaiReminder>() {
            @Override
            public KwaiReminder createFromParcel(Parcel source) {
              return new KwaiReminder(source);
            }

            @Override
            public KwaiReminder[] newArray(int size) {
              return new KwaiReminder[size];
            }
          };
}
