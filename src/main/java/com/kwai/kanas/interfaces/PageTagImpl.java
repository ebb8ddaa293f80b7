package com.kwai.kanas.interfaces;

import java.util.UUID;

/**
 * The value class behind PageTag.builder(): holds what the builder was given.
 */
final class PageTagImpl extends PageTag {
    private final String pageName;
    private final String pageIdentity;
    private final Integer activityHash;

    private PageTagImpl(Builder builder) {
        this.pageName = builder.pageName;
        this.pageIdentity = builder.pageIdentity;
        this.activityHash = builder.activityHash;
    }

    @Override
    public String pageName() {
        return pageName;
    }

    @Override
    public String pageIdentity() {
        return pageIdentity;
    }

    @Override
    public Integer activityHash() {
        return activityHash;
    }

    @Override
    public PageTag.Builder toBuilder() {
        Builder builder = new Builder();
        builder.pageName = pageName;
        builder.pageIdentity = pageIdentity;
        builder.activityHash = activityHash;
        return builder;
    }

    static final class Builder extends PageTag.Builder {
        private String pageName;
        private String pageIdentity;
        private Integer activityHash;

        @Override
        public PageTag.Builder pageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        @Override
        public PageTag.Builder pageIdentity(String pageIdentity) {
            this.pageIdentity = pageIdentity;
            return this;
        }

        @Override
        PageTag.Builder setActivityHash(Integer activityHash) {
            this.activityHash = activityHash;
            return this;
        }

        @Override
        String getPageIdentity() {
            return pageIdentity;
        }

        @Override
        String getDefaultPageIdentity() {
            return UUID.randomUUID().toString();
        }

        @Override
        PageTag buildPageTag() {
            return new PageTagImpl(this);
        }
    }
}
