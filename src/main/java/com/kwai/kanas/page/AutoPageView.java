package com.kwai.kanas.page;

/**
 * The page that stands for an activity until the app sets its own. The app may switch it off
 * before the activity resumes; it is then not reported.
 */
public class AutoPageView extends UrlInfo {
    public boolean enabled = true;
    public long disabledTime;

    public AutoPageView(String name, UrlInfo referPage) {
        super(name, referPage);
    }
}
