/*
 * Supplies upload tokens by calling the upload API's startPipeline and blocking the calling thread
 * until it finishes. A doOnNext step records the raw HTTP request, the response mapper unwraps the
 * gateway response, and the subscriber stores either that response or the error in Ref holders
 * that the lambdas can write to. The stored response is converted into an UploadTokenInfo holding
 * the token and the gateway servers. Success and failure are both reported to PipelineUploadStats
 * with the elapsed time, the file path and the trackLog flag.
 */
package com.dalrario.kwik.publish.upload;

import com.ks.upload.TokenProvider;
import com.ks.upload.UploadTokenInfo;
import com.dalrario.kwik.publish.upload.api.UploadServices;
import com.dalrario.kwik.publish.upload.b.PipelineUploadStats;
import com.dalrario.kwik.publish.upload.model.GatewayResponse;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.Ref;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class TokenFetcher implements TokenProvider {
  private final String filePath;
  /**
   * Passed unchanged to the stats calls; it does not change how the token is fetched.
   */
  private final boolean trackLog;

  public TokenFetcher(String filePath, boolean trackLog) {
    this.filePath = filePath;
    this.trackLog = trackLog;
  }

  @Override
  public UploadTokenInfo fetchToken() throws Exception {
    final long startTime = System.currentTimeMillis();
    UploadTokenInfo result = new UploadTokenInfo();
    Ref<Request> requestRef = new Ref<>();
    Ref<GatewayResponse> responseRef = new Ref<>();
    try {
      Ref<Throwable> errorRef = new Ref<>();
      // doOnNext sits before map because only the unmapped ApiResponse still exposes the raw
      // OkHttp request for logging.
      UploadServices.getUploadApi()
        .startPipeline()
        .doOnNext(r -> storeRequest(requestRef, r))
        .map(new ResponseMapFunction<>())
        .blockingSubscribe(r -> storeResponse(responseRef, r), e -> storeError(errorRef, e));
      // Rethrowing the stored error moves it to the catch block, so failures are logged in one
      // place.
      if (errorRef.value != null) {
        throw errorRef.value;
      }

      // If the stream completed without an item, responseRef is still null; the resulting
      // exception here also goes to the failure path.
      result.token = responseRef.value.mToken;
      // With no servers in the response, result.servers stays unset.
      if (!CollectionUtils.isEmpty(responseRef.value.mServers)) {
        List<UploadTokenInfo.ServerInfo> servers = new ArrayList<>();
        for (GatewayResponse.GatewayServer gatewayServer : responseRef.value.mServers) {
          servers.add(new UploadTokenInfo.ServerInfo(gatewayServer.mHost, gatewayServer.mPort,
            gatewayServer.mProtocol));
        }
        result.servers = servers;
      }

      PipelineUploadStats.logRequestStart(requestRef.value, responseRef.value, System.currentTimeMillis() - startTime, filePath, trackLog);
      return result;
    } catch (Throwable e) {
      PipelineUploadStats.logRequestFailure(requestRef.value, e, System.currentTimeMillis() - startTime, filePath, trackLog);
      throw new Exception(e);
    }
  }

  private static void storeRequest(Ref<Request> ref, ApiResponse<GatewayResponse> response) {
    ref.value = response.raw().request();
  }

  private static void storeResponse(Ref<GatewayResponse> ref, GatewayResponse response) {
    ref.value = response;
  }

  private static void storeError(Ref<Throwable> ref, Throwable e) {
    ref.value = e;
  }

  @Override
  public UploadTokenInfo fetchToken(String s) { return null; }
}
