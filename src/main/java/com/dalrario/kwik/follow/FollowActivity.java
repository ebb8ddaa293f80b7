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
        // With no intent there are no params to read, so the activity closes before the base class
        // sets anything up.
        if (getIntent() == null) {
            finish();
            return;
        }
        mParams = getIntent().getParcelableExtra("extra_follow_params");
        // A missing user id would leave createFragment with nothing to compare, so the activity
        // finishes and base setup never runs.
        if (mParams == null || TextUtils.isEmpty(mParams.source)) {
            finish();
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    protected Fragment createFragment() {
        // Relies on onCreate having rejected a null params or an empty userId, so equals cannot be
        // called on null here.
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
