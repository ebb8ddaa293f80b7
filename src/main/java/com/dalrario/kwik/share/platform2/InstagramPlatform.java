/*
 * Shares to Instagram. configure sets its identity, asks for a watermark and no square crop, and
 * isAvailable checks that the Instagram package can handle a video send intent. The dispatch
 * methods cast their untyped arguments and route them to share methods; the video path delegates
 * to the base class's shareVideo.
 */
package com.dalrario.kwik.share.platform2;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.api2.PlatformInfo.PlatformInfoEditor;
import com.dalrario.kwik.share.platform.PlatformShare;
import com.dalrario.util.CollectionUtils;

import java.util.List;

public class InstagramPlatform extends PlatformShare {
    /**
     * Arguments are cast to ShareParams and ShareResultListener; any other type throws
     * ClassCastException.
     */
    public void dispatchLinkAndImage(Object o, Object o2) {
        shareFileWithChooser((ShareParams) o, (ShareResultListener) o2);
    }

    public void dispatchLinkOnly(Object o, Object o2) {
        shareLinkOnly((ShareParams) o, (ShareResultListener) o2);
    }

    public void dispatchImage(Object o, Object o2) {
        shareImage3((ShareParams) o, (ShareResultListener) o2);
    }

    public void dispatchVideo(Object o, Object o2) {
        shareVideo3((ShareParams) o, (ShareResultListener) o2);
    }

    public void dispatchMedia(Object o, Object o2) {
        shareLinkWithTitle((ShareParams) o, (ShareResultListener) o2);
    }

    public void dispatchLinkWithDescription(Object o, Object o2) {
        shareLinkWithDescription((ShareParams) o, (ShareResultListener) o2);
    }

    public InstagramPlatform(HostActivity activity) {
        super(activity);
    }

    @Override
    protected void configure(PlatformInfoEditor editor) {
        editor.setPlatformName("instagram")
                .setPlatformId(R.id.platform_id_instagram)
                .setDisplayName("Instagram")
                .setNeedCropToSquare(false)
                .setNeedWaterMark(true)
                .setPackageName("com.instagram.android")
                .setEnableAttachTitle(false)
                .setCc("instagram");
    }

    @Override
    public boolean isAvailable() {
        // Available only if the Instagram package can receive a shared video.
        Intent agentIntent = new Intent(Intent.ACTION_SEND);
        // Limiting the intent to one package counts only that app's activities, and
        // MATCH_DEFAULT_ONLY keeps only those that accept the default category used for implicit
        // starts.
        agentIntent.setPackage(getPackageName());
        agentIntent.setType("video/*");
        List<ResolveInfo> activities = host.getPackageManager()
                .queryIntentActivities(agentIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // An empty list of matching activities makes the platform unavailable.
        return !CollectionUtils.isEmpty(activities);
    }

    /**
     * Video goes through the base class's shareVideo with the params and listener unchanged.
     */
    public void shareVideo3(ShareParams params, ShareResultListener listener) {
        shareVideo(params, listener);
    }

    public void shareFileWithChooser(ShareParams params, final ShareResultListener listener) {
    }

    public void shareLinkOnly(ShareParams params, final ShareResultListener listener) {
    }

    public void shareImage3(ShareParams params, final ShareResultListener listener) {
    }

    public void shareLinkWithTitle(ShareParams params, ShareResultListener listener) {
    }

    public void shareLinkWithDescription(ShareParams params, ShareResultListener listener) {
    }
}
