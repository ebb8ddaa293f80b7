/*
 * Builds the page description used in client logs from a host activity, falling back to the host's
 * current fragment whenever the host returns its default (0, an empty name, or null).
 * buildPageInfo gathers the type, sub-type, URL, params and name into one ClientPageMessage, and
 * getExtraInfo returns the page stat the same way. readRefererPackage and readElementPackage
 * decode protobuf-nano bytes carried in the host's intent extras. Nothing is cached, so each call
 * reads the host and fragment again.
 */
package com.dalrario.kwik.app.activity.log;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.protobuf.nano.MessageNano;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.util.StringUtils3;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;

import java.util.List;

public class PageInfoSource {
    /**
     * The only state; every value is read live from this activity or its current fragment.
     */
    private HostActivity host;

    public PageInfoSource(HostActivity host) {
        this.host = host;
    }

    /**
     * A host page type of 0 counts as unset, so the fragment's getPageSource() is used instead;
     * with no fragment, or one that is not a BaseFragment, the result stays 0.
     */
    int getPageType() {
        int type = host.getPageType();
        if (type == 0) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof BaseFragment) {
                type = ((BaseFragment) fragment).getPageSource();
            }
        }
        return type;
    }

    /**
     * A host sub-type of 0 is replaced by the fragment's getPageType(), following the same
     * fallback rule as getPageType().
     */
    int getSubPageType() {
        int subType = host.getSubPageType();
        if (subType == 0) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof BaseFragment) {
                subType = ((BaseFragment) fragment).getPageType();
            }
        }
        return subType;
    }

    String getUrl() {
        return StringUtils3.toStringOrEmpty(host.getUrl());
    }

    /**
     * Only an empty or null host name triggers the fragment lookup; a fragment that is not a
     * BaseFragment leaves the name as it was.
     */
    String getPageName() {
        String name = host.getPageName();
        if (TextUtils.isEmpty(name)) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof BaseFragment) {
                name = ((BaseFragment) fragment).getPageName();
            }
        }
        return StringUtils3.toStringOrEmpty(name);
    }

    /**
     * When neither the host nor a BaseFragment has params, the result is "" rather than null;
     * otherwise LogParams.toString() is the text written to the log.
     */
    String getPageParam() {
        LogParams params = host.getLogParams();
        if (params == null) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof BaseFragment) {
                params = ((BaseFragment) fragment).getLogInfo();
            }
        }
        return params != null ? params.toString() : "";
    }

    public ClientEvent.ClientPageMessage buildPageInfo() {
        ClientEvent.ClientPageMessage pkg = new ClientEvent.ClientPageMessage();
        pkg.pageType = getPageType();
        pkg.subPageType = getSubPageType();
        pkg.url = getUrl();
        pkg.params = getPageParam();
        pkg.pageName = getPageName();
        return pkg;
    }

    /**
     * Unlike the string getters this may return null, when neither the host nor the fragment
     * supplies a stat, so callers must handle null.
     */
    public ClientStat.ClientStat2 getExtraInfo() {
        ClientStat.ClientStat2 stat = host.getPageStat();
        if (stat == null) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof BaseFragment) {
                stat = ((BaseFragment) fragment).getPageParams();
            }
        }
        return stat;
    }

    ClientEvent.ClientPageMessage readRefererPackage() {
        final Intent intent = getHostIntent();
        // A missing extra leaves buffer null and the method returns null; bytes that fail to parse
        // are printed and also yield null, so callers never see the exception.
        byte[] buffer = intent.getByteArrayExtra("referer_url_package");

        ClientEvent.ClientPageMessage pkg = null;
        if (buffer != null) {
            try {
                pkg = MessageNano.mergeFrom(new ClientEvent.ClientPageMessage(), buffer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pkg;
    }

    ClientEvent.ElementPackage readElementPackage() {
        final Intent intent = getHostIntent();
        // Same handling as readRefererPackage, but for the element package stored under its own
        // extra key.
        byte[] buffer = intent.getByteArrayExtra("referer_element_package");

        ClientEvent.ElementPackage pkg = null;
        if (buffer != null) {
            try {
                pkg = MessageNano.mergeFrom(new ClientEvent.ElementPackage(), buffer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pkg;
    }

    /**
     * A SingleFragmentActivity picks its own fragment. Any other host uses the first fragment of its
     * support manager, or null when there is none.
     */
    protected Fragment getCurrentFragment() {
        if (host instanceof SingleFragmentActivity) {
            return ((SingleFragmentActivity) host).getFragment();
        } else {
            final List<Fragment> fragments = host.getSupportFragmentManager().getFragments();
            return fragments == null || fragments.isEmpty() ? null : fragments.get(0);
        }
    }


    private Intent getHostIntent() {
        return host.getIntent();
    }
}
