/*
 * Fluent base for log builders that gathers an element package and a page message for one log
 * event, each from an object set directly or from fields staged on a ClientInfoBuilder or
 * ContentInfoBuilder. The getters resolve in order: an object passed to setClientInfo or
 * setContentInfo wins; otherwise the builder's output is used if it carries meaningful fields;
 * otherwise the LogManager's current element or page is returned. The default getters fall back to
 * the LogManager's referrer values instead.
 */
package com.dalrario.kwik.log.builder;

import android.text.TextUtils;

import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.params.ClientInfoBuilder;
import com.dalrario.kwik.log.params.ContentInfoBuilder;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;

/**
 * T is the concrete subclass, so every setter casts this to T unchecked and chains keep the
 * subclass type.
 */
public abstract class BaseLogBuilder<T extends BaseLogBuilder> {
    private ElementPackage clientInfo;
    private ClientPageMessage contentInfo;
    /**
     * Accumulates setClient* values; read only by getClientInfo and only when no ElementPackage
     * was set directly.
     */
    protected ClientInfoBuilder clientBuilder = new ClientInfoBuilder();
    protected ContentInfoBuilder contentBuilder = new ContentInfoBuilder();
    private ElementPackage defaultClientInfo;
    private ClientPageMessage defaultContentInfo;
    private ClientStat2 sdkInfo;

    public T setContentPlatform(int i) {
        this.contentBuilder.setPlatform(i);
        return (T) this;
    }

    public T setContentKind(int i) {
        this.contentBuilder.setKind(i);
        return (T) this;
    }

    public T setContentName(String name) {
        this.contentBuilder.setName(name);
        return (T) this;
    }

    public T setContentBrand(String brand) {
        this.contentBuilder.setBrand(brand);
        return (T) this;
    }

    public T setContentModel(String model) {
        this.contentBuilder.setModel(model);
        return (T) this;
    }

    /**
     * A message set here replaces all setContent* values, which are then ignored by
     * getContentInfo.
     */
    public T setContentInfo(ClientPageMessage contentInfo) {
        this.contentInfo = contentInfo;
        return (T) this;
    }

    public ClientPageMessage getContentInfo() {
        if (this.contentInfo != null) {
            return this.contentInfo;
        }
        ClientPageMessage build = this.contentBuilder.build();
        // A nonzero kind is the only sign that content setters were used; e.g. calling just
        // setContentName("a") leaves kind 0, so the name is dropped and the current page info is
        // returned.
        return build.kind != 0 ? build : LogManager.getInstance().getCurrentPageInfo();
    }

    public T setClientType(int i) {
        this.clientBuilder.setType(i);
        return (T) this;
    }

    public T setClientCount(int i) {
        this.clientBuilder.setCount(i);
        return (T) this;
    }

    public T setClientTitle(String title) {
        this.clientBuilder.setTitle(title);
        return (T) this;
    }

    public T setClientRatio(double d) {
        this.clientBuilder.setRatio(d);
        return (T) this;
    }

    /**
     * Scene still counts in getClientInfo's emptiness test, so a nonzero scene alone keeps the
     * built package.
     */
    @Deprecated
    public T setClientScene(int i) {
        this.clientBuilder.setScene(i);
        return (T) this;
    }

    public T setClientSource(int i) {
        this.clientBuilder.setSource(i);
        return (T) this;
    }

    public T setClientCarrier(String carrier) {
        this.clientBuilder.setCarrier(carrier);
        return (T) this;
    }

    public T setClientExtra(String extra) {
        this.clientBuilder.setExtra(extra);
        return (T) this;
    }

    public T setClientInfo(ElementPackage clientInfo) {
        this.clientInfo = clientInfo;
        return (T) this;
    }

    public ElementPackage getClientInfo() {
        if (this.clientInfo != null) {
            return this.clientInfo;
        }
        ElementPackage build = this.clientBuilder.build();
        // Type, count, ratio and source are not checked here, so setClientCount(5) alone still
        // yields the current element; TextUtils.isEmpty treats null and "" alike.
        return (TextUtils.isEmpty(build.title) && TextUtils.isEmpty(build.extra) && build.scene == 0 && TextUtils.isEmpty(build.carrier)) ? LogManager.getInstance().getCurrentElement() : build;
    }

    public T setSdkInfo(ClientStat2 sdkInfo) {
        this.sdkInfo = sdkInfo;
        return (T) this;
    }

    public ClientStat2 getSdkInfo() {
        // No fallback: returns null until setSdkInfo is called.
        return this.sdkInfo;
    }

    public ClientPageMessage getDefaultContentInfo() {
        if (this.defaultContentInfo != null) {
            return this.defaultContentInfo;
        }
        // Falls back to the referrer page rather than the current one used by getContentInfo.
        return LogManager.getInstance().getReferrerPageInfo();
    }

    public ElementPackage getDefaultClientInfo() {
        if (this.defaultClientInfo != null) {
            return this.defaultClientInfo;
        }
        return LogManager.getInstance().getReferrerElement();
    }
}
