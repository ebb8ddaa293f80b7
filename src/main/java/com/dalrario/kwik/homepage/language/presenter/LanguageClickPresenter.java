/*
 * Handles taps on a language row. Tapping the already selected language only refreshes the hosting
 * BaseLanguageFragment; tapping while offline shows an error toast and refreshes. Tapping another
 * language while online puts its short label on the activity's language switch button, asks
 * LanguageSwitcher to switch, then calls setupRefreshLayout. While the activity is alive and not
 * finishing, each tap is then logged with the language code, whether the default locale's language
 * matches it, and whether no language was set.
 */
package com.dalrario.kwik.homepage.language.presenter;

import android.text.TextUtils;
import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.homepage.language.BaseLanguageFragment;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.util2.FeedLogger;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.homepage.language.model.Language;
import com.dalrario.kwik.homepage.language.model.LanguageItem;
import com.dalrario.kwik.homepage.language.locale.LanguageSwitcher;
import com.dalrario.kwik.homepage.language.wiget.LanguageChangeButton;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.NetworkUtils;

import java.util.Locale;

public class LanguageClickPresenter extends BaseViewHolder<LanguageItem> {
  /**
   * Read once when the presenter is created, not at tap time, so the logged flag reflects the
   * state when the holder was built.
   */
  final String currentLanguageCode = CachedLoginInfo.getCurrentLanguageId();
  final boolean noLanguageSelected = TextUtils.isEmpty(currentLanguageCode);

  @Override
  protected void onModelBound(LanguageItem item, ItemBindParams bindParams) {
    super.onModelBound(item, bindParams);
    final ItemBindParams finalBindParams = getContext2();
    final Language language = item.mLanguage;

    // Replacing the listener on every bind keeps a recycled row from acting on the item it showed
    // before.
    getView().setOnClickListener(
        v -> onItemClicked(finalBindParams, item, language, v));
  }

  private void onItemClicked(ItemBindParams bindParams, LanguageItem item, Language lang, View v) {
    // Assumes the host is a BaseLanguageFragment inside a HostActivity; any other host throws
    // ClassCastException.
    BaseLanguageFragment fragment = (BaseLanguageFragment) bindParams.getFragment();
    HostActivity activity = (HostActivity) fragment.getActivity();
    // A tap on a detached or finishing activity does nothing at all, not even logging.
    if (activity != null && !activity.isFinishing()) {
      if (item.mIsSelected) {
        fragment.performRefresh();
      } else {
        if(!NetworkUtils.isNetworkAvailable()) {
          ToastUtil.error(R.string.network_is_disconnected);
          fragment.performRefresh();
        } else {
          // Assumes the activity layout contains language_switch_view; the label is set before the
          // switch so the button reflects the choice at once.
          final LanguageChangeButton button =
              activity.findViewById(R.id.language_switch_view);
          button.setLanguage(lang.shortName);
          LanguageSwitcher.switchLanguage(lang);
          fragment.setupRefreshLayout();
        }
      }

      // log
      FeedLogger.logLanguageSelect(activity.getPageType(), activity.getPageName(), lang.code,
          TextUtils.equals(Locale.getDefault().getLanguage(), lang.locale.getLanguage()),
          noLanguageSelected);
    }
  }
}
