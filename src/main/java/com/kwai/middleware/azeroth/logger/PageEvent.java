/*
 * Immutable value holding one page event. CommonParams, page name and identity are required, while
 * params, details, action type, status, page type and creation duration may be null. Only the
 * nested Builder can create it, and its doBuild reports every missing required field at once.
 * equals accepts any AbstractPageEvent and compares field by field through its getters, and
 * hashCode combines the same fields in the same order so equal objects hash alike.
 */
package com.kwai.middleware.azeroth.logger;

final class PageEvent extends AbstractPageEvent {

    private final CommonParams commonParams;

    private final String pageName;

    private final String identity;

    private final String params;

    private final String details;

    private final String actionType;

    private final String status;

    private final String pageType;

    /**
     * Boxed so an unset duration stays null rather than 0; equals and hashCode treat null as
     * distinct from 0.
     */
    private final Long createDuration;

    /**
     * Private so instances come only from Builder.doBuild, which has already rejected null
     * required fields.
     */
    private PageEvent(
            final CommonParams commonParams,
            final String name,
            final String identity,
            final String params,
            final String details,
            final String actionType,
            final String status,
            final String pageType,
            final Long createDuration) {
        this.commonParams = commonParams;
        this.pageName = name;
        this.identity = identity;
        this.params = params;
        this.details = details;
        this.actionType = actionType;
        this.status = status;
        this.pageType = pageType;
        this.createDuration = createDuration;
    }


