package com.dalrario.kwik.sticker.icon.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.dalrario.util.AppContext;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecentStickerStoreTest {

  @Test
  public void savesAGifStickerUnderItsIdAndListsItFirst() throws Exception {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    AppDirectories.initialize();
    File source = File.createTempFile("sticker", ".bin");
    try (FileOutputStream out = new FileOutputStream(source)) {
      out.write(new byte[] {1, 2, 3});
    }
    StickerInfo info = new StickerInfo();
    info.mId = "abc";
    info.mType = 2;

    RecentStickerStore.save(info, source);

    assertTrue(RecentStickerStore.hasRecent());
    List<File> recent = RecentStickerStore.listRecent();
    assertEquals("abc.gif", recent.get(0).getName());
    assertEquals(3, recent.get(0).length());
  }
}
