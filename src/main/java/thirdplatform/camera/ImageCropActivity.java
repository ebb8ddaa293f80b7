/*
 * Screen that crops an image. A Builder packs the source URI, output size cap, aspect ratio,
 * output URI, format and circle flag into an Intent, and onCreate reads them back with defaults.
 * The overlay's first layout triggers loading the image into the zoom view, which takes its bounds
 * from the crop window read out of the Edge coordinates. Confirming reloads the source
 * asynchronously, maps the crop rectangle from screen pixels to bitmap pixels, optionally
 * downscales it, saves it to outputUri, and returns that URI with a Parcelable Size. Back returns
 * RESULT_CANCELED.
 */
package thirdplatform.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albinmathew.photocrop.cropoverlay.CropOverlayView;
import com.albinmathew.photocrop.cropoverlay.edge.Edge;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.statusbar.StatusBarUtils;
import com.dalrario.kwik.image.KwaiZoomImageView;
import com.dalrario.kwik.image.loader.ImageConverter;
import com.dalrario.kwik.image.loader.LoadCallback;
import com.dalrario.kwik.image.zoom.BoundsProvider;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.BitmapSaver;
import com.dalrario.util.ScreenUtil;

import java.io.File;
import java.io.IOException;

public final class ImageCropActivity extends HostActivity {
    KwaiZoomImageView zoomImage;
    CropOverlayView cropOverlay;
    View titleRoot;
    ImageView leftButton;
    ImageView rightButton;
    TextView titleText;
    /**
     * Stays false until the overlay's first layout; it guards the one-time image load in
     * onLayoutChange.
     */
    boolean initialized;
    Uri outputUri;
    /**
     * Maximum pixel size of the saved crop. The downscale applies only when both outputX and
     * outputY are nonzero.
     */
    int outputX;
    int outputY;
    private boolean circleCrop;
    private Uri sourceUri;
    private float aspectX = 1.0F;
    private float aspectY = 1.0F;
    private CompressFormat outputFormat = CompressFormat.JPEG;

    /**
     * Collects crop parameters into intent extras under the same keys onCreate reads. aspectX,
     * aspectY and circleCrop are private and set only in the constructor, so an intent built here
     * always carries 1:1 and no circle. outputUri and outputFormat are public fields set directly.
     */
    public static final class Builder {
        private Uri sourceUri;
        private int outputX;
        private int outputY;
        private float aspectX;
        private float aspectY;
        public Uri outputUri;
        public CompressFormat outputFormat;
        private boolean circleCrop;

        public Builder(Uri uri) {
            this.sourceUri = uri;
            this.aspectX = 1.0F;
            this.aspectY = 1.0F;
        }

        /**
         * Sets a 750 px width cap. Without this call outputX stays 0, and the cap is skipped
         * unless both withOutputX and withOutputY are called.
         */
        public final ImageCropActivity.Builder withOutputX() {
            this.outputX = 750;
            return this;
        }

        public final ImageCropActivity.Builder withOutputY() {
            this.outputY = 750;
            return this;
        }

        /**
         * A null outputUri or outputFormat may be sent; onCreate then creates a temp file and
         * falls back to JPEG.
         */
        public final Intent buildIntent() {
            Intent intent = new Intent(Activities.getAppContext(), ImageCropActivity.class);
            intent.setData(this.sourceUri);
            intent.putExtra("outputX", this.outputX);
            intent.putExtra("outputY", this.outputY);
            intent.putExtra("aspectX", this.aspectX);
            intent.putExtra("aspectY", this.aspectY);
            intent.putExtra("outputUri", this.outputUri);
            intent.putExtra("outputFormat", this.outputFormat);
            intent.putExtra("circleCrop", this.circleCrop);
            return intent;
        }
    }

