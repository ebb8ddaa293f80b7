package com.dalrario.httpdns;

public class IpEntry implements Comparable {
  public final String host;
  public final String ip;
  public String type;
  public long priority;
  public final long expireTime;

  @Override
  public int compareTo(Object o) {
    return compareByPriority((IpEntry) o);
  }

  public IpEntry(String host, String ip, String type, long ttl) {
    this.host = host;
    this.ip = ip;
    this.type = type;
    this.expireTime = System.currentTimeMillis() + ttl;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof IpEntry && ip.equals(((IpEntry) o).ip);
  }

  @Override
  public int hashCode() {
    return ip.hashCode();
  }

  public int compareByPriority(IpEntry other) {
    return (int) (priority - other.priority);
  }

  @Override
  public String toString() {
    return ip;
  }
}
