/*
 * Runs network diagnostics in native code. A caller fills a DiagnosticsConfig with public, private
 * and traceroute host lists plus timing limits, and resolve hands it to the native side. The
 * native side returns a DiagnosticResult that holds per-host DNS and ping records and per-host
 * traceroute records with their hop nodes. The nested result types are plain public data holders.
 * Constructing an instance makes sure Godzilla is initialized before any native call.
 */
package com.kuaishou.godzilla.diagnostics;

import com.kuaishou.godzilla.Godzilla;

import java.util.ArrayList;
import java.util.List;

public class NetworkDiagnostics {

  public static class DiagnosticsHostInfo {
    /**
     * -1 is the TIMEOUT marker for the duration fields.
     */
    public static final long TIMEOUT = -1;

    public String host;
    public String ip;
    public boolean needDnsResolve = false;
    /**
     * These -1 defaults are always overwritten, because the only constructor assigns every field.
     */
    public long dnsResolveDurationMs = TIMEOUT;
    public long pingDurationMs = TIMEOUT;
    public int ttl = -1;

    public DiagnosticsHostInfo(String host, String ip, boolean needDnsResolve, long dnsResolveDurationMs, long pingDurationMs, int ttl) {
      this.host = host;
      this.ip = ip;
      this.needDnsResolve = needDnsResolve;
      this.dnsResolveDurationMs = dnsResolveDurationMs;
      this.pingDurationMs = pingDurationMs;
      this.ttl = ttl;
    }
    @Override
    public String toString() {
      return "(host: " + host + ", ip: " + ip + ", pingDurationMs: " + pingDurationMs + "ms, dnsResolveDurationMs: " + dnsResolveDurationMs + "ms, needDnsResolve: " + needDnsResolve + ", ttl: " + ttl + ")";
    }
  }

  public static class TracerouteInfo {
    public static final long TIMEOUT = -1;

    public String host;
    public String ip;
    public boolean resolved;
    public boolean needDnsResolve;
    public long dnsResolveDurationMs;
    public long durationMs;
    /**
     * Each hop of the trace is a DiagnosticsHostInfo, printed by toString through List.toString.
     */
    public List<DiagnosticsHostInfo> nodes;

    public TracerouteInfo(String host, String ip, boolean resolved, boolean needDnsResolve, long dnsResolveDurationMs, long durationMs, List<NetworkDiagnostics.DiagnosticsHostInfo> nodes) {
      this.host = host;
      this.ip = ip;
      this.resolved = resolved;
      this.needDnsResolve = needDnsResolve;
      this.dnsResolveDurationMs = dnsResolveDurationMs;
      this.durationMs = durationMs;
      this.nodes = nodes;
    }
    @Override
    public String toString() {
      return  "(host: " + host + ", ip: " + ip + ", duration: " + durationMs + "ms, dnsResolveDurationMs: " + dnsResolveDurationMs + "ms, needDnsResolve: " + needDnsResolve + ", resolved: " + resolved + ", nodes: " + nodes;
    }
  }

  public static class DiagnosticResult {
    public List<DiagnosticsHostInfo> publicHostResults;
    public List<DiagnosticsHostInfo> privateHostResults;
    public List<TracerouteInfo> tracerouteHostResults;

    public DiagnosticResult(List<DiagnosticsHostInfo> publicHostResults,
                            List<DiagnosticsHostInfo> privateHostResults,
                            List<TracerouteInfo> tracerouteHostResults) {
      this.publicHostResults = publicHostResults;
      this.privateHostResults = privateHostResults;
      this.tracerouteHostResults = tracerouteHostResults;
    }

    @Override
    public String toString() {
      // All three lists must be non-null, since the loops dereference them. Empty lists print an
      // empty bracket pair. Each entry is prefixed with its host and followed by ",\n\t", so the
      // last entry also ends with a comma.
      StringBuilder result = new StringBuilder();
      result.append("DiagnosticResult: {\n");
      result.append("publicHostResults : [\n\t");
      for (DiagnosticsHostInfo info : this.publicHostResults) {
        result.append(info.host + " : " + info.toString() + ",\n\t");
      }
      result.append("]\n");
      result.append("privateHostResults : [\n\t");
      for (DiagnosticsHostInfo info : this.privateHostResults) {
        result.append(info.host + " : " + info.toString() + ",\n\t");
      }
      result.append("]\n");
      result.append("tracerouteHostResults : [\n\t");
      for (TracerouteInfo info : this.tracerouteHostResults) {
        result.append(info.host + " : " + info.toString() + ",\n\t");
      }
      result.append("]\n");
      result.append("}");
      return result.toString();
    }
  }

  public static class DiagnosticsConfig {
    /**
     * The host lists start empty, so callers can add to them without creating them first.
     */
    public List<String> publicHostList = new ArrayList<>();
    public List<String> privateHostList = new ArrayList<>();
    public List<String> tracerouteHostList = new ArrayList<>();
    /**
     * The numeric settings have no explicit defaults and stay 0 unless the caller sets them.
     */
    public int tracerouteHopCount;
    public long pingTimeoutMs;
    public long tracerouteIntervalMs;
    public long tracerouteHopTimeoutMs;
    public int tracerouteRetryPerHop;
  }

  public NetworkDiagnostics() {
    if (!Godzilla.isInitialized()) {
      Godzilla.initialize(null);
    }
  }

  public DiagnosticResult resolve(DiagnosticsConfig config) {
    // A null config returns null without reaching native code.
    if (config == null) {
      return null;
    }
    return nativeResolve(config);
  }

  private native DiagnosticResult nativeResolve(DiagnosticsConfig config);
}
