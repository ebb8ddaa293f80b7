/*
 * Gson model whose JSON field "token" is stored in mKey.
 */
package com.dalrario.kwik.publish.upload.model;

import com.google.gson.annotations.SerializedName;

/**
 * 文件上传 token
 */
public final class UploadToken {
    @SerializedName("token")
    public String mKey;
}
