/*
 * Holds one resolved playback URL with its host, its IP entry, whether it came from cache, the URL
 * it was derived from and the rate item behind it. Identity rests on url alone, so two instances
 * that differ only in host, IP or origin still collide as keys in sets and maps.
 */
package com.dalrario.kwik.cache.host;

import com.dalrario.httpdns.IpEntry;
import com.dalrario.kwik.model.RateUrlItem;

public class ResolvedUrl {
    public String host;
    public String url;
    public IpEntry ip;
    public boolean fromCache;
    public String originUrl;
    public RateUrlItem rateUrlItem;

    /**
     * Only url contributes, matching equals; a null url contributes 0.
     */
    @Override
    public int hashCode() {
        int hashCode = 31;
        // The compound add gives 31 + 31*31 + h, so the result is 992 plus the url's hash. A null
        // url gives exactly 992.
        hashCode += hashCode * 31 + (this.url == null ? 0 : this.url.hashCode());
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResolvedUrl)) {
            return false;
        }
        ResolvedUrl resolvedUrl = (ResolvedUrl) obj;
        // A null url is equal only to another instance whose url is also null.
        if (this.url != null) {
            return this.url.equals(resolvedUrl.url);
        }
        return resolvedUrl.url == null;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{host: ").append(this.host).append(", url: ").append(this.url).append(", ip: ").append(this.ip).append(", origin url: ").append(this.originUrl).append("}");
        return stringBuilder.toString();
    }
}
