/*
 * Mutable fluent builder for a ClientPageMessage, with each build call copying the stored
 * platform, kind and strings into a new message.
 */
package com.dalrario.kwik.log.params;

import com.dalrario.util.StringUtils3;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;

public final class ContentInfoBuilder {
    private int platform = 0;
    /**
     * Stays 0 unless setKind is called, and BaseLogBuilder.getContentInfo treats a built kind of 0
     * as no content set.
     */
    private int kind = 0;
    private String name;
    private String brand;
    private String model;
    private String version;

    public ContentInfoBuilder setPlatform(int i) {
        this.platform = i;
        return this;
    }

    public ContentInfoBuilder setKind(int i) {
        this.kind = i;
        return this;
    }

    public ContentInfoBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public ContentInfoBuilder setBrand(String brand) {
        this.brand = brand;
        return this;
    }

    public ContentInfoBuilder setModel(String model) {
        this.model = model;
        return this;
    }

    /**
     * A new message each call, so later setter calls do not change messages already returned.
     */
    public ClientPageMessage build() {
        ClientPageMessage contentInfo = new ClientPageMessage();
        contentInfo.platform = this.platform;
        contentInfo.kind = this.kind;
        contentInfo.name = StringUtils3.toStringOrEmpty(this.name);
        contentInfo.brand = StringUtils3.toStringOrEmpty(this.brand);
        contentInfo.model = StringUtils3.toStringOrEmpty(this.model);
        contentInfo.version = StringUtils3.toStringOrEmpty(this.version);
        return contentInfo;
    }
}
