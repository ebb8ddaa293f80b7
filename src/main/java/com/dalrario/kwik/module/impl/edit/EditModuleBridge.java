/*
 * Declares the edit module bridge, which gives callers Intents for the clip and edit screens. It
 * builds them either directly from a path or a parameter object, or as an RxJava Observable that
 * also takes a CancelToken; it also supplies a sticker InitModule. The two buildVideoEditIntent
 * overloads differ in input: one takes a raw path with pass-through and clip data, the other a
 * VideoEditIntentParams.
 */
package com.dalrario.kwik.module.impl.edit;

import android.content.Context;
import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.util.CancelToken;

import io.reactivex.Observable;

/**
 * 编辑模块接口
 */
public interface EditModuleBridge extends ModuleBridge {

    /**
     * 编辑视频
     * @param path  视频文件路径
     * @param clipResult   视频裁剪信息
     */
    public Intent buildVideoEditIntent(String path, PassThroughParams passThrough, VideoClipResult clipResult);

    public InitModule createStickerInitModule();

    /**
     * 视频裁剪
     */
    public Intent buildClipIntent(Context context, VideoClipIntentParams video);

    /**
     * 进入视频编辑页
     */
    public Intent buildVideoEditIntent(VideoEditIntentParams videoEditIntentParams);

    /**
     * @param absVideoPath 绝对路径的视频
     * @param passThrough 透传参数
     */
    public Observable<Intent> buildVideoEditIntentObservable(Context context, String absVideoPath, PassThroughParams passThrough,
        CancelToken progressListener);

}
