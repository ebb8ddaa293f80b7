// Stand-in for Fast Android Networking (not served): downloads a file with the served OkHttp.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {
  void onDownloadComplete();

  void onError(ANError error);
}
