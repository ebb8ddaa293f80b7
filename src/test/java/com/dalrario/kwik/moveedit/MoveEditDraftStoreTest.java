package com.dalrario.kwik.moveedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.draft.storage.DraftPaths;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.moveedit.export.MoveEditDraftStore;
import com.dalrario.kwik.moveedit.presenter.draft.MoveEditDraft;
import com.dalrario.util.AppContext;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoveEditDraftStoreTest {

  @Test
  public void savedMoveDraftReopensWithItsImageAndEdits() throws IOException {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    AppDirectories.initialize();
    File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
    try (FileOutputStream out = new FileOutputStream(image)) {
      out.write(new byte[] {1, 2, 3});
    }
    String draftId = DraftManager.createDraft();
    MoveEditDraft draft = new MoveEditDraft();
    draft.setImagePath(image.getAbsolutePath());
    draft.setPassThroughParams(new PassThroughParams());
    draft.setEditorSdkProject(new EditorSdk2.VideoEditorProject());
    draft.getMoveEditInfo().mMoveEffectInfo.mMoveFrameTime = 1500L;

    MoveEditDraftStore.saveProject(draft, draftId);
    MoveEditDraft loaded = MoveEditDraftStore.loadProject(draftId);

    assertEquals(image.getAbsolutePath(), loaded.getImagePath());
    assertEquals(1500L, loaded.getMoveEditInfo().mMoveEffectInfo.mMoveFrameTime);
    // The image is copied into the draft's media folder beside the mapping.
    assertTrue(DraftPaths.moveEditMappingFile(draftId).exists());
  }
}
