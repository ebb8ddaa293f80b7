package com.dalrario.kwik.util.action;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.dalrario.util.io.FileUtils2;
import java.io.ByteArrayInputStream;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class FilePathResolverTest {

  @Test
  public void copiesASharedStreamThatHasNoFileIntoTheCache() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Uri shared = Uri.parse("content://com.example.files/shared/clip.txt");
    Shadows.shadowOf(app.getContentResolver())
        .registerInputStream(shared, new ByteArrayInputStream("frame".getBytes("UTF-8")));

    String path = FilePathResolver.getPath(app, shared);

    assertEquals(new File(app.getCacheDir(), "clip.txt").getAbsolutePath(), path);
    assertEquals("frame", FileUtils2.readText(new File(path)));
    assertEquals("/sdcard/a.mp4", FilePathResolver.getPath(app, Uri.parse("file:///sdcard/a.mp4")));
  }

  /** A file picked in the system's Files app: its id names a folder too, the copy still lands in the cache. */
  @Test
  public void copiesADocumentWhoseIdHoldsAFolderIntoTheCache() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Uri picked = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADCIM%2Fclip.mp4");
    Shadows.shadowOf(app.getContentResolver())
        .registerInputStream(picked, new ByteArrayInputStream("frame".getBytes("UTF-8")));

    assertEquals(new File(app.getCacheDir(), "clip.mp4").getAbsolutePath(), FilePathResolver.getPath(app, picked));
  }
}
