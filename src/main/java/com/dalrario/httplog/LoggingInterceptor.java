/*
 * Measures the phases of an OkHttp call and attaches them as headers on the returned response's
 * request, where LoggingCall reads them. On each call it uses reflection to reach the chain's
 * interceptor list and inserts small timing interceptors next to the retry, connect and
 * call-server interceptors. The DNS interceptor also swaps the address's resolver for a LoggingDns
 * that times the lookup. All times come from the elapsed-realtime clock, and the cost headers are
 * differences of those readings.
 */
package com.dalrario.httplog;

import android.os.SystemClock;

import com.dalrario.retrofit.utils.Utils;
import com.dalrario.util.ReflectionUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Address;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.ConnectInterceptor;
import okhttp3.internal.http.CallServerInterceptor;
import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.internal.http.RetryAndFollowUpInterceptor;

public class LoggingInterceptor implements Interceptor {

  public static final String KEY_DNS_TIME_START = "dns-time-start";
  public static final String KEY_DNS_TIME_COST = "dns-time-cost";

  public static final String KEY_CONNECT_TIME_START = "connect-time-start";
  public static final String KEY_CONNECT_TIME_COST = "connect-time-cost";

  public static final String KEY_REQUEST_TIME_START = "request-time-start";
  public static final String KEY_REQUEST_TIME_COST = "request-time-cost";

  public static final String KEY_RESPONSE_TIME_START = "response-time-start";

  /**
   * Wraps a resolver and records the start and duration of its latest lookup; two wrappers of the
   * same resolver compare equal and hash alike.
   */
  static class LoggingDns implements Dns {
    final Dns delegate;
    long startTime;
    long durationMillis;

    LoggingDns(Dns delegate) {
      this.delegate = delegate;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
      startTime = SystemClock.elapsedRealtime();
      List<InetAddress> result = delegate.lookup(hostname);
      // Only a lookup that returns sets durationMillis. If the delegate throws, startTime has
      // already changed but the duration keeps its earlier value.
      durationMillis = SystemClock.elapsedRealtime() - startTime;
      return result;
    }

    @Override
    public boolean equals(Object obj) {
      if (obj instanceof LoggingDns) {
        LoggingDns other = (LoggingDns) obj;
        return delegate.equals(other.delegate);
      }
      return false;
    }

    @Override
    public int hashCode() {
      return delegate == null ? super.hashCode() : delegate.hashCode();
    }
  }

  class DnsInterceptor implements Interceptor {
    LoggingDns mLoggedDns;

    @Override
    public Response intercept(Chain chain) throws IOException {
      // The stream allocation, and with it the Address, is passed down by
      // RetryAndFollowUpInterceptor, which is why this interceptor is inserted right after it.
      final Address address = ((RealInterceptorChain) chain).streamAllocation().address;
      // Each pass through this interceptor makes a new wrapper, so after a retry or follow-up the
      // fields read at the end belong to the last pass. If no lookup runs, for example when a
      // connection is reused, both DNS values stay 0.
      mLoggedDns = new LoggingDns(address.dns());
      // Swap the address's resolver so the lookup time gets measured.
      ReflectionUtils.setFieldValue(address, ("dns"), mLoggedDns);
      return chain.proceed(chain.request());
    }
  }

  /**
   * Runs just before ConnectInterceptor; measured against AfterConnectInterceptor, the connect
   * cost therefore includes any DNS lookup done while connecting.
   */
  class BeforeConnectInterceptor implements Interceptor {
    long mConnectStart;

    @Override
    public Response intercept(Chain chain) throws IOException {
      mConnectStart = SystemClock.elapsedRealtime();
      return chain.proceed(chain.request());
    }
  }

  class AfterConnectInterceptor implements Interceptor {
    long mConnectEnd;

    @Override
    public Response intercept(Chain chain) throws IOException {
      mConnectEnd = SystemClock.elapsedRealtime();
      return chain.proceed(chain.request());
    }
  }


  class BeforeCallServerInterceptor implements Interceptor {
    long mCallStart;

    @Override
    public Response intercept(Chain chain) throws IOException {
      mCallStart = SystemClock.elapsedRealtime();
      return chain.proceed(chain.request());
    }
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    // The timing interceptors are inserted into the chain's own interceptor list.
    List<Interceptor> interceptors = (List<Interceptor>) ReflectionUtils.getFieldValue(chain, ("interceptors"));
    if (interceptors == null) {
      throw new RuntimeException("bug!");
    }

    DnsInterceptor dnsInterceptor = new DnsInterceptor();
    BeforeConnectInterceptor beforeConnectInterceptor = new BeforeConnectInterceptor();
    AfterConnectInterceptor afterConnectInterceptor = new AfterConnectInterceptor();
    BeforeCallServerInterceptor beforeCallServerInterceptor = new BeforeCallServerInterceptor();

    // Each search starts again from 0 because earlier insertions shift positions. A missing target
    // leaves that phase without its interceptor.
    int index = -1;
    for (int i = 0; i < interceptors.size(); i++) {
      if (interceptors.get(i) instanceof RetryAndFollowUpInterceptor) {
        index = i;
        break;
      }
    }
    if (index != -1) {
      interceptors.add(index + 1, dnsInterceptor);
    }

    index = -1;
    for (int i = 0; i < interceptors.size(); i++) {
      if (interceptors.get(i) instanceof ConnectInterceptor) {
        index = i;
        break;
      }
    }
    if (index != -1) {
      // The after-interceptor is added first. For example, with ConnectInterceptor at 4, the
      // after-interceptor goes to 5; the before-interceptor then takes 4, pushing connect to 5 and
      // after to 6, so the order is before, connect, after.
      interceptors.add(index + 1, afterConnectInterceptor);
      interceptors.add(index, beforeConnectInterceptor);
    }

    index = -1;
    for (int i = 0; i < interceptors.size(); i++) {
      if (interceptors.get(i) instanceof CallServerInterceptor) {
        index = i;
        break;
      }
    }
    if (index != -1) {
      // Added at CallServerInterceptor's own index, so it runs directly before it.
      interceptors.add(index, beforeCallServerInterceptor);
    }

    Response response = chain.proceed(chain.request());

    // Taken once the rest of the chain has returned, so the request cost spans sending the request
    // and getting the response back, measured from mCallStart.
    long afterTime = SystemClock.elapsedRealtime();

    Request request = response.request();
    request = Utils.addHeader(request, KEY_DNS_TIME_START, dnsInterceptor.mLoggedDns.startTime);
    request = Utils.addHeader(request, KEY_DNS_TIME_COST, dnsInterceptor.mLoggedDns.durationMillis);

    request = Utils.addHeader(request, KEY_CONNECT_TIME_START, beforeConnectInterceptor.mConnectStart);
    // For example, a connect start of 1000 and a connect end of 1180 give a connect-time-cost of
    // 180.
    request = Utils.addHeader(request, KEY_CONNECT_TIME_COST,afterConnectInterceptor.mConnectEnd - beforeConnectInterceptor.mConnectStart);

    request = Utils.addHeader(request, KEY_REQUEST_TIME_START, beforeCallServerInterceptor.mCallStart);
    request = Utils.addHeader(request, KEY_REQUEST_TIME_COST, afterTime - beforeCallServerInterceptor.mCallStart);

    request = Utils.addHeader(request, KEY_RESPONSE_TIME_START, afterTime);

    // The timings travel on a rebuilt request attached to the response, not on the request that
    // was sent to the server.
    return response.newBuilder().request(request).build();
  }
}
