package com.kwai.middleware.azeroth.logger;

/**
 * A page the user entered or left; EventLogger.log(AbstractPageEvent) reports it.
 */
public abstract class AbstractPageEvent {

    public static Builder builder() {
        return new PageEvent.Builder();
    }

    public abstract CommonParams getCommonParams();

    public abstract String getPageName();

    public abstract String getIdentity();

    public abstract String getParams();

    public abstract String getDetails();

    public abstract String getActionType();

    public abstract String getStatus();

    public abstract String getPageType();

    public abstract Long getCreateDuration();

    public static abstract class Builder {

        public abstract Builder setCommonParams(CommonParams commonParams);

        public abstract Builder setPageName(String pageName);

        public abstract Builder setIdentity(String identity);

        public abstract Builder setParams(String params);

        public abstract Builder setDetails(String details);

        public abstract Builder setActionType(String actionType);

        public abstract Builder setStatus(String status);

        public abstract Builder setPageType(String pageType);

        public abstract Builder setCreateDuration(Long createDuration);

        abstract String getPageName();

        abstract String getIdentity();

        public AbstractPageEvent build() {
            return doBuild();
        }

        abstract AbstractPageEvent doBuild();
    }
}
