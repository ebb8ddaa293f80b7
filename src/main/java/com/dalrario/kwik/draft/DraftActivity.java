package com.dalrario.kwik.draft;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;

public final class DraftActivity extends SingleFragmentActivity {
	@Override
	public String getPageTag() {
		return "DRAFT_DETAIL";
	}

	@Override
	public String getPageUrl() {
		return "ks://draft";
	}

	@Override
	protected Fragment createFragment() {
		return new DraftFragment();
	}
}
