/*
 * Decides which page hosts are trusted, which bridge APIs they may call and which hosts get
 * cookies, from the server domain config combined with the global config. The cookie hosts and the
 * per-domain API rule map are built once, lazily, and fall back to the degrade lists when empty.
 * matchUrl, reached through isUrlTrusted, stores which domain or pattern matched, and isApiAllowed
 * answers from that stored match, so it must follow the trust check for the same page.
 */
package com.kwai.yoda.hybrid;

import com.kwai.middleware.azeroth.utils.CharSequenceUtils;
import com.kwai.middleware.azeroth.utils.UrlUtils;
import com.kwai.yoda.Yoda;
import com.kwai.yoda.YodaBridge;
import com.kwai.yoda.model.AppConfigParams;
import com.kwai.yoda.util.LogUtil;
import com.kwai.yoda.util.NetworkUtil;
import com.kwai.yoda.util.UrlPatterns;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HybridSecurityPolicyChecker implements HybridPolicy {
    /**
     * Built once on first use; config changes after that don't reach these fields.
     */
    private volatile Set<String> cookieHosts;
    private volatile Map<String, List<String>> jsBridgeApiMap;

    /**
     * Result of the latest matchUrl call, read by isApiAllowed; at most one of the two is set.
     */
    private String matchedUrl;
    private String matchedHost;

    private final Object cookieLock = new Object();
    private final Object apiLock = new Object();

    @Override
    public boolean isCookieAllowed(String url) {
        String host = UrlUtils.getHost(url);
        return NetworkUtil.matchesHost(getCookieHosts(), host);
    }

    protected Collection<String> getCookieHosts() {
        if (this.cookieHosts == null) {
            synchronized (cookieLock) {
                if (this.cookieHosts == null) {
                    cookieHosts = new HashSet<>();

                    // The result is the union of server-injected cookie hosts and global config
                    // hosts.
                    AppConfigParams params = YodaBridge.sAppConfigParams;
                    if (params != null && params.mDomainInfo != null && params.mDomainInfo.mInjectCookies != null) {
                        cookieHosts.addAll(params.mDomainInfo.mInjectCookies);
                    }

                    Collection<String> configCookiesHost = Yoda.get().getConfig().getGlobalCookieHosts().get();
                    if (configCookiesHost != null) {
                        cookieHosts.addAll(configCookiesHost);
                    }
                }
            }
        }

        // An empty union falls back to the degrade hosts on each call without being stored.
        if (cookieHosts.isEmpty()) {
            return Yoda.get().getConfig().getDegradeCookieHosts();
        }
        return cookieHosts;
    }

    @Override
    public boolean isUrlTrusted(String url) {
        return matchUrl(url);
    }

    public synchronized boolean matchUrl(String url) {
        // Cleared first so a failed match leaves no grant from an earlier URL.
        matchedUrl = null;
        matchedHost = null;

        if (CharSequenceUtils.isEmpty(url)) {
            return false;
        }

        String currentHost = null;
        try {
            currentHost = UrlUtils.getHost(url);
        } catch (Exception e) {
            LogUtil.e("HybridSecurityPolicyChecker", e.getMessage());
        }

        if (CharSequenceUtils.isEmpty(currentHost)) {
            return false;
        }

        // The else branch runs only if this returns null, which needs an empty built map and a
        // null degrade map.
        Map<String, List<String>> api = getJsBridgeApiMap();
        if (api != null) {
            for (String domain : api.keySet()) {
                if (CharSequenceUtils.isEmpty(domain)) {
                    continue;
                }
                // Matches by suffix or exact host; keys are visited in HashMap order, so if two
                // domains match, which one is stored is not fixed.
                if (currentHost.endsWith(UrlPatterns.toSuffix(domain)) || currentHost.equals(domain)) {
                    matchedHost = domain;
                    return true;
                }
            }
        } else {
            // A HOST_PATTERN match sets matchedUrl, which grants every API in isApiAllowed.
            Matcher matcher = UrlPatterns.HOST_PATTERN.matcher(currentHost);
            boolean mSchemeMatch = matcher.find();

            if (mSchemeMatch) {
                matchedUrl = currentHost;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isApiAllowed(String namespace, String method) {
        Map<String, List<String>> api = getJsBridgeApiMap();
        //  只要匹配到URL那么全部允许访问
        if (!CharSequenceUtils.isEmpty(matchedUrl)) {
            return true;
        }

        // Without a URL match, the matched domain must still be a key of the current map; its
        // rules are regular expressions applied with find, so rule 'ui' allows 'ui.toast' and also
        // 'myui.x', and an empty rule list denies everything.
        if (!CharSequenceUtils.isEmpty(matchedHost) && (api != null && api.containsKey(matchedHost))) {
            List<String> rules = api.get(matchedHost);
            if (rules == null || rules.size() == 0) {
                return false;
            }

            String name = namespace + "." + method;
            for (String rule : rules) {
                // A rule that is not a valid regular expression makes Pattern.compile throw out of
                // this method.
                Matcher matcher = Pattern.compile(rule).matcher(name);
                if (matcher.find()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @SuppressWarnings({"unchecked"})
    protected Map<String, List<String>> getJsBridgeApiMap() {
        if (jsBridgeApiMap == null) {
            synchronized (apiLock) {
                if (jsBridgeApiMap == null) {
                    jsBridgeApiMap = new HashMap<>();

                    AppConfigParams params = HybridManager.getInstance().getAppConfig();
                    if (params != null && params.mDomainInfo != null
                            && params.mDomainInfo.mJsBridgeApiMap != null) {
                        jsBridgeApiMap.putAll(params.mDomainInfo.mJsBridgeApiMap);
                    }

                    // Global config entries are added last, so they replace server rules for the
                    // same domain.
                    Map<String, List<String>> configApiMap = Yoda.get().getConfig().getGlobalJsBridgeApiMap().get();
                    if (configApiMap != null) {
                        jsBridgeApiMap.putAll(configApiMap);
                    }
                }
            }
        }

        if (jsBridgeApiMap.isEmpty()) {
            return Yoda.get().getConfig().getDegradeJsBridgeApiMap();
        }
        return jsBridgeApiMap;
    }
}
