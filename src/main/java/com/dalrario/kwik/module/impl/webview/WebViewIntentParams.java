/*
 * Carries a URL, an optional title, a back label and an optional InstagramSsoInfo through an
 * Intent as a Parcel. The url and title are fixed at construction, while backLabel and ssoInfo can
 * be set afterwards.
 */
package com.dalrario.kwik.module.impl.webview;

import android.os.Parcel;
import android.os.Parcelable;

public final class WebViewIntentParams implements Parcelable {
    public static final Creator<WebViewIntentParams> CREATOR = new Creator<WebViewIntentParams>() {
        @Override
        public WebViewIntentParams[] newArray(int size) {
            return new WebViewIntentParams[size];
        }

        @Override
        public WebViewIntentParams createFromParcel(Parcel source) {
            return new WebViewIntentParams(source);
        }
    };
    public String backLabel;
    public InstagramSsoInfo ssoInfo;
    public final String title;
    public final String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.backLabel);
        // ssoInfo may be null. writeParcelable records that, and the reader gets null back. A
        // non-null value is rebuilt with InstagramSsoInfo's class loader.
        dest.writeParcelable(this.ssoInfo, 0);
    }

    public WebViewIntentParams(String url) {
        // The one-argument form leaves title null.
        this(url, null);
    }

    public WebViewIntentParams(String url, String title) {
        this.url = url;
        this.title = title;
        // Instances built here start with backLabel "back" until a caller overwrites the public
        // field. The Parcel constructor takes whatever label was written.
        this.backLabel = "back";
    }

    protected WebViewIntentParams(Parcel in) {
        this.url = in.readString();
        this.title = in.readString();
        this.backLabel = in.readString();
        this.ssoInfo = (InstagramSsoInfo) in.readParcelable(InstagramSsoInfo.class.getClassLoader());
    }
}
