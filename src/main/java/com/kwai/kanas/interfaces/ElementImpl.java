package com.kwai.kanas.interfaces;

/**
 * The value class behind Element.builder(): holds what the builder was given.
 */
final class ElementImpl extends Element {
    private final String action;
    private final String details;
    private final String params;
    private final boolean realtime;

    private ElementImpl(Builder builder) {
        this.action = builder.action;
        this.details = builder.details;
        this.params = builder.params;
        this.realtime = builder.realtime;
    }

    @Override
    public String action() {
        return action;
    }

    @Override
    public String details() {
        return details;
    }

    @Override
    public String params() {
        return params;
    }

    @Override
    public boolean realtime() {
        return realtime;
    }

    @Override
    public Element.Builder toBuilder() {
        Builder builder = new Builder();
        builder.action = action;
        builder.details = details;
        builder.params = params;
        builder.realtime = realtime;
        return builder;
    }

    static final class Builder extends Element.Builder {
        private String action;
        private String details;
        private String params;
        private boolean realtime;

        @Override
        public Element.Builder action(String action) {
            this.action = action;
            return this;
        }

        @Override
        public Element.Builder details(String details) {
            this.details = details;
            return this;
        }

        @Override
        public Element.Builder params(String params) {
            this.params = params;
            return this;
        }

        @Override
        public Element.Builder realtime(boolean realtime) {
            this.realtime = realtime;
            return this;
        }


        @Override
        Element buildElement() {
            return new ElementImpl(this);
        }
    }
}
