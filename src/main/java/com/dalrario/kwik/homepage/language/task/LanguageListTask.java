/*
 * Builds the language list locally instead of calling a server: one item per entry in
 * Language.ALL, in that order, wrapped in a one-page response.
 */
package com.dalrario.kwik.homepage.language.task;

import android.text.TextUtils;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.homepage.language.model.Language;
import com.dalrario.kwik.homepage.language.model.LanguageItem;
import com.dalrario.kwik.homepage.language.model.LanguageListResponse;
import com.dalrario.kwik.retrofit.page.RetrofitPageList;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class LanguageListTask extends RetrofitPageList<LanguageListResponse, LanguageItem> {
  @Override protected Observable<LanguageListResponse> requestPage() {
    List<LanguageItem> list = new ArrayList<>();
    for (Language lang : Language.ALL) {
      LanguageItem item = new LanguageItem();
      item.mLanguage = lang;
      // Marks an item selected when the cached current language id equals its code; an empty or
      // unknown id leaves every item unselected.
      item.mIsSelected = TextUtils.equals(CachedLoginInfo.getCurrentLanguageId(), lang.code);
      list.add(item);
    }
    // Emits the response at once without network access; since hasMore is false, no further page
    // is requested.
    return Observable.just(new LanguageListResponse(list));
  }
}
