package com.dalrario.kwik.webview.jsbridge.model.feature;

import com.dalrario.kwik.webview.jsbridge.model.JsResponse;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The images chosen for the page, each with its size, file and Base64 content.
 */
public class ImageResult extends JsResponse {
  @SerializedName("imageDatas")
  public List<ImageData> mImageDatas;

  public ImageResult() {
    super(1, null);
  }

  public static class ImageData {
    @SerializedName("width")
    public int mWidth;
    @SerializedName("height")
    public int mHeight;
    @SerializedName("filePath")
    public String mFilePath;
    @SerializedName("fileType")
    public String mFileType;
    @SerializedName("base64Image")
    public String mBase64Image;
  }
}
