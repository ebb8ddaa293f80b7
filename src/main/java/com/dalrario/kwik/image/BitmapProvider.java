package com.dalrario.kwik.image;

import android.graphics.Bitmap;

import com.dalrario.util.ThreadPools;
import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.SimpleDataSource;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;

/**
 * Makes a bitmap on request, for images that are rendered rather than loaded. As a drawee
 * controller's data source supplier, each request renders the bitmap on the io pool.
 */
public interface BitmapProvider extends Supplier<DataSource<CloseableReference<CloseableImage>>> {

  Bitmap getBitmap();

  @Override
  default DataSource<CloseableReference<CloseableImage>> get() {
    SimpleDataSource<CloseableReference<CloseableImage>> dataSource = SimpleDataSource.create();
    ThreadPools.ioExecutor.execute(() -> {
      try {
        CloseableImage image = new CloseableStaticBitmap(getBitmap(), SimpleBitmapReleaser.getInstance(),
            ImmutableQualityInfo.FULL_QUALITY, 0);
        dataSource.setResult(CloseableReference.of(image));
      } catch (Throwable e) {
        dataSource.setFailure(e);
      }
    });
    return dataSource;
  }
}
