/*
 * Plain mutable holder for one host lookup, with three separate address lists, a cost field for
 * each, overall cost and timing fields, a result code, error message and source label; it has no
 * logic of its own.
 */
package com.dalrario.httpdns;

import java.util.ArrayList;
import java.util.List;

public class ResolveRecord {
  public List<IpEntry> mLocalIps = new ArrayList<>();
  public List<IpEntry> mNetworkIps = new ArrayList<>();
  public List<IpEntry> mPingIps = new ArrayList<>();

  public long expireTime;
  public long lookupStart;
  public long mCost;
  public long mLocalCost;
  public long mNetworkCost;
  public long mPingCost;
  public long timestamp;
  public String mHost;
  public int mResult;
  public String mErrorMessage;
  public String source;
}
