/*
 * Copies a link to the clipboard as a share target. sendTo drops empty messages and hands the link
 * to ShortLinkFetcher; when the fetcher calls back, the short link it reports is copied and a
 * toast confirms it.
 */
package com.dalrario.kwik.share.platform2;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.api2.PlatformInfo.PlatformInfoEditor;
import com.dalrario.kwik.share.platform.TypedPlatformShare;
import com.dalrario.kwik.share.util.ShortLinkFetcher;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.ClipboardUtil;

import io.reactivex.internal.functions.Functions;

public class CopyLinkPlatform extends TypedPlatformShare {
    public CopyLinkPlatform(HostActivity activity) {
        super(activity);
    }

    @Override
    protected void configure(PlatformInfoEditor editor) {
        editor.setCc("share_copylink")
                .setPackageName("share_copylink")
                .setPlatformName("share_copylink")
                .setPlatformId(R.id.platform_id_copylink)
                .setAvailable(true);
    }

    @Override
    public void sendTo(int resultCode, String message, Object params) {
        // Null or empty messages end here, so nothing is fetched, copied or shown.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        copyToClipboard(message);
    }

    @SuppressLint("CheckResult")
    private void copyToClipboard(String link) {
        // The clipboard copy and toast run inside the callback, not after this call returns; the
        // returned stream is subscribed with a no-op value handler, and its errors are only
        // printed.
        ShortLinkFetcher.fetchShortLink(link, new ShortLinkFetcher.LinkCallback() {
            @Override
            public void onLinkResult(boolean success, Throwable keyError, String shortLink) {
                ClipboardUtil.copy(shortLink);
                ToastUtil.normal(R.string.copyed_to_clipboard);
            }
        }).subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
    }
}
