package com.dalrario.kwik.draft;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.SystemClock;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.draft.model.Draft;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.publish.draft.PublishDraftSaver;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.util.AppContext;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import java.io.IOException;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DraftPageFetcherTest {

  @Test
  public void listsSavedDraftsNewestFirstAndSkipsUnfinishedOnes() throws IOException {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    AppDirectories.initialize();

    String older = saveDraft(1);
    String newer = saveDraft(2);
    // Created but never saved: no draft info, so the list leaves it out.
    SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 1000);
    DraftManager.createDraft();

    List<Draft> drafts = new DraftPageFetcher().createObservable().blockingFirst().getItems();

    assertEquals(2, drafts.size());
    assertEquals(newer, drafts.get(0).mId);
    assertEquals(2, drafts.get(0).mMediaType);
    assertEquals(older, drafts.get(1).mId);
  }

  // Saves a new draft the way the publish page's draft button does.
  private static String saveDraft(int mediaType) throws IOException {
    SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 1000);
    String draftId = DraftManager.createDraft();
    PublishParams params = new PublishParams();
    params.mDraftId = draftId;
    params.mEncodeMediaType = mediaType;
    params.mPassThroughParams = new PassThroughParams();
    params.mEditorSdkProject = new EditorSdk2.VideoEditorProject();
    PublishDraftSaver.saveDraft(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), params, draftId);
    return draftId;
  }
}
