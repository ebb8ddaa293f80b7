package com.dalrario.kwik.draft;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.draft.model.Draft;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.draft.storage.DraftPaths;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.util.AppContext;
import com.dalrario.util.io.FileUtils2;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DraftPageFetcherTest {

  @Test
  public void listsSavedDraftsNewestFirstAndSkipsUnfinishedOnes() {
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

  // Writes the files the publish step saves into a new draft.
  private static String saveDraft(int mediaType) {
    SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 1000);
    String draftId = DraftManager.createDraft();
    FileUtils2.writeString(DraftPaths.draftInfoFile(draftId),
        GsonHolder.GSON.toJson(new Draft(draftId, mediaType)));
    FileUtils2.writeString(DraftPaths.publishInfoFile(draftId), "{}");
    return draftId;
  }
}
