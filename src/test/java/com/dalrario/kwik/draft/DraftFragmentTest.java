package com.dalrario.kwik.draft;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import androidx.fragment.app.FragmentActivity;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.config.event.DirsChangedEvent;
import com.dalrario.kwik.draft.model.Draft;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.init.module.ImageManagerInitModule;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.publish.draft.PublishDraftSaver;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.util.AppContext;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DraftFragmentTest {

  @Test
  public void theDraftsPageListsADraftSavedFromThePublishPage() throws Exception {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    AppDirectories.initialize();
    new DesignInitModule().onAppCreate(RuntimeEnvironment.getApplication());
    new ImageManagerInitModule().onAppCreate(RuntimeEnvironment.getApplication());
    SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 1000);
    String draftId = DraftManager.createDraft();
    PublishParams params = new PublishParams();
    params.mDraftId = draftId;
    params.mEncodeMediaType = 1;
    params.mPassThroughParams = new PassThroughParams();
    params.mEditorSdkProject = new EditorSdk2.VideoEditorProject();
    PublishDraftSaver.saveDraft(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), params, draftId);

    ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    FragmentActivity activity = controller.setup().get();
    DraftFragment fragment = new DraftFragment();
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    // The drafts are read off the main thread; wait until they reach the list.
    List<?> items = ((DraftAdapter) fragment.getAdapter2()).getItems();
    for (int i = 0; i < 100 && items.isEmpty(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
      items = ((DraftAdapter) fragment.getAdapter2()).getItems();
    }

    // The prompt line heads the list, then the drafts.
    assertFalse(items.get(0) instanceof Draft);
    List<String> ids = new ArrayList<>();
    for (Object item : items.subList(1, items.size())) {
      ids.add(((Draft) item).mId);
    }
    assertTrue(ids.contains(draftId));
  }

  @Test
  public void anOlderDraftIsMovedWhenTheFoldersChangeOnADeviceWithNoNetwork() throws Exception {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    AppDirectories.initialize();
    shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
    DraftInitModule module = new DraftInitModule();
    module.onAppCreate(RuntimeEnvironment.getApplication());
    // A draft of an older version, whose info file has its old name.
    File draft = new File(AppDirectories.getDraftDir(), "older");
    draft.mkdirs();
    new File(draft, "draft_info.dat").createNewFile();
    try {
      EventBus.getDefault().post(new DirsChangedEvent());
      // The drafts are moved off the main thread; wait until the info file has its new name.
      File info = new File(draft, "info.dat");
      for (int i = 0; i < 100 && !info.exists(); i++) {
        Thread.sleep(20);
      }
      assertTrue(info.exists());
    } finally {
      EventBus.getDefault().unregister(module);
    }
  }
}
