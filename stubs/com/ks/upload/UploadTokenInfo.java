// Stand-in for the KS uploader SDK (its upload servers and protocol are not to be had here):
// the token and servers of a KSUploader upload.
package com.ks.upload;

import java.util.List;

public class UploadTokenInfo {
  public String token;
  public List<ServerInfo> servers;

  public static class ServerInfo {
    public final String host;
    public final int port;
    public final String protocol;

    public ServerInfo(String host, int port, String protocol) {
      this.host = host;
      this.port = port;
      this.protocol = protocol;
    }
  }
}
