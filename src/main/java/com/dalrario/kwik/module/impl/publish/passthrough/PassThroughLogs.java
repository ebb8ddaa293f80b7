/*
 * Turns a PassThroughParams into log fields and a TemplateInfo for clip export, and maps its edit
 * source and media type to a numeric video type. Each method accepts null: logging then gets an
 * empty LogParams, the export a null TemplateInfo, and the video type 0.
 */
package com.dalrario.kwik.module.impl.publish.passthrough;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.util.StringUtils3;
import com.kwai.video.clipkit.templatejson.TemplateInfo;

import java.util.HashMap;

public final class PassThroughLogs {


    public static LogParams buildLogParams(PassThroughParams params) {
        if (params == null) {
            return LogParams.newBuilder().build();
        }
        return LogParams.newBuilder()
                .put("source", params.mPublishSource)
                .put("media_type", params.mMediaType)
                .put("record_source", params.mRecordSource)
                .put("shoot_same", params.mShootSame)
                .put("from_mv_library", params.mFromMVLibrary)
                .build();
    }

    public static TemplateInfo buildClipExportParams(PassThroughParams params) {
        if (params == null) {
            return null;
        }
        TemplateInfo templateInfo = new TemplateInfo();
        HostActivity host = Activities.getCurrentActivity();
        // Falls back to the fixed page name "ClipExport" when no current activity is returned.
        templateInfo.page = host != null ? host.getPageName() : "ClipExport";
        templateInfo.extraParams = new HashMap<>();
        templateInfo.extraParams.put("source", params.mPublishSource);
        templateInfo.extraParams.put("media_type", params.mMediaType);
        // The video type is stored as its decimal string, e.g. 5 becomes "5".
        templateInfo.extraParams.put("videoType", String.valueOf(getVideoType(params)));
        return templateInfo;
    }

    public static int getVideoType(PassThroughParams params) {
        if (params == null) {
            return 0;
        }
        // The edit source decides first; only an unmatched source falls through to the media type.
        // For example, source "camera" gives 4 whatever the media type, while source "edit" gives
        // 3 with media type "atlas" and 1 with "video".
        switch (StringUtils3.toStringOrEmpty(params.mPublishSource)) {
            case "mv":
                return 5;
            case "poster":
                return 7;
            case "camera":
                return 4;
            case "move":
                return 2;
            default: {
                switch (StringUtils3.toStringOrEmpty(params.mMediaType)) {
                    case "image":
                        return 2;
                    case "atlas":
                        return 3;
                    default:
                        return 1;
                }
            }
        }
    }
}
