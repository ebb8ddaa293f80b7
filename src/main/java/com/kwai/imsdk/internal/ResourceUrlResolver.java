/*
 * Builds resource download URLs from rule templates held in a versioned JSON config.
 * loadCachedConfig applies the copy saved in SharedPreferences. updateConfig applies only a newer
 * config string and then saves it. getUrl uses the rule for the item's type, falling back to the
 * default rule and then the hard-coded rule. buildUrl fills in the resource id and size, and adds
 * a kpn query parameter to download URLs. knownHosts gathers every host the rules name.
 */
package com.kwai.imsdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kwai.chat.sdk.utils.PreferenceUtils;
import com.kwai.imsdk.internal.client.ClientRegistry;
import com.kwai.imsdk.internal.config.HardCodeResourceRule;
import com.kwai.imsdk.internal.config.ResourceConfig;
import com.kwai.imsdk.internal.config.ResourceRule;
import com.kwai.imsdk.internal.config.RulesData;
import com.kwai.imsdk.internal.k.StringWrapper;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.internal.util.Optional;
import com.kwai.imsdk.internal.util.ResourceIdUtils;
import com.kwai.imsdk.msg.BaseMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResourceUrlResolver {

    /**
     * Type-specific rules; the first whose mType equals the item's index wins.
     */
    private List<ResourceRule> rules;
    private ResourceRule defaultRule;
    // map[msgtyoe, list]
    private Map<Integer, List<ResourceRule>> backupRules;
    /**
     * Starts at 0, so updateConfig accepts any config whose version is at least 1.
     */
    private int configVersion = 0;
    private Gson gson = new Gson();
    private Context context;
    private SharedPreferences prefs;

    private boolean preferWebp = true;
    private ResourceRule hardCodeRule;
    /**
     * Hosts from all rule templates, guarded by this; rebuilt on each updateConfig, filled by
     * loadCachedConfig only while empty.
     */
    private List<String> knownHosts = new ArrayList<>();

    private static final String stagingResourceConfig = "staging_im_resource_config";
    private static final String releaseResourceConfig = "im_resource_config";
    private static final String stagingKey = "key_im_resource_config";


    public ResourceUrlResolver(Context context) {
        this.context = context;
        hardCodeRule = new HardCodeResourceRule();
        // A valid env selects the staging preference file, otherwise the release one, so the two
        // configs are saved apart.
        String resourceConfigName = KwaiIMManagerInternal.getDefault().isEnvValid()?stagingResourceConfig:releaseResourceConfig;
        prefs = PreferenceUtils.getSharedPreferences(context,resourceConfigName, Context.MODE_PRIVATE);
    }

    /**
     * Config
     *  |------default
     *         |------rules
     *
     */
    public void loadCachedConfig() {
        String configStr = prefs.getString(stagingKey, "");

        if(!configStr.isEmpty()){
            try{
                // The cached config is applied whatever its version, unlike updateConfig; a syntax
                // error leaves the previous rules.
                ResourceConfig config = gson.fromJson(configStr, ResourceConfig.class);
                applyConfig(config);
            }catch (JsonSyntaxException e){
                e.printStackTrace();
            }
        }
        //得到HostSet
        synchronized (this){
            if (knownHosts != null && knownHosts.isEmpty()) {
                knownHosts.addAll(collectHosts());
            }
        }
    }

    public void updateConfig(String configStr) {
        if (TextUtils.isEmpty(configStr)) {
            return;
        }
        try{
            ResourceConfig config = gson.fromJson(configStr, ResourceConfig.class);
            // A null config or one not newer than the current version is ignored. The string is
            // saved only after applyConfig returns, so one whose inner data fails to parse is
            // never saved.
            if (config != null && config.version > configVersion) {
                applyConfig(config);
                prefs.edit()
                        .putString(stagingKey, configStr)
                        .apply();
            }
        }
        catch (JsonSyntaxException e){
            e.printStackTrace();
        }catch (ClassCastException e){
            e.printStackTrace();
        }
        //得到HostSet
        synchronized (this) {
            // Hosts are collected again even when the config was rejected.
            knownHosts.clear();
            knownHosts.addAll(collectHosts());
        }
    }

    /**
     * Fallback order: the type's rule, its backup rules, then the default rule, all at original
     * size. With no type rule the first and last entries are the same string.
     */
    public List<String> getAllUrls(StringWrapper itemType) {
        List<String> result = new ArrayList<>();
        result.add(getUrl(itemType, null));
        result.addAll(getBackupUrls(itemType, null));
        result.add(getDefaultUrl(itemType, null));
        return result;
    }

    public String getUrl(StringWrapper itemType, Point point) {
        if (rules != null) {
            for (ResourceRule rule : rules) {
                if (rule.mType == itemType.getIndex()) {
                    return buildUrl(rule, itemType, point);
                }
            }
        }
        return getDefaultUrl(itemType, point);
    }

    private HashSet<String> collectHosts() {
        HashSet<String> hosts = new HashSet<>();
        addRuleHosts(hardCodeRule, hosts);
        addRuleHosts(defaultRule, hosts);
        if (rules != null) {
            for (ResourceRule rule : rules) {
                addRuleHosts(rule, hosts);
            }
        }
        if (backupRules != null) {
            for (List<ResourceRule> backupRuleList : backupRules.values()) {
                if (backupRuleList == null) {
                    continue;
                }
                for (ResourceRule rule : backupRuleList) {
                    addRuleHosts(rule, hosts);
                }
            }
        }
        return hosts;
    }

    private void addRuleHosts(ResourceRule rule, HashSet<String> hosts) {
        if (rule == null) {
            return;
        }
        addHost(rule.mUrl, hosts);
        addHost(rule.mWebpUrl, hosts);
        addHost(rule.mWebpScaleUrl, hosts);
    }

    private void addHost(String urlRule, HashSet<String> hosts) {
        Uri uri = Uri.parse(urlRule);
        String host = uri.getHost();
        if (host != null) {
            hosts.add(host);
        }
    }

    public int getConfigVersion() {
        return configVersion;
    }

    /**
     * Uses the backup list stored under the item's index, in list order, keeping only rules whose
     * own mType also matches.
     */
    private List<String> getBackupUrls(StringWrapper itemType, Point point) {
        if (backupRules == null || !backupRules.containsKey(itemType.getIndex())) {
            return Collections.emptyList();
        }

        List<ResourceRule> backupRuleList = backupRules.get(itemType.getIndex());
        if (backupRuleList == null || backupRuleList.isEmpty()) {
            return Collections.emptyList();
        }
        List<String> result = new ArrayList<>();
        for (ResourceRule rule : backupRuleList) {
            if (rule.mType != itemType.getIndex()) {
                continue;
            }
            result.add(buildUrl(rule, itemType, point));
        }
        return result;
    }

    private String getDefaultUrl(StringWrapper itemType, Point point) {
        // 1. try default rule.
        // 2. try hardcode rule.
        ResourceRule rule = null != defaultRule ? defaultRule : hardCodeRule;
        return buildUrl(rule, itemType, point);
    }

    /**
     * point selects the resized template and fills {w} and {h}, e.g. point (200,100) puts 200 and
     * 100 there; the resource id replaces {RESOURCE_ID}.
     */
    private String buildUrl(ResourceRule rule, StringWrapper itemType, Point point) {
        boolean isResized = null != point;
        // WebP templates are chosen only when the resource id supports them and preferWebp is set,
        // as it is by default.
        boolean useWebp = ResourceIdUtils.supportsWebp(itemType.getTargetId()) && preferWebp;
        String urlRule = rule.resolveUrl(useWebp, isResized);
        urlRule = urlRule.replace("{RESOURCE_ID}", itemType.getTargetId());

        if (isResized) {
            urlRule = urlRule.replace("{w}", String.valueOf(point.x));
            urlRule = urlRule.replace("{h}", String.valueOf(point.y));
        }

        urlRule = appendKpn(urlRule);


        return urlRule;
    }

    /**
     * Copies scheme, authority, path and each query name with its first value, then adds kpn set
     * to the device id. The fragment is not copied. Any exception returns the input unchanged.
     */
    private String appendKpn(String urlRule) {
        // we only append kpn to resource url.
        if (null == urlRule || !urlRule.contains("download?resourceId=")) {
            return urlRule;
        }
        String result = urlRule;
        try{
            Uri uri = Uri.parse(urlRule);
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(uri.getScheme());
            builder.encodedAuthority(uri.getAuthority());
            builder.path(uri.getPath());

            Set<String> queryNames = uri.getQueryParameterNames();
            if (!CollectionUtils.isEmpty(queryNames)) {
                for (String name : queryNames) {
                    builder.appendQueryParameter(name, uri.getQueryParameter(name));
                }
            }
            builder.appendQueryParameter("kpn", KwaiIMManagerInternal.getDefault().getDeviceDid());


            result = builder.toString();
        }catch (Exception e){

        }


        return result;
    }

    /**
     * 应用下发config 设置成员变量
     * @param config
     */
    private void applyConfig(ResourceConfig config) {
        // mData is itself a JSON string, parsed before any field changes, so a syntax error keeps
        // the old rules and version. A null result clears the default, type and backup rules.
        RulesData rulesData = gson.fromJson(config.mData, RulesData.class);
        configVersion = config.version;
        defaultRule = rulesData != null ? rulesData.mDefaultRule : null;
        rules = rulesData != null ? rulesData.mRules : null;
        backupRules = rulesData != null ? rulesData.mBackupRules : null;
    }

    public static boolean isLocalPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.startsWith("/") || path.startsWith(File.separator) ||
                "file".equalsIgnoreCase(Uri.parse(path).getScheme());
    }

    String getMessageUrl(BaseMessage message) {
        if (TextUtils.isEmpty(message.getMsgTypeName())) {
            return "";
        } else {
            return ResourceUrlResolver.getStringResource(context, message.getMsgTypeName());
        }
    }

    public static String getStringResource(Context context, String name) {
        // A name with no string resource makes getIdentifier return 0, and getString then throws
        // Resources.NotFoundException.
        return context.getResources().getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    /**
     * Uses the client config's fileResourceHost, or the environment's API host when that is null;
     * getSecondaryHost does the same with the upload domain.
     */
    public static String getPrimaryHost() {
        return Optional.fromNullable(ClientRegistry.getClientConfig().fileResourceHost).or(getApiHost());
    }

    public static String getSecondaryHost() {
        return Optional.fromNullable(ClientRegistry.getClientConfig().ktpUploadDomain).or(getApiHost());
    }

    /**
     * A valid environment picks the test host, matching the staging preference file chosen by the
     * constructor.
     */
    private static String getApiHost() {
        return KwaiIMManagerInternal.getDefault().isEnvValid() ? "http://im-test.example"  : "https://im-resource.example";
    }
}
