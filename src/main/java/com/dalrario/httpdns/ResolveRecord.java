package com.dalrario.httpdns;

import java.util.ArrayList;
import java.util.List;

public class ResolveRecord {
  public List<IpEntry> localRecords = new ArrayList<>();
  public List<IpEntry> remoteRecords = new ArrayList<>();
  public List<IpEntry> fallbackRecords = new ArrayList<>();

  public long expireTime;
  public long lookupStart;
  public long lookupCost;
  public long timestamp;
  public String host;
  public int status;
  public String source;
}
