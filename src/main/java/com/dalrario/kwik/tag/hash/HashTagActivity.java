/*
 * Hosts the hashtag page. It reads HashTagIntentParams from the launching intent and passes them
 * to a HashTagFragment through an arguments bundle under "tag_intent_params". The activity
 * finishes when the intent or the params are missing, or when both the tag id and the tag name are
 * empty. When resumed, it also triggers the rating scheduler checks.
 */
package com.dalrario.kwik.tag.hash;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.experiment.rating.RatingScheduler;
import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.tag.TagBaseActivity;

public class HashTagActivity extends TagBaseActivity {
    private HashTagIntentParams intentParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Params are read before super.onCreate, so intentParams is already set if the base
        // onCreate calls createFragment.
        readIntentParams(getIntent());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RatingScheduler.tryShowOnTop();
        RatingScheduler.checkEventCountOnly(this);
    }

    @Override
    protected Fragment createFragment() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("tag_intent_params", this.intentParams);
        Fragment fragment = new HashTagFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void readIntentParams(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        this.intentParams = (HashTagIntentParams) intent.getParcelableExtra("tag_intent_params");
        // Either an id or a name is enough to identify the tag. finish() only schedules the close,
        // so onCreate still runs to the end.
        if (this.intentParams == null || (TextUtils.isEmpty(this.intentParams.mTagId) && TextUtils.isEmpty(this.intentParams.mTagName))) {
            finish();
        }
    }

    @Override
    public String getPageUrl() {
        return "";
    }

    @Override
    public String getPageName() {
        return "HASH_TAG";
    }

    @Override
    public int getPageId() {
        return 27;
    }

    @Override
    public int getCategory() {
        return 1;
    }
}
