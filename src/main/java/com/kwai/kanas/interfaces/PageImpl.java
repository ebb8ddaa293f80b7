package com.kwai.kanas.interfaces;

import java.util.UUID;

/**
 * The value class behind Page.builder(): holds what the builder was given.
 */
final class PageImpl extends Page {
    private final String name;
    private final String params;
    private final String identity;
    private final String details;
    private final Long createDuration;
    private final Integer actionType;
    private final Integer status;
    private final int pageType;

    private PageImpl(Builder builder) {
        this.name = builder.name;
        this.params = builder.params;
        this.identity = builder.identity;
        this.details = builder.details;
        this.createDuration = builder.createDuration;
        this.actionType = builder.actionType;
        this.status = builder.status;
        this.pageType = builder.pageType;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String params() {
        return params;
    }

    @Override
    public String identity() {
        return identity;
    }

    @Override
    public String details() {
        return details;
    }

    @Override
    public Long createDuration() {
        return createDuration;
    }

    @Override
    public Integer actionType() {
        return actionType;
    }

    @Override
    public Integer status() {
        return status;
    }

    @Override
    public int pageType() {
        return pageType;
    }

    @Override
    public Page.Builder toBuilder() {
        Builder builder = new Builder();
        builder.name = name;
        builder.params = params;
        builder.identity = identity;
        builder.details = details;
        builder.createDuration = createDuration;
        builder.actionType = actionType;
        builder.status = status;
        builder.pageType = pageType;
        return builder;
    }

    static final class Builder extends Page.Builder {
        private String name;
        private String params;
        private String identity;
        private String details;
        private Long createDuration;
        private Integer actionType;
        private Integer status;
        private int pageType;

        @Override
        public Page.Builder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public Page.Builder params(String params) {
            this.params = params;
            return this;
        }

        @Override
        public Page.Builder identity(String identity) {
            this.identity = identity;
            return this;
        }

        @Override
        public Page.Builder details(String details) {
            this.details = details;
            return this;
        }

        @Override
        public Page.Builder createDuration(Long createDuration) {
            this.createDuration = createDuration;
            return this;
        }

        @Override
        public Page.Builder actionType(Integer actionType) {
            this.actionType = actionType;
            return this;
        }

        @Override
        public Page.Builder status(Integer status) {
            this.status = status;
            return this;
        }

        @Override
        public Page.Builder pageType(int pageType) {
            this.pageType = pageType;
            return this;
        }

        @Override
        String getIdentity() {
            return identity;
        }

        @Override
        String getDefaultIdentity() {
            return UUID.randomUUID().toString();
        }

        @Override
        Page buildPage() {
            return new PageImpl(this);
        }
    }
}
