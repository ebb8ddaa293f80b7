/*
 * Turns CDN url lists for feeds, users and avatars into arrays of Fresco image requests, ordered
 * so callers can try them one after another. buildRequests is the shared path: it lists the CDN
 * urls, sized through their url patterns when a target size is given, and puts the fallback url
 * last. It then parses each url and wraps it in a CachedImageRequest carrying one key for the
 * whole array. parseUri switches to a local file uri when a url's fragment names a non-empty file,
 * and findCachedRequest reuses the feed path to probe Fresco's bitmap memory cache.
 */
package com.dalrario.kwik.image.tools;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.image.CachedImageRequest;
import com.dalrario.kwik.image.ImageUrlProvider;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.User;
import com.dalrario.util.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * create image requests, use createXX to build feed image, user image, avatar.
 */

public final class ImageRequests {

  /**
   * build a list of image request from the CDNUrl[]
   *
   * @param cdnArray the CDNUrl array.
   */
  public static ImageRequest[] createRequestsFromUrls(CDNUrl[] cdnArray) {
    // A null array yields an empty array, never null.
    if (cdnArray == null) {
      return new ImageRequest[0];
    }
    List<ImageRequest> requests = new ArrayList<>();
    for (CDNUrl cdn : cdnArray) {
      // These plain requests carry no custom key or resize options; a url that fails to parse
      // gives a null uri, fromUri then returns null, and that entry is skipped.
      ImageRequest request = ImageRequest.fromUri(parseUri(cdn.mUrl));
      if (request != null) {
        requests.add(request);
      }
    }
    return requests.toArray(new ImageRequest[requests.size()]);
  }

  public static ImageRequest findCachedRequest(Feed feed) {
    // Sizes are probed in declaration order, LARGE then MIDDLE then SMALL, and the urls of each
    // size in order, so the largest cached variant wins; null means none is in the bitmap memory
    // cache.
    for (PhotoImageSize size : PhotoImageSize.values()) {
      ImageRequest[] requests = createFeedRequests(feed, size, null);
      for (ImageRequest request : requests) {
        boolean inCache = Fresco.getImagePipeline().isInBitmapMemoryCache(request);
        if (inCache) {
          return request;
        }
      }
    }
    return null;
  }

  /**
   * Build a list of request for the feed.
   *
   * @param feed the feed to load.
   * @param size the size of image.
   * @param listener the request listener.
   * @return the requests.
   */
  public static ImageRequest[] createFeedRequests(Feed feed, PhotoImageSize size,
                                                  RequestListener listener) {
    return createFeedRequests(feed, size, null, listener);
  }

  public static ImageRequest[] createFeedRequests(Feed feed, PhotoImageSize size,
                                                  Postprocessor postprocessor, RequestListener listener) {
    // Every thumbnail url and size shares this photo-id key; targetSize 0 keeps the CDN urls
    // unsized, while width and height still set resize options.
    String key = "photo_thumb_" + feed.mPhoto.mId;
    int width = size.getWidth(feed);
    int height = size.getHeight(feed);
    return buildRequests(ImageUrlProvider.getInstance().getThumbnailUrls(feed),
        ImageUrlProvider.getInstance().getThumbnailUrl(feed), key, null,
        null, 0, width, height, postprocessor, listener);
  }

  /**
   * Create requests for user avatar.
   *
   * @param user the user avatar to display.
   * @param avatarSize the avatar size.
   * @return a list of avatar requests.
   */
  public static ImageRequest[] createUserRequests(QUser user, int avatarSize) {
    return createRequests(user.getHeadUrls(), user.getHeadUrl(), avatarSize, ImageRequest.CacheChoice.DEFAULT);
  }

  public static ImageRequest[] createAvatarRequests(User user, int avatarSize) {
    // A null avatar list becomes a null array, which buildRequests treats as having no CDN urls.
    CDNUrl[] urls = user.mAvatarCdnUrls != null ?
        user.mAvatarCdnUrls.toArray(new CDNUrl[user.mAvatarCdnUrls.size()]) : null;
    String fallbackUrl = ImageUrlProvider.getInstance().getAvatarUrl(user);
    return createRequests(urls, fallbackUrl, avatarSize, ImageRequest.CacheChoice.DEFAULT);
  }

