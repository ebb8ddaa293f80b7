/*
 * Gson model of a gateway reply: a file key stored as mToken, plus servers with host, port and
 * protocol.
 */
package com.dalrario.kwik.publish.upload.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GatewayResponse {
  @SerializedName("fileKey")
  public String mToken;

  @SerializedName("gatewayServer")
  public List<GatewayServer> mServers;

  public static class GatewayServer {
    @SerializedName("host")
    public String mHost;
    @SerializedName("port")
    public int mPort;
    @SerializedName("protocol")
    public String mProtocol;
  }
}
