/*
 * Supplies Fresco's pipeline with cache keys built from one string per request: the custom key of
 * a CachedImageRequest, otherwise the text of the source uri. Bitmap keys pair that string with
 * the request's resize, rotation and decode options. The postprocessed form also adds the
 * postprocessor's key and class name, and encoded keys hold the string alone. Requests that share
 * a custom key therefore share cache entries even when their uris differ.
 */
package com.dalrario.kwik.image.tools;

import android.net.Uri;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.cache.BitmapMemoryCacheKey;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.Postprocessor;
import com.dalrario.kwik.image.CachedImageRequest;

/**
 * Builds cache keys from the custom key of a {@link CachedImageRequest}, or from the source uri
 * for other requests.
 */

public class ImageCacheKeyFactory implements CacheKeyFactory {

  @Override
  public CacheKey getBitmapCacheKey(
      ImageRequest imageRequest, Object callerContext) {
    // The postprocessor key and name are null here, so a plain bitmap key never matches the key of
    // a postprocessed bitmap of the same image.
    return new BitmapMemoryCacheKey(
        requestKey(imageRequest),
        imageRequest.getResizeOptions(),
        imageRequest.getRotationOptions(),
        imageRequest.getImageDecodeOptions(),
        null,
        null,
        callerContext);
  }

  @Override
  public CacheKey getPostprocessedBitmapCacheKey(
      ImageRequest imageRequest, Object callerContext) {
    // Without a postprocessor both fields stay null, and the arguments then match
    // getBitmapCacheKey exactly.
    CacheKey requestListener = null;
    String requestListenerName = null;
    Postprocessor imageRequestListener = imageRequest.getPostprocessor();
    if (imageRequestListener != null) {
      requestListener = imageRequestListener.getPostprocessorCacheKey();
      requestListenerName = imageRequestListener.getClass().getName();
    }
    return new BitmapMemoryCacheKey(
        requestKey(imageRequest),
        imageRequest.getResizeOptions(),
        imageRequest.getRotationOptions(),
        imageRequest.getImageDecodeOptions(),
        requestListener,
        requestListenerName,
        callerContext);
  }

  @Override
  public CacheKey getEncodedCacheKey(
      ImageRequest imageRequest,
      Object callerContext) {
    return getEncodedCacheKey(imageRequest, imageRequest.getSourceUri(), callerContext);
  }

  /**
   * The key comes only from requestKey, so the sourceUri passed in has no effect on it.
   */
  @Override
  public CacheKey getEncodedCacheKey(
      ImageRequest imageRequest, Uri sourceUri, Object callerContext) {
    String key = requestKey(imageRequest);
    return new SimpleCacheKey(key);
  }

  private String requestKey(ImageRequest request) {
    return request instanceof CachedImageRequest ?
        ((CachedImageRequest) request).getCacheKey() : request.getSourceUri().toString();
  }
}
