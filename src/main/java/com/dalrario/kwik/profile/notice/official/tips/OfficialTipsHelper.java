package com.dalrario.kwik.profile.notice.official.tips;

import com.dalrario.kwik.app.fragment.RecyclerTipsHelper;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;

public class OfficialTipsHelper extends RecyclerTipsHelper {
  public OfficialTipsHelper(BaseRecyclerFragment<?> paramBaseRecyclerFragment) {
    super(paramBaseRecyclerFragment);
  }
  
  // No loading tip here; only the other tips are cleared.
  @Override
  public void showLoading(boolean paramBoolean) {
    // Overriding without super means no loading indicator appears; only the empty and error tips
    // are hidden.
    hideEmpty();
    hideError();
  }
}
