/*
 * Identifies a conversation target by sub-business, target id and target type, and converts these
 * to and from JSON with the keys subBiz, target and targetType.
 */
package com.kwai.imsdk.internal.data;

import android.text.TextUtils;

import com.kwai.chat.components.mylogger.MyLog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TargetInfo implements JsonSerializable, Serializable {

  private String subBiz;
  private String target;
  private int targetType;

  public TargetInfo(String subBiz, String target, int targetType) {
    this.subBiz = subBiz;
    this.target = target;
    this.targetType = targetType;
  }

  /**
   * On empty or malformed input parseJson returns early, so subBiz and target stay null and
   * targetType stays 0, not the -1 used for a missing key.
   */
  public TargetInfo(String jsonStr) {
    parseJson(jsonStr);
  }

  public String getSubBiz() {
    return subBiz;
  }

  public String getTarget() {
    return target;
  }

  public int getTargetType() {
    return targetType;
  }

  public String toJsonString() {
    return toJson().toString();
  }

  @Override
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      json.put("subBiz", subBiz);
      json.put("target", target);
      json.put("targetType", targetType);
    } catch (JSONException ex) {
      MyLog.e(ex);
    }
    return json;
  }

  public boolean parseJson(String jsonStr) {
    if (TextUtils.isEmpty(jsonStr)) {
      return false;
    }
    try {
      // A parse failure happens here before any field is assigned, so the existing values survive.
      JSONObject json = new JSONObject(jsonStr);
      subBiz = json.optString("subBiz", "");
      target = json.optString("target", "");
      targetType = json.optInt("targetType", -1);
    } catch (JSONException ex) {
      MyLog.e(ex);

      return false;
    }
    return true;
  }
}
