/*
 * Records, for one conversation target, the read seq, the server max seq, the local max seq and
 * whether the last read ack succeeded, and converts them to and from JSON. Unset numbers are -1,
 * the same value parseJson uses for a missing key, so a toJsonString then parseJson round trip
 * keeps every field.
 */
package com.kwai.imsdk.internal.data;

import android.text.TextUtils;

import com.kwai.chat.components.mylogger.MyLog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Read and max sequence of a conversation target, stored as JSON.
 */

public class MsgSeqInfo implements JsonSerializable, Serializable {

  protected long readSeq = -1;
  protected long maxSeq = -1;
  // The highest seq stored on this device, which may run ahead of maxSeq after a send.
  protected long localMaxSeq = -1;
  protected String target = "";
  protected int targetType = -1;
  /**
   * Starts true, and parseJson also defaults it to true, so only an explicit false marks a failed
   * ack.
   */
  protected boolean sendReadAckSuccess = true;

  public MsgSeqInfo() {

  }

  /**
   * If jsonStr is empty or malformed, every field keeps its default above.
   */
  public MsgSeqInfo(String jsonStr) {
    parseJson(jsonStr);
  }

  public MsgSeqInfo(String target, int targetType) {
    this.target = target;
    this.targetType = targetType;
  }

  public long getReadSeq() {
    return readSeq;
  }

  public void setReadSeq(long readSeq) {
    this.readSeq = readSeq;
  }

  public long getMaxSeq() {
    return maxSeq;
  }

  public void setMaxSeq(long maxSeq) {
    this.maxSeq = maxSeq;
  }

  public long getLocalMaxSeq() {
    return localMaxSeq;
  }

  public void setLocalMaxSeq(long localMaxSeq) {
    this.localMaxSeq = localMaxSeq;
  }

  public String getTarget() {
    return target;
  }

  public int getTargetType() {
    return targetType;
  }

  public boolean isSendReadAckSuccess() {
    return sendReadAckSuccess;
  }

  public void setSendReadAckSuccess(boolean sendReadAckSuccess) {
    this.sendReadAckSuccess = sendReadAckSuccess;
  }

  public String toJsonString() {
    return toJson().toString();
  }

  @Override
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      json.put("readSeq", readSeq);
      json.put("maxSeq", maxSeq);
      json.put("localMaxSeq", localMaxSeq);
      json.put("target", target);
      json.put("targetType", targetType);
      json.put("sendReadAckSuccess", sendReadAckSuccess);
    } catch (JSONException ex) {
      MyLog.e(ex);
    }
    return json;
  }

  public boolean parseJson(String jsonStr) {
    // An empty or null string returns false without touching any field.
    if (TextUtils.isEmpty(jsonStr)) {
      return false;
    }
    try {
      // Only this constructor can throw; the opt calls never do, so a parse failure leaves all
      // fields unchanged.
      JSONObject json = new JSONObject(jsonStr);
      readSeq = json.optLong("readSeq", -1);
      maxSeq = json.optLong("maxSeq", -1);
      localMaxSeq = json.optLong("localMaxSeq", -1);
      target = json.optString("target", "");
      targetType = json.optInt("targetType", -1);
      sendReadAckSuccess = json.optBoolean("sendReadAckSuccess", true);
      return true;
    } catch (JSONException ex) {
      MyLog.e(ex);

      return false;
    }
  }

  /**
   * Returns true for every instance; no seq is checked.
   */
  public boolean isValid(){
    return true;
  }
}