  public static ImageRequest[] createRequests(CDNUrl[] urls, String fallbackUrl, int targetSize,
                                              ImageRequest.CacheChoice choice) {
    // targetSize serves as the pattern size and as both resize dimensions, so these requests are
    // square.
    String key = cacheKeyFor(urls, fallbackUrl, targetSize);
    return buildRequests(
        urls,
        fallbackUrl,
        key,
        null,
        choice,
        targetSize,
        targetSize,
        targetSize,
        null,
        null);
  }

  private static ImageRequest[] buildRequests(CDNUrl[] cdnUrls, String fallbackUrl, String key,
                                              Priority priority,
                                              ImageRequest.CacheChoice cacheChoice,
                                              int targetSize, int width, int height,
                                              Postprocessor postprocessor,
                                              RequestListener listener) {
    // One extra slot holds the fallback, so CDN urls come first and the fallback last; for example
    // two CDN urls give [cdn0, cdn1, fallback].
    String[] urls = new String[(cdnUrls == null ? 0 : cdnUrls.length) + 1];
    urls[urls.length - 1] = fallbackUrl;
    for (int i = 0; (cdnUrls != null) && i < cdnUrls.length; i++) {
      urls[i] = targetSize > 0 ? sizedUrl(cdnUrls[i], targetSize) : cdnUrls[i].mUrl;
    }
    List<ImageRequest> requests = new ArrayList<>();
    for (String url : urls) {
      // Null or empty entries, such as a missing fallback, and unparsable urls are dropped, so the
      // result can be empty.
      if (!TextUtils.isEmpty(url)) {
        Uri uri = parseUri(url);
        if (uri != null) {
          ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
          if (priority != null) {
            builder.setRequestPriority(priority);
          }
          if (cacheChoice != null) {
            builder.setCacheChoice(cacheChoice);
          }
          // A resize is requested only when both sides are positive.
          if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
          }
          builder.setPostprocessor(postprocessor);
          builder.setRequestListener(listener);
          // All requests from one call carry this key, so a key factory that reads it, as
          // ImageCacheKeyFactory does, gives each of them the same cache key.
          ImageRequest imageRequest = new CachedImageRequest(builder, key);
          requests.add(imageRequest);
        }
      }
    }
    return requests.toArray(new ImageRequest[requests.size()]);
  }

  private static String sizedUrl(CDNUrl cdn, int targetSize) {
    if (targetSize > 0 && !TextUtils.isEmpty(cdn.mUrlPattern)) {
      // Every {w} and {h} placeholder gets the same size; for example pattern "p/{w}x{h}.jpg" at
      // 200 gives "p/200x200.jpg". Without a pattern the plain url is used.
      return cdn.mUrlPattern.replaceAll("\\{[h,w]\\}", String.valueOf(targetSize));
    }
    return cdn.mUrl;
  }

  /**
   * The key help to cache the image into memory.
   *
   * @param cdnUrls the cdn urls
   * @param fallbackUrl the fallback url in case cdnUrls is empty.
   * @return the cache key.
   */
  public static String cacheKeyFor(CDNUrl[] cdnUrls, String fallbackUrl, int targetSize) {
    // The first CDN url, else the fallback, is joined with the size; for example url "a.jpg" at
    // 120 gives "a.jpg_120". With neither url the key is the empty string.
    String urlForKey = null;
    if (!CollectionUtils.isEmpty(cdnUrls)) {
      urlForKey = cdnUrls[0].mUrl;
    }
    if (TextUtils.isEmpty(urlForKey)) {
      urlForKey = fallbackUrl;
    }
    if (TextUtils.isEmpty(urlForKey)) {
      return "";
    } else {
      return urlForKey + "_" + targetSize;
    }
  }

  private static Uri parseUri(String url) {
    try {
      Uri uri = Uri.parse(url);
      String fragment = uri.getFragment();
      // If the fragment is a path to a file with data, the request loads that local file instead;
      // File.length() is 0 for a missing file, so in that case the parsed uri stays.
      if (!TextUtils.isEmpty(fragment)) {
        File file = new File(fragment);
        if (file.length() > 0) {
          uri = Uri.fromFile(file);
        }
      }
      return uri;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

}
