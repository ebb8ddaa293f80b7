package com.dalrario.kwik.mvedit.analytics;

import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;

/**
 * Click logs for the buttons of the MV edit screen.
 */
public final class MvEditLogger {

  public static void logTextDisplayClick() {
    logClick("mv_text_display", 0, null);
  }

  // Status 1 means switched on and 2 means switched off.
  public static void logLyricDisplay(boolean checked) {
    logClick("mv_lyric_display", checked ? 1 : 2, null);
  }

  public static void logQuotesDisplay(boolean checked) {
    logClick("mv_quotes_display", checked ? 1 : 2, null);
  }

  public static void logChangeQuotesClick() {
    logClick("mv_change_quotes", 0, null);
  }

  public static void logEditTextClick() {
    logClick("mv_edit_text", 0, null);
  }

  public static void logMusicEffectClick() {
    logClick("mv_music_effect", 0, null);
  }

  public static void logCloseToastClick() {
    logClick("mv_close_export_toast", 0, null);
  }

  public static void logNextClick(MVDraft draft) {
    logClick("mv_edit_next", 0, buildDraftParams(draft));
  }

  public static void logEnterEdit(MVDraft draft) {
    logClick("mv_enter_pro_edit", 0, buildDraftParams(draft));
  }

  /**
   * The template and whether the essay and lyrics are shown, as they are when the draft leaves
   * this screen.
   */
  private static String buildDraftParams(MVDraft draft) {
    return LogParams.newBuilder()
        .put("template_id", draft.mTemplate != null ? draft.mTemplate.mId : "")
        .put("essay_id", draft.mEssayId)
        .put("essay_edited", draft.mIsEssayEdited)
        .put("essay_open", draft.mIsEssayOpen)
        .put("lyrics_open", draft.mIsLyricsOpen)
        .build()
        .toString();
  }

  private static void logClick(String name, int status, String params) {
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.name = name;
    elementPackage.type = 1;
    elementPackage.status = status;
    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .setParams(params)
        .log();
  }
}
