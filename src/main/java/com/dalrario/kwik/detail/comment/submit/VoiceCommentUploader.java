/*
 * Uploads a recorded voice clip as a multipart request and returns the server's key response,
 * which CommentPoster then uses to post the comment. The duration goes in a text field, and the
 * file goes in a part named "file" that carries the progress listener.
 */
package com.dalrario.kwik.detail.comment.submit;

import com.dalrario.kwik.detail.api.PhotoDetailApi;
import com.dalrario.kwik.model.response.VoiceKeyResponse;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.multipart.MultipartBuilder;
import com.dalrario.retrofit.multipart.MultipartProgressListener;
import com.dalrario.retrofit.utils.RetrofitSchedulers;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 语音评论文件上传：先上传音频文件换取 key，再由 {@link CommentPoster}
 * 使用该 key 提交语音评论。
 */
public final class VoiceCommentUploader {

    /**
     * 上传本地音频文件，返回包含 key 的响应。
     *
     * @param filePath       本地音频文件路径
     * @param duration       音频时长
     * @param progressListener 上传进度回调
     */
    public static Observable<ApiResponse<VoiceKeyResponse>> uploadVoiceFile(
            String filePath,
            int duration,
            MultipartProgressListener progressListener) {
        Map<String, String> fields = new HashMap<>();
        fields.put("duration", String.valueOf(duration));
        // Emits on the main thread, so the map and flatMap that CommentPoster chains after it also
        // run there.
        return PhotoDetailApi.getService()
                .uploadVoiceComment(MultipartBuilder.toPartMap(fields),
                        MultipartBuilder.createFilePart("file", new File(filePath), progressListener))
                .observeOn(RetrofitSchedulers.MAIN_THREAD);
    }

}