    @Override
    public CommonParams getCommonParams() {
        return commonParams;
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public String getIdentity() {
        return identity;
    }

    @Override
    public String getParams() {
        return params;
    }

    @Override
    public String getDetails() {
        return details;
    }

    @Override
    public String getActionType() {
        return actionType;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public String getPageType() {
        return pageType;
    }

    @Override
    public Long getCreateDuration() {
        return createDuration;
    }

    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Labels the object "Page" and the page name as "name", so log output does not match the
        // field names exactly.
        sb.append("Page");
        sb.append("{");
        sb.append("commonParams=").append(commonParams);
        sb.append(", name=").append(pageName);
        sb.append(", identity=").append(identity);
        sb.append(", params=").append(params);
        sb.append(", details=").append(details);
        sb.append(", actionType=").append(actionType);
        sb.append(", status=").append(status);
        sb.append(", pageType=").append(pageType);
        sb.append(", createDuration=").append(createDuration);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Using the abstract type lets a PageEvent equal another AbstractPageEvent implementation
        // with the same getter values.
        if (obj instanceof AbstractPageEvent) {
            AbstractPageEvent that = (AbstractPageEvent) obj;
            // The first three fields are dereferenced directly because doBuild guarantees they are
            // non-null; the rest use a null-safe comparison in which null equals only null.
            return (this.commonParams.equals(that.getCommonParams()))
                    && (this.pageName.equals(that.getPageName()))
                    && (this.identity.equals(that.getIdentity()))
                    && (this.params == null ? that.getParams() == null : this.params.equals(that.getParams()))
                    && (this.details == null ? that.getDetails() == null : this.details.equals(that.getDetails()))
                    && (this.actionType == null ? that.getActionType() == null : this.actionType.equals(that.getActionType()))
                    && (this.status == null ? that.getStatus() == null : this.status.equals(that.getStatus()))
                    && (this.pageType == null ? that.getPageType() == null : this.pageType.equals(that.getPageType()))
                    && (this.createDuration == null ? that.getCreateDuration() == null : this.createDuration.equals(that.getCreateDuration()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and then
        // XORs in the field's hash, with null counting as 0; int overflow simply wraps. After the
        // first step h is 1000003, before commonParams is mixed in.
        int h = 1;
        h *= 1000003;
        // No null check is needed because doBuild never leaves commonParams null.
        h ^= this.commonParams.hashCode();
        h *= 1000003;
        h ^= this.pageName.hashCode();
        h *= 1000003;
        h ^= this.identity.hashCode();
        h *= 1000003;
        h ^= (this.params == null) ? 0 : this.params.hashCode();
        h *= 1000003;
        h ^= (this.details == null) ? 0 : this.details.hashCode();
        h *= 1000003;
        h ^= (this.actionType == null) ? 0 : this.actionType.hashCode();
        h *= 1000003;
        h ^= (this.status == null) ? 0 : this.status.hashCode();
        h *= 1000003;
        h ^= (this.pageType == null) ? 0 : this.pageType.hashCode();
        h *= 1000003;
        h ^= (this.createDuration == null) ? 0 : this.createDuration.hashCode();
        return h;
    }

    /**
     * Mutable collector for PageEvent fields; the required setters reject null at once, while the
     * optional ones accept null and overwrite any earlier value.
     */
    static final class Builder extends AbstractPageEvent.Builder {
        private CommonParams commonParams;
        private String pageName;
        private String identity;
        private String params;
        private String details;
        private String actionType;
        private String status;
        private String pageType;
        private Long createDuration;

        @Override
        public AbstractPageEvent.Builder setCommonParams(CommonParams commonParams) {
            if (commonParams == null) {
                // Fails at the call site, where the null was passed, rather than later at build
                // time.
                throw new NullPointerException("Null commonParams");
            }
            this.commonParams = commonParams;
            return this;
        }

        @Override
        public AbstractPageEvent.Builder setPageName(String name) {
            if (name == null) {
                throw new NullPointerException("Null name");
            }
            this.pageName = name;
            return this;
        }

        /**
         * Package-level read of the page name for code that needs it before build; it throws
         * IllegalStateException instead of returning null when the name is unset.
         */
        @Override
        String getPageName() {
            if (pageName == null) {
                throw new IllegalStateException("Property \"name\" has not been set");
            }
            return pageName;
        }

        @Override
        public AbstractPageEvent.Builder setIdentity(String identity) {
            if (identity == null) {
                throw new NullPointerException("Null identity");
            }
            this.identity = identity;
            return this;
        }

        /**
         * Same contract as getPageName: an unset identity throws rather than returning null.
         */
        @Override
        String getIdentity() {
            if (identity == null) {
                throw new IllegalStateException("Property \"identity\" has not been set");
            }
            return identity;
        }

        /**
         * Optional fields store null without complaint, and a later call overwrites an earlier
         * one.
         */
        @Override
        public AbstractPageEvent.Builder setParams(String params) {
            this.params = params;
            return this;
        }

        @Override
        public AbstractPageEvent.Builder setDetails(String details) {
            this.details = details;
            return this;
        }

        @Override
        public AbstractPageEvent.Builder setActionType(String actionType) {
            this.actionType = actionType;
            return this;
        }

        @Override
        public AbstractPageEvent.Builder setStatus(String status) {
            this.status = status;
            return this;
        }

        @Override
        public AbstractPageEvent.Builder setPageType(String pageType) {
            this.pageType = pageType;
            return this;
        }

        @Override
        public AbstractPageEvent.Builder setCreateDuration(Long createDuration) {
            // No check here; passing null leaves the duration unset.
            this.createDuration = createDuration;
            return this;
        }

        @Override
        AbstractPageEvent doBuild() {
            // Collects every missing required name before throwing, so a builder with nothing set
            // fails with "Missing required properties: commonParams name identity".
            String missing = "";
            if (commonParams == null) {
                missing += " commonParams";
            }
            if (pageName == null) {
                missing += " name";
            }
            if (identity == null) {
                missing += " identity";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Arguments must follow the constructor's parameter order, because several adjacent
            // ones are Strings and a swap would compile silently.
            return new PageEvent(
                    commonParams,
                    pageName,
                    identity,
                    params,
                    details,
                    actionType,
                    status,
                    pageType,
                    createDuration);
        }
    }
}
