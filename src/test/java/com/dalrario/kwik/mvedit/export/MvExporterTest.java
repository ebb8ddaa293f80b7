package com.dalrario.kwik.mvedit.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.mvedit.data.MVMaterialReplace;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.kwik.mvedit.essay.edit.model.MVEssayItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MvExporterTest {

  /**
   * The cached export is reused only for the same output: a replaced photo, another essay text or
   * the lyrics switched off each give a new key, and a draft without elements has none.
   */
  @Test
  public void theExportKeyFollowsWhatChangesTheVideo() {
    MVDraft draft = new MVDraft();
    draft.mTemplate = new Gson().fromJson("{\"templateId\":\"t1\"}", MVTemplate.class);
    assertEquals("", MvExporter.buildExportKey(draft));

    MVMaterialReplace element = new MVMaterialReplace();
    element.mOriginFilePath = "/mv/t1/a.png";
    draft.mTemplateElements = Collections.singletonList(element);
    draft.mEssayItems = new ArrayList<>(Collections.singletonList(new MVEssayItem("Hi", 10)));
    String key = MvExporter.buildExportKey(draft);
    assertEquals(key, MvExporter.buildExportKey(draft));

    element.mReplaceFilePath = "/sdcard/b.jpg";
    String replaced = MvExporter.buildExportKey(draft);
    assertNotEquals(key, replaced);

    draft.mEssayItems.set(0, new MVEssayItem("Bye", 10));
    String essay = MvExporter.buildExportKey(draft);
    assertNotEquals(replaced, essay);

    draft.mIsLyricsOpen = false;
    assertNotEquals(essay, MvExporter.buildExportKey(draft));
  }
}
