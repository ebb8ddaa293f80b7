package com.dalrario.kwik.util;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;

import com.dalrario.kwik.model.AtText;
import com.dalrario.kwik.model.AtUserInfo;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MentionTextUtilTest {

  @Test
  public void titleMarkupRoundTripsAndOpensTheMentionedUser() {
    String title = "hi " + MentionTextUtil.buildMentionMarkup("42", "ann") + " #cats";
    assertEquals("hi @ann #cats", MentionTextUtil.stripMentions(title));

    AtText text = MentionTextUtil.parseMentions(title);
    assertEquals(2, text.mAttrs.size());
    assertEquals("42", text.mAttrs.get(0).mUserInfo.mUser.mId);
    assertEquals(3, text.mAttrs.get(0).mStart);
    assertEquals(7, text.mAttrs.get(0).mEnd);

    List<String> tags = new ArrayList<>();
    List<AtUserInfo> users = new ArrayList<>();
    SpannableStringBuilder shown = MentionTextUtil.buildSpannableText(title, tags::add, users::add);
    for (ClickableSpan span : shown.getSpans(0, shown.length(), ClickableSpan.class)) {
      span.onClick(null);
    }
    assertEquals("[#cats]", tags.toString());
    assertEquals("ann", users.get(0).mUser.mName);
  }
}
