/*
 * Builds a share image by inflating a template layout and filling it with a circular avatar, the
 * user name prefixed with @, and the image decoded from requestPath. The view is then drawn to a
 * bitmap and saved to savePath at quality 100. The avatar comes from the first image request that
 * yields a bitmap, with a placeholder drawable as the fallback. Without a user, the signed-in
 * user's requests and name are used. Save failures are only printed.
 */
package com.dalrario.kwik.media.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.imagepipeline.request.ImageRequest;
import com.dalrario.kwik.R;
import com.dalrario.kwik.image.loader.ImageConverter;
import com.dalrario.kwik.image.tools.ImageRequests;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.BitmapSaver;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ScreenUtils;

import java.io.IOException;

public final class LegacyExporter {

  /**
   * Read once, when the class loads, and used as the exact width of the whole template.
   */
  private static final int screenWidth = ScreenUtils.getScreenWidth();

  private static final int avatarSize = DensityUtils.dpToPx(24f);

  public static void saveShareImage(Context context, String requestPath, String savePath, User user) {
    if (user != null) {
      saveShareImage(context, requestPath, savePath, ImageRequests.createAvatarRequests(user, 60), user.mName);
    } else {
      saveShareImage(context, requestPath, savePath, ImageRequests.createUserRequests(Me.get(), 60), Me.get().getName());
    }
  }

  private static void saveShareImage(Context context, String requestPath, String savePath, ImageRequest[] requests, String username) {
    View shareView = buildShareView(context, loadFirstBitmap(requests), username, requestPath);
    Bitmap finalBitmap = BitmapSaver.fromView(shareView);
    try {
      BitmapSaver.save(finalBitmap, savePath, 100);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Requests are tried in order and the first non-null bitmap wins. A null or empty array, or
   * requests that all fail, give the placeholder avatar.
   */
  private static Bitmap loadFirstBitmap(ImageRequest[] requests) {
    Bitmap reqBitmap = null;
    if (!CollectionUtils.isEmpty(requests)) {
      for (ImageRequest request : requests) {
        reqBitmap = ImageConverter.fetchBitmap(request);
        if (reqBitmap != null) {
          break;
        }
      }
    }
    if (reqBitmap == null) {
      reqBitmap = ((BitmapDrawable) ResourceUtils.getDrawable(R.drawable.img_placeholder_avatar)).getBitmap();
    }
    return reqBitmap;
  }

  private static View buildShareView(Context context, Bitmap img, String username, String path) {
    final View root = LayoutInflater.from(context).inflate(R.layout.image_share_template, null);

    /* 头像 */
    final ImageView avatar = (ImageView) root.findViewById(R.id.user_icon);
    final Bitmap circleAvatar = toCircle(img, avatarSize);
    avatar.setImageBitmap(circleAvatar);

    /* 用户名 */
    final TextView usernameView = (TextView) root.findViewById(R.id.username);
    usernameView.setText("@" + username);

    /* 内容 */
    final ImageView image = (ImageView) root.findViewById(R.id.image);
    // Decoded to fit the screen width, with 32767 as the height limit.
    final Bitmap bitmap = BitmapSaver.decodeFile(path, screenWidth, 32767, false);
    final int width = bitmap.getWidth();
    final int height = bitmap.getHeight();
    final ViewGroup.LayoutParams params = image.getLayoutParams();
    params.width = screenWidth;
    // The height keeps the image's aspect ratio at the screen width, multiplying before the
    // integer division. For example, a screen 1080 wide and a 540x960 image give 1080*960/540 =
    // 1920.
    params.height = params.width * height / width;
    image.setImageBitmap(bitmap);

    // The view is never attached to a window, so it is measured here at exactly the screen width
    // with an unspecified height, which lets it take its natural height. It is then laid out at
    // that size before being drawn.
    root.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    return root;
  }

  private static Bitmap toCircle(Bitmap img, int size) {
    int w = img.getWidth();
    int h = img.getHeight();
    Rect src;
    // Crops the centered square. For example, a 300x200 image gives left = 50 and the source rect
    // (50,0,250,200).
    if (w > h) {
      int left = (w - h) / 2;
      src = new Rect(left, 0, left + h, h);
    } else {
      int top = (h - w) / 2;
      src = new Rect(0, top, w, top + w);
    }

    /* 圆形原型 */
    Bitmap dstBmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    Paint dstP = new Paint();
    dstP.setAntiAlias(true);
    dstP.setDither(true);
    dstP.setFilterBitmap(false);
    dstP.setColor(0xFF00FF00);
    Canvas cvs = new Canvas(dstBmp);
    float r = size / 2f;
    cvs.drawCircle(r, r, r, dstP);

    /* 绘制圆形图片 */
    Rect dst = new Rect(0, 0, size, size);
    Bitmap circleBmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    cvs = new Canvas(circleBmp);
    Paint p = new Paint();
    p.setAntiAlias(true);
    p.setDither(true);
    // The square crop is scaled to size x size.
    cvs.drawBitmap(img, src, dst, p);

    /* 取相交部分 */
    p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    // DST_IN keeps the avatar pixels inside the circle and makes those outside it transparent.
    cvs.drawBitmap(dstBmp, 0, 0, p);
    p.setXfermode(null);

    return circleBmp;
  }
}