    /**
     * Builds the crop window from the current Edge coordinates. The same RectF is overwritten on
     * every call, so a caller that keeps values across calls must copy them.
     */
    BoundsProvider.Bounds boundsProvider = new BoundsProvider.Bounds() {
        private RectF rect = new RectF();

        @Override
        public final RectF getBounds() {
            this.rect.left = Edge.LEFT.mCoordinate;
            this.rect.right = Edge.RIGHT.mCoordinate;
            this.rect.top = Edge.TOP.mCoordinate;
            this.rect.bottom = Edge.BOTTOM.mCoordinate;
            return this.rect;
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.image_crop);
        this.sourceUri = this.getIntent().getData();
        this.outputFormat = (CompressFormat) this.getIntent().getSerializableExtra("outputFormat");
        if (this.outputFormat == null) {
            this.outputFormat = CompressFormat.JPEG;
        }

        // With no caller-given output, a temp file is created in the app temp directory. If
        // creation throws, outputUri stays null and the check below closes the screen.
        this.outputUri = (Uri) this.getIntent().getParcelableExtra("outputUri");
        if (this.outputUri == null) {
            try {
                this.outputUri = Uri.fromFile(File.createTempFile("temp_file", this.outputFormat.name().toLowerCase(), AppDirectories.getTempDir()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        this.circleCrop = this.getIntent().getBooleanExtra("circleCrop", false);
        // A 0 default for outputX or outputY leaves scaleRatio at 1 in onConfirmClicked, so the
        // crop is not downscaled.
        this.outputX = this.getIntent().getIntExtra("outputX", 0);
        this.outputY = this.getIntent().getIntExtra("outputY", 0);
        this.aspectX = this.getIntent().getFloatExtra("aspectX", 1.0F);
        this.aspectY = this.getIntent().getFloatExtra("aspectY", 1.0F);
        // Both URIs are required, the source to load and the target to write. Otherwise the screen
        // finishes without setting an explicit result.
        if (this.outputUri != null && this.sourceUri != null) {
            this.titleRoot = this.findViewById(R.id.title_root);
            this.titleRoot.setBackgroundColor(Color.TRANSPARENT);
            this.rightButton = (ImageView)this.findViewById(R.id.right_btn);
            this.rightButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_nav_confirm));
            this.rightButton.setOnClickListener((view) -> {
                this.onConfirmClicked(view);
            });
            this.leftButton = (ImageView)this.findViewById(R.id.left_btn);
            this.leftButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_nav_back));
            this.leftButton.setOnClickListener((view) -> {
                this.onBackClicked(view);
            });
            this.titleText = (TextView)this.findViewById(R.id.title_tv);
            this.titleText.setText(R.string.photo_preview);
            this.titleText.setTextColor(this.getResources().getColor(R.color.color_ffffff));
            this.zoomImage = (KwaiZoomImageView)this.findViewById(R.id.image_editor);
            this.cropOverlay = (CropOverlayView)this.findViewById(R.id.crop_overlay);
            // With the default 1:1 aspect, this ratio is 1.0.
            this.cropOverlay.setRectRatio(this.aspectY / this.aspectX);
            // Reserves twice the status bar plus title bar height. For example, (24 + 48) * 2 =
            // 144 px, so the overlay's max height is the screen height minus 144.
            int maxHeight = 2 * (com.dalrario.util.StatusBarUtils.getStatusBarHeight(Activities.getAppContext()) + ResourceUtils.getDimensionPixelSize(R.dimen.title_bar_height));
            this.cropOverlay.setMaxHeight(ScreenUtil.getScreenHeight() - maxHeight);
            // Image loading waits for the overlay's layout, so the crop window has coordinates
            // before the zoom view scales against it.
            this.cropOverlay.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                this.onLayoutChange(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
            });
            this.zoomImage.setBoundsProvider(this.boundsProvider);
            this.zoomImage.setAutoSetMinScale(true);
            StatusBarUtils.applyStatusBarOffset(this, new View[]{this.titleRoot});
            StatusBarUtils.setStatusBarDarkMode(this, false);
        } else {
            this.finish();
        }

    }

    private void onBackClicked(View v) {
        this.cancelAndFinish();
    }

    /**
     * On the first layout it applies circle mode, loads the image and scales it once. Later
     * layouts rescale only when the overlay's position or size changed, so repeated passes with
     * identical bounds do nothing.
     */
    private void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (!this.initialized) {
            this.cropOverlay.setDrawCircle(this.circleCrop);
            this.zoomImage.loadImage(this.sourceUri);
            this.zoomImage.refreshScale();
            this.initialized = true;
        } else if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            this.zoomImage.refreshScale();
        }

    }

    @Override
    protected final void onDestroy() {
        // Recycles the displayed bitmap before teardown. Only BitmapDrawable content is handled,
        // and bitmaps already recycled are skipped.
        if (this.zoomImage != null && this.zoomImage.getDrawable() != null && this.zoomImage.getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable)this.zoomImage.getDrawable()).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        super.onDestroy();
    }

    /**
     * Sends RESULT_CANCELED with an empty intent; used by the back button and when saving fails.
     */
    final void cancelAndFinish() {
        this.setResult(RESULT_CANCELED, new Intent());
        this.finish();
    }

    /**
     * Reloads the source through the image pipeline and crops inside the callback. Nothing is
     * saved or returned until onLoaded runs.
     */
    private void onConfirmClicked(View v) {
        com.facebook.imagepipeline.request.ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(this.sourceUri).build();
        LoadCallback callback = new LoadCallback() {
            @Override
            public final void onLoaded(Drawable drawable) {
                // The on-screen rectangle of the image; crop offsets are measured from its left
                // and top edges.
                RectF drawRect = zoomImage.getDisplayRect();
                if (drawable != null && drawable instanceof BitmapDrawable && drawRect != null) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
                    // Converts screen pixels to bitmap pixels. For example, a 3000 px wide bitmap
                    // shown 1000 px wide gives 3.0.
                    float fullRatio = (float)bitmapDrawable.getBitmap().getWidth() * 1.0F / drawRect.width();
                    RectF clipRect = boundsProvider.getBounds();
                    // Example: crop left 200, image left 50 and ratio 3.0 give a bitmap x of (200
                    // - 50) * 3 = 450.
                    float clipLeftOffset = (clipRect.left - drawRect.left) * fullRatio;
                    float clipTopOffset = (clipRect.top - drawRect.top) * fullRatio;
                    // Shrink the crop so it does not exceed the requested output size.
                    float scaleRatio = 1.0F;
                    if (outputX != 0 && outputY != 0) {
                        // Example: with outputX = outputY = 750 and a 500x500 crop at ratio 3.0,
                        // the crop is 1500x1500 bitmap px, so scaleRatio = 750 / 500 / 3 = 0.5.
                        scaleRatio = Math.min((float)outputX * 1.0F / clipRect.width() / fullRatio, (float)outputY * 1.0F / clipRect.height() / fullRatio);
                    }

                    Matrix matrix = null;
                    // A matrix is created only for shrinking. A scaleRatio of 1 or more leaves the
                    // crop at bitmap resolution and never enlarges it.
                    if (scaleRatio < 1.0F) {
                        matrix = new Matrix();
                        matrix.setScale(scaleRatio, scaleRatio);
                    }

                    try {
                        // Offsets are clamped at 0, and width and height are clamped at the bitmap
                        // size. Any exception createBitmap throws for an out-of-range rectangle
                        // goes to the outer catch.
                        Bitmap bitmap = Bitmap.createBitmap(((BitmapDrawable)drawable).getBitmap(), (int)Math.max(0.0F, clipLeftOffset), (int)Math.max(0.0F, clipTopOffset), (int)Math.min(clipRect.width() * fullRatio, (float)((BitmapDrawable)drawable).getBitmap().getWidth()), (int)Math.min(clipRect.height() * fullRatio, (float)((BitmapDrawable)drawable).getBitmap().getHeight()), matrix, false);
                        int quality = 80;

                        try {
                            BitmapSaver.save(bitmap, outputUri.getPath(), quality);
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                            // When saving fails, the screen cancels instead of returning a URI for
                            // a file that was not written.
                            cancelAndFinish();
                            return;
                        }

                        // Size holds the saved dimensions after any downscale.
                        setResult(RESULT_OK, new Intent().setData(outputUri).putExtra(Intent.EXTRA_RETURN_RESULT, new Size(bitmap.getWidth(), bitmap.getHeight())));
                        finish();
                    } catch (Exception e) {
                        // Any other failure is reported with the bitmap size and crop rectangle
                        // attached. No result is set and the activity stays open.
                        int bmWidth = bitmapDrawable.getBitmap().getWidth();
                        int bmHeight = bitmapDrawable.getBitmap().getHeight();
                        String log = clipRect.toString();
                        Bugly.postCaughtException(new Exception("load size:" + bmWidth + "-" + bmHeight + ";clip rect:" + log + ";", e));
                    }
                }

            }
        };
        // Returns at once; the result and finish happen later in the callback.
        ImageConverter.loadAsync(imageRequest, callback);
    }

    @Override
    protected final void onPrepare() {
    }

    @Override
    public final String getPageUrl() {
        return "ks://image_crop";
    }

    /**
     * Parcelable pair of pixel width and height, sent back under EXTRA_RETURN_RESULT.
     */
    public static final class Size implements Parcelable {
        public static final Creator<Size> CREATOR = new Creator<Size>() {
            @Override
            public final Size[] newArray(int i) {
                return new Size[i];
            }

            @Override
            public final Size createFromParcel(Parcel parcel) {
                return new Size(parcel);
            }
        };
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * Reads width then height, the order writeToParcel writes them. Changing one order without
         * the other would swap the values.
         */
        protected Size(Parcel parcel) {
            this.width = parcel.readInt();
            this.height = parcel.readInt();
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(this.width);
            parcel.writeInt(this.height);
        }

        @Override
        public final int describeContents() {
            return 0;
        }
    }
}
