// Stand-in for Fast Android Networking (not served): downloads a file with the served OkHttp.
package com.androidnetworking.common;

public enum Priority {
  LOW,
  MEDIUM,
  HIGH,
  IMMEDIATE
}
