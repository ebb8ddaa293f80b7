/*
 * Supplies the shared request decoration for the Retrofit layer: fixed headers, a set of common
 * query parameters, security parameters that depend on login state, and the request signature and
 * salted MD5 digest. RetrofitProvider builds one instance per OkHttp client and hands it to both
 * the params and header interceptors, so all these outputs come from the same object. Each map is
 * rebuilt on every call, so values such as location, network type and login state reflect the
 * moment the request is decorated.
 */
package com.dalrario.kwik.retrofit;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.ErrorReporterHolder;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.map.MapLocation;
import com.dalrario.kwik.module.impl.map.MapModuleBridge;
import com.dalrario.kwik.util.CPU;
import com.dalrario.retrofit.RetrofitConfig;
import com.dalrario.util.LocaleUtils;
import com.dalrario.util.NetworkUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

public class CommonParamsProvider implements RetrofitConfig.ParamsProvider {
  @Override
  public Map<String, String> commonHeaders() {
    Map<String, String> headers = new ArrayMap<>();
    headers.put("User-Agent", AppConfig.getEncodedUserAgent());
    headers.put("Accept-Language", LocaleUtils.getLanguageTag());
    // Milliseconds since boot, so two requests built within the same millisecond carry the same
    // value.
    headers.put("X-REQUESTID", String.valueOf(SystemClock.elapsedRealtime()));
    headers.put("Connection", "keep-alive");
    return headers;
  }

  @Override
  public Map<String, String> commonParams() {
    Map<String, String> params = new ArrayMap<>();

    MapLocation location = ModuleLoader.getModule(MapModuleBridge.class).getLocation();
    // Without a location fix both coordinates are sent as the string "0" rather than left out, so
    // the lat and lon keys are present on every request.
    if (location != null) {
      params.put("lat", location.getLatitudeText());
      params.put("lon", location.getLongitudeText());
    } else {
      params.put("lat", "0");
      params.put("lon", "0");
    }

    params.put("ud", Me.current().getUid());
    params.put("sys", AppConfig.getPlatformTag());
    params.put("c", AppConfig.getChannel());
    params.put("did", AppConfig.getDid());
    params.put("appver", "2.8.1.1000634");
    params.put("appLanguage", ErrorReporterHolder.getReporter().getAppName());
    params.put("net", NetworkUtils.getNetworkType());
    params.put("mod", AppConfig.getEncodedDeviceModel());
    params.put("language", LocaleUtils.getLanguageTag());
    params.put("country_code", ErrorReporterHolder.getReporter().getSessionId());
    params.put("iuid", "");
    return params;
  }

  @Override
  public Map<String, String> securityParams() {
    Map<String, String> params = new ArrayMap<>();
    params.put("os", "android");
    params.put("client_key", AppConfig.getBuildHash());
    // The token and salt entries are added only for a logged-in user; signed-out requests carry
    // just the two fixed entries.
    if (Me.current().isLoggedIn()) {
      params.put("kwaigo.api_st", Me.current().getApiSt());
      params.put("kwaigo.api_client_salt", Me.current().getApiClientSalt());
    }

    return params;
  }

  // Joins the sorted key=value pairs of both maps and signs the result.
  @Override
  public String sign(Map<String, String> params, Map<String, String> commonParams) {
    // Each entry becomes "key=value" with a null value written as nothing after the equals sign,
    // e.g. params {b=2, x=null} and common {a=1} give "a=1", "b=2", "x=" after sorting, joined as
    // "a=1b=2x=". A key present in both maps contributes two strings.
    List<String> strings = new ArrayList<>();
    for (Map.Entry<String, String> entry : params.entrySet()) {
      strings.add(new StringBuilder()
          .append(entry.getKey())
          .append("=")
          .append(null != entry.getValue() ? entry.getValue() : "")
          .toString());
    }

    for (Map.Entry<String, String> entry : commonParams.entrySet()) {
      strings.add(new StringBuilder()
          .append(entry.getKey())
          .append("=")
          .append(null != entry.getValue() ? entry.getValue() : "")
          .toString());
    }

    try {
      // Sorting makes the signed text independent of map iteration order, so the same set of
      // parameters yields the same text however each map was filled.
      Collections.sort(strings);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Pairs are joined with no separator and encoded as UTF-8 before signing.
    return CPU.computeSign(
        Activities.getContext(),
        TextUtils.join("", strings).getBytes(StandardCharsets.UTF_8),
        Build.VERSION.SDK_INT
    );
  }

  @Override
  public String md5(String data, String salt) {
    // The salt is appended after the data, e.g. data "ab" with salt "c" hashes "abc", and the
    // digest comes back as 32 lowercase hex characters.
    StringBuilder sb = new StringBuilder(data);
    sb.append(salt);
    return DigestUtils.md5Hex(sb.toString());
  }
}
