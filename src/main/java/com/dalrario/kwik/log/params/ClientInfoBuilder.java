/*
 * Mutable fluent builder for an ElementPackage: setters store fields and each build call copies
 * them into a new package, so one builder can be built repeatedly and later changes do not affect
 * packages already built.
 */
package com.dalrario.kwik.log.params;

import com.dalrario.util.StringUtils3;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;

public final class ClientInfoBuilder {
    private String carrier;
    private int count;
    private String extra;
    private double ratio;
    private int scene = 0;
    private int source = 0;
    private String title;
    /**
     * Type starts at 1, while scene and source start at 0.
     */
    private int type = 1;

    public ClientInfoBuilder setType(int i) {
        this.type = i;
        return this;
    }

    public ClientInfoBuilder setCount(int i) {
        this.count = i;
        return this;
    }

    public ClientInfoBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ClientInfoBuilder setRatio(double d) {
        this.ratio = d;
        return this;
    }

    public ClientInfoBuilder setSource(int i) {
        this.source = i;
        return this;
    }

    public ClientInfoBuilder setScene(int i) {
        this.scene = i;
        return this;
    }

    public ClientInfoBuilder setCarrier(String carrier) {
        this.carrier = carrier;
        return this;
    }

    public ClientInfoBuilder setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public ElementPackage build() {
        ElementPackage clientInfo = new ElementPackage();
        clientInfo.type = this.type;
        clientInfo.source = this.source;
        clientInfo.scene = this.scene;
        // Strings pass through StringUtils3.toStringOrEmpty rather than being copied directly.
        clientInfo.carrier = StringUtils3.toStringOrEmpty(this.carrier);
        clientInfo.title = StringUtils3.toStringOrEmpty(this.title);
        // Only positive count and ratio are written
        if (this.count > 0) {
            clientInfo.count = this.count;
        }
        if (this.ratio > 0.0d) {
            clientInfo.ratio = this.ratio;
        }
        clientInfo.extra = StringUtils3.toStringOrEmpty(this.extra);
        return clientInfo;
    }
}
