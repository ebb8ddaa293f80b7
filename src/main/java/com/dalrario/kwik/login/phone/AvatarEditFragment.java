/*
 * Lets the user replace their avatar. A tap on the avatar opens a gallery/camera menu, the chosen
 * File reaches uploadAvatar through AvatarPicker, and the multipart upload runs blocking on the
 * networking scheduler. On success the new head URLs go into Me and an AvatarUpdatedEvent is
 * posted. This same object, registered on EventBus while bound, receives that event and shows the
 * local file. onViewBound must run before any tap because it binds the views and creates the
 * picker, and onDestroy undoes the registration.
 */
package com.dalrario.kwik.login.phone;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.dialog.BottomMenuDialog;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.UserInfo;
import com.dalrario.kwik.event.AvatarUpdatedEvent;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.log.LegacyLog;
import com.dalrario.kwik.login.R;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.util.AvatarPicker;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.multipart.MultipartBuilder;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.ReportUtil;

import io.reactivex.Observable;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AvatarEditFragment extends Presenter {

  private KwaiImageView avatarView;
  private ImageView editPenView;
  private HostActivity hostActivity;
  /**
   * Created in onViewBound and null until then, so the menu actions depend on that call having
   * run.
   */
  AvatarPicker imagePicker;
  /**
   * Set true only after a successful upload and never reset here.
   */
  boolean avatarUpdated;
  /**
   * Counts every avatar tap, whether or not an image is then picked or uploaded.
   */
  private int clickCount;

  @SuppressLint("CheckResult")
  @Override
  protected void onViewBound() {
    super.onViewBound();

    // Lets onEvent receive the event this object itself posts after an upload; paired with
    // unregister in onDestroy.
    EventBus.getDefault().register(this);
    bindViews(getView());
    hostActivity = (HostActivity) getActivity();
    // The picker gets uploadAvatar as its File callback, so the file it yields is uploaded
    // directly.
    imagePicker = new AvatarPicker(hostActivity, this::uploadAvatar);

    ActionBarStyler.setIconResource(this.editPenView, R.drawable.ic_universal_edit);
  }

  private void uploadAvatar(File file) {
    // The callable blocks on the network, so it subscribes on NETWORKING and observes on MAIN,
    // putting the event, toast and field write on the UI thread. Request failures arrive as false,
    // not as a stream error.
    Observable.fromCallable(() -> uploadAvatarRequest(file))
        .subscribeOn(KwaiSchedulers.NETWORKING)
        .observeOn(KwaiSchedulers.MAIN)
        .compose(new RxLoadingTransformer<>())
        .subscribe(result -> onUploadResult(file, result), new ApiErrorObserver());
  }

  /**
   * Returns true once the server's user info is in hand and Me holds its head URLs. Any Throwable
   * is logged, passed to ErrorHandler and turned into false.
   */
  private static Boolean uploadAvatarRequest(File file) {
    try {
      ApiResponse<UserInfo> response = ServiceRegistry.getApiService()
          .modifyUserMultipart(MultipartBuilder.createPlainFilePart("file", file))
          .blockingFirst();
      UserInfo userInfo = response.body();
      // The head URL list is stored as a JSON string beside the single head URL, and both are
      // written in one commit.
      Me.get().edit().setHeadUrl(userInfo.mHeadUrl)
          .setHeadUrls(GsonHolder.JsonDataParser.toJson(userInfo.mHeadUrls)).commit();
      ReportUtil.report(0, 1);
      return true;
    } catch (Throwable e) {
      LegacyLog.logError("updateprofile", e);
      ErrorHandler.handleError(e);
      return false;
    }
  }

  private void onUploadResult(File file, Boolean success) {
    // The failure was already reported in uploadAvatarRequest, so the UI is left unchanged.
    if (!success) {
      return;
    }
    // Delivered on the main thread to onEvent, which shows the uploaded local file without
    // fetching the new URL.
    EventBus.getDefault().post(AvatarUpdatedEvent.create(file));
    ToastUtil.normal(R.string.upload_sucess, new Object[0]);
    avatarUpdated = true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Without this, EventBus would still hold and deliver to this presenter after destruction.
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onModelBound(Object firstParam, Object secondParam) {
    super.onModelBound(firstParam, secondParam);

    // Lays a fill from the color resource over the avatar with corner radius 0, then loads the
    // current user's avatar from Me.
    avatarView.setForegroundDrawable(DesignDrawables.roundRectFillResource(R.color.color_000000_alpha_38, 0));
    avatarView.setQUserAvatar(Me.get(), 200);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(AvatarUpdatedEvent event) {
    // Turns the uploaded File into a file Uri; ThreadMode.MAIN keeps the view access on the UI
    // thread.
    avatarView.setImageUri(com.facebook.common.util.UriUtil.getUriForFile(event.file));
  }

  void onAvatarTapped() {
    clickCount++;
    showPickerDialog();
  }

  private void bindViews(View view) {
    avatarView = view.findViewById(R.id.login_avatar);
    editPenView = view.findViewById(R.id.login_edit_pen_iv);

    // The click target is the same view as avatarView, so tapping the avatar image opens the menu.
    view.findViewById(R.id.login_avatar).setOnClickListener(v -> onAvatarClick(v));
  }

  private void onAvatarClick(View v) {
    onAvatarTapped();
  }

  public int getClickCount() {
    return clickCount;
  }

  public boolean isAvatarUpdated() {
    return avatarUpdated;
  }

  /**
   * Both items are built from string resource ids, and onPickerOptionSelected compares the int it
   * receives with those same ids.
   */
  private void showPickerDialog() {
    BottomMenuDialog pickerDialog = new BottomMenuDialog.Builder()
        .addItem(new BottomMenuDialog.MenuItem(R.string.photo_alubm))
        .addItem(new BottomMenuDialog.MenuItem(R.string.camera))
        .setMenuItemListener(option -> onPickerOptionSelected(option))
        .build();

    DialogUtils.showFragment(hostActivity, pickerDialog);
  }

  /**
   * Any option other than the two resource ids is ignored.
   */
  private void onPickerOptionSelected(int option) {
    if (R.string.photo_alubm == option) {
      imagePicker.pickAvatarFromGallery();
    } else if (R.string.camera == option) {
      imagePicker.takeAvatarPhoto();
    }
  }
}
