package com.kwai.imsdk.internal.data;

import android.text.TextUtils;

import com.kwai.chat.components.mylogger.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A sequence range given by a min and a max seq, stored as JSON.
 */

public class DataExtra implements JsonSerializable {

  // The smallest seq in the current pipeline
  private long min = -1;
  // max seq in current pipeline
  private long max = -1;

  public DataExtra() {
  }

  /**
   * Arguments may come in either order, because getMin and getMax sort them: (9, 4) gives min 4
   * and max 9.
   */
  public DataExtra(long min, long max) {
    this.min = min;
    this.max = max;
  }

  public DataExtra(String jsonStr) {
    parseJson(jsonStr);
  }

  public long getMin() {
    // the smaller of the two stored values
    return Math.min(min, max);
  }

  public void setMin(long min) {
    this.min = min;

  }

  public long getMax() {
    // the larger of the two stored values
    return Math.max(min, max);
  }

  public void setMax(long max) {
    this.max = max;
  }

  public String toJsonString() {
    return toJson().toString();
  }

  @Override
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      // The raw stored values are written as they are, unsorted.
      json.put("minSeq", min);
      json.put("maxSeq", max);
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
      JSONObject json = new JSONObject(jsonStr);

      min = json.optLong("minSeq", -1);
      max = json.optLong("maxSeq", -1);
      return true;
    } catch (JSONException ex) {
      MyLog.e(ex);
      return false;
    }
  }

  /**
   * Valid only when both stored values are non-negative; the -1 defaults make a fresh instance
   * invalid.
   */
  public boolean isValid() {
    return !(min < 0 || max < 0);
  }

  public boolean isZero() {
    return min == 0 && max == 0;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    DataExtra extra = (DataExtra) o;
    // Compares the raw fields, so (4, 9) and (9, 4) are unequal even though getMin and getMax
    // match.
    return !(this.min != extra.min || this.max != extra.max);
  }

  @Override
  public int hashCode() {
    // Folds each long into an int by xoring its high and low halves, consistent with equals on the
    // raw fields.
    return 31 * (527 + ((int) (min ^ (min >>> 32)))) + ((int) (max ^ (max >>> 32)));
  }
}
