package com.dalrario.kwik.follow;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.follow.FollowIntentParams;

public class FollowActivity extends SingleFragmentActivity {
    private FollowIntentParams mParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With no intent there are no params to read, so the activity closes right after the base
        // class sets up.
        if (getIntent() == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        mParams = getIntent().getParcelableExtra("extra_follow_params");
        // A missing user id would leave createFragment with nothing to compare, so the activity
        // finishes right after base setup.
        super.onCreate(savedInstanceState);
        if (mParams == null || TextUtils.isEmpty(mParams.source)) {
            finish();
        }
    }

    @Override
    protected Fragment createFragment() {
        // A null params or an empty userId gets a blank fragment while onCreate finishes the
        // activity, so equals cannot be called on null here.
        if (mParams == null || TextUtils.isEmpty(mParams.source)) {
            return new Fragment();
        }
        boolean isMe = mParams.source.equals(Me.get().getId());
        // Only the own following list gets the user and tag tabs
        if (mParams.type == 1 && isMe) {
            return FollowTabFragment.newInstance(mParams);
        }
        return FollowSingleFragment.newInstance(mParams);
    }

    @Override
    public String getPageUrl() {
        return "ks://profile";
    }

    @Override
    public String getPageName() {
        return "FOLLOW";
    }

    @Override
    public int getPageType() {
        return 1;
    }
}
