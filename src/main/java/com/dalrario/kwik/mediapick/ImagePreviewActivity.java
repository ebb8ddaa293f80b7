/*
 * Full-screen zoomable preview of one image, taken from the "photo_uri" extra and shown with
 * Fresco in a PhotoDraweeView. createIntent is the matching builder. Once the final image is set,
 * its width and height go to the view's update method. The close button leaves through
 * onBackPressed.
 */
package com.dalrario.kwik.mediapick;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.util.TouchFeedbackUtils;

import me.relex.photodraweeview.PhotoDraweeView;

public class ImagePreviewActivity extends HostActivity {

    /**
     * Stores the Uri itself as a Parcelable, which onCreate reads back with getParcelableExtra;
     * VideoPreviewActivity stores a string instead.
     */
    public static Intent createIntent(Context context, Uri photoUri) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("photo_uri", photoUri);
        return intent;
    }

    private PhotoDraweeView photoView;
    private ImageView closeView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri imageUri = getIntent().getParcelableExtra("photo_uri");

        setContentView(R.layout.activity_image_preview_layout);
        photoView = (PhotoDraweeView) findViewById(R.id.photo_view);
        closeView = (ImageView) findViewById(R.id.close_view);

        DraweeController controller = Fresco
                .newDraweeControllerBuilder()
                .setUri(imageUri)
                .setOldController(photoView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        // imageInfo may be null, as the check allows. Otherwise update gets the
                        // loaded size, e.g. 4000 by 3000, so the view can scale to the real
                        // picture.
                        if (imageInfo != null && photoView != null) {
                            photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                    }
                })
                .build();
        photoView.setController(controller);

        closeView.setImageResource(R.drawable.ic_titlebar_close_shadow);
        closeView.setOnClickListener(view -> onCloseClicked(view));
        // Adds a scale effect on touch to the close button.
        TouchFeedbackUtils.setScaleFeedback(closeView);
    }

    private void onCloseClicked(View view) {
        // Closing behaves exactly like the back key.
        onBackPressed();
    }

    @Override public String getPageUrl() {
        return "ks://image_preview";
    }

    @Override public String getPageName() {
        return "IMAGE_PREVIEW";
    }
}
