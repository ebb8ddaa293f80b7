/*
 * Shows a video message as its cover image, sized from the video's dimensions, with a play icon on
 * top. Tapping the cover opens the media preview screen for the video's URI from UriCache. If the
 * cache has no URI for the message, the tap does nothing.
 */
package com.dalrario.kwik.message.detail.holder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.kwik.module.impl.mediapick.MediaPreviewParams;
import com.kwai.imsdk.internal.util.UriCache;
import com.kwai.imsdk.msg.BaseMessage;
import com.kwai.imsdk.msg.VideoMessage;

public class VideoMessageHolder extends BaseViewHolder<BaseMessage> {
  private KwaiImageView coverView;
  private ImageView playButton;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    coverView = (KwaiImageView) findView(R.id.video_cover);
    playButton = (ImageView) findView(R.id.play_button);
  }

  @Override
  protected void onModelBound(BaseMessage message, ItemBindParams bindParams) {
    super.onModelBound(message, bindParams);

    // The cast assumes only VideoMessage items reach this holder.
    final VideoMessage videoMessage = (VideoMessage) message;
    // The view receives width over height of the capped ratio. For example, a 1080 by 1920 video
    // gives 1920/1080 ≈ 1.78, capped to 1.333, so 1/1.333 = 0.75 is passed.
    coverView.setAspectRatio(1f / getAspectRatio(videoMessage));
    coverView.setImageUrl(videoMessage.getCoverPath());
    playButton.setImageResource(R.drawable.ic_home_feed_paly_normal);

    coverView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // getModel is read at click time, so the tap always uses the currently bound message.
        Uri uri = UriCache.getInstance().getUri(getModel());
        // When the cache holds no URI for the message, the tap is ignored.
        if (uri != null) {
          MediaPreviewParams params = new MediaPreviewParams();
          params.uri = uri;
          params.fromCamera = true;
          getActivity().startActivity(ModuleLoader.getModule(MediaPickModuleBridge.class).buildMediaPreviewIntent(params));
        }
      }
    });
  }

  // 比例最大为4:3
  private float getAspectRatio(VideoMessage videoMessage) {
    // The ratio is height over width, capped at 4:3. A zero width makes the float division
    // infinite, which min then limits to the cap.
    float aspectRatio = Math.min((float) videoMessage.getHeight() / videoMessage.getWidth(), 1.3333334F);
    return aspectRatio;
  }
}
