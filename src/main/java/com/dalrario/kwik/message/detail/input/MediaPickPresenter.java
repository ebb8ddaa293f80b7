/*
 * Drives the picture button in the chat input bar. A tap opens the media picker and hides the
 * keyboard panel, and each picked image is sent to the target user as an image message. The button
 * is found in onViewBound but gets its click listener only in onModelBound, so a tap does nothing
 * until the model is bound. InputLockEvent posts enable or disable the button while the presenter
 * is registered, between onViewBound and onDestroy.
 */
package com.dalrario.kwik.message.detail.input;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelRelativeLayout;

import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.message.detail.event.InputLockEvent;
import com.dalrario.kwik.message.detail.util.MessageSender;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.kwik.mvps.Presenter;
import com.kwai.imsdk.msg.ImageMsg;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaPickPresenter extends Presenter<DetailModel, DetailContext> {
  private KPSwitchPanelRelativeLayout keyboardPanel;
  private ImageView moreButton;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    EventBus.getDefault().register(this);
    moreButton = (ImageView) findView(R.id.input_inner_image);
    keyboardPanel = (KPSwitchPanelRelativeLayout) findView(R.id.input_key_board_container);
    moreButton.setImageDrawable(DesignDrawables.selectableStateNoPress(
        R.drawable.icon_messagebar_more_picture,
        R.color.color_000000_alpha_38,
        0, false));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onModelBound(DetailModel model, final DetailContext context) {
    super.onModelBound(model, context);
    moreButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        pickMedia();
        // The panel and keyboard are hidden right after the picker is launched, so both are closed
        // when the user returns.
        cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.hidePanelAndKeyboard(keyboardPanel);
      }
    });
  }

  private void pickMedia() {
    MediaPickIntentParams params = new MediaPickIntentParams();
    params.mode = 6;
    Intent intent = ModuleLoader.getModule(MediaPickModuleBridge.class).buildMediaPickIntent(params);

    (getContext2()).fragment.startActivityForCallback(intent, 18, new ActivityResultCallback2() {
      @Override
      public void onResultOk(Intent data) {
        ArrayList<PickedMedia> medias = data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
        for (PickedMedia media : medias) {
          // Videos are skipped. Each image becomes an ImageMsg sent through its own MessageSender,
          // which is tied to the list fragment and the shared error tips.
          if (!media.mIsVideo) {
            ImageMsg imageMsg = new ImageMsg(0, getContext2().targetUser, media.mPath);
            new MessageSender(getContext2().adapter, getContext2().dataHelper).send(imageMsg);
          }
        }
      }
    });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(InputLockEvent event) {
    // A locked input disables the button, and unlocking enables it again.
    moreButton.setEnabled(!event.locked);
  }
}
