package com.dalrario.kwik.module.impl.detail;

import android.content.Intent;

import com.dalrario.kwik.module.impl.ModuleBridge;

/**
 * Detail 模块桥接
 */
public interface DetailModuleBridge extends ModuleBridge {

    /**
     * 详情页面Intent构建. <br>
     * 参考DetailParams 填充实体
     */
    public Intent buildDetailIntent(DetailParams detailParams);



    /**
     * 锚点 key 值
     */
    public static final String KEY_ANCHOR_POSITION = "key_anchor_position";

}
