// Stand-in for the KS uploader SDK (its upload servers and protocol are not to be had here):
// the token and end points of a resumable upload.
package com.ks.token;

import java.util.ArrayList;
import java.util.List;

public class UploadToken {
  public String fileToken;
  public int fragmentIndex;
  public List<EndPoint> endPoints = new ArrayList<>();

  public static class EndPoint {
    public final String host;
    public final int port;
    public final String protocol;

    public EndPoint(String host, int port, String protocol) {
      this.host = host;
      this.port = port;
      this.protocol = protocol;
    }
  }
}
