/*
 * Launches the essay editor as a single-fragment activity that hosts EssayEditFragment, with the
 * template and both item lists packed as intent extras. The remaining overrides return fixed page
 * identifiers for this screen.
 */
package com.dalrario.kwik.mvedit.essay.edit;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.mvedit.essay.edit.model.MVEssayItem;

import java.util.ArrayList;

public final class MVEssayEditActivity extends SingleFragmentActivity {

    public static Intent createIntent(MVTemplate template, ArrayList<MVEssayItem> items, ArrayList<MVEssayItem> defaultItems) {
        Intent intent = new Intent(Activities.getContext(), MVEssayEditActivity.class);
        // These keys must match the ones EssayEditFragment.onCreate reads.
        intent.putExtra("template", template);
        intent.putExtra("essay_items", items);
        intent.putExtra("default_essay_items", defaultItems);
        return intent;
    }

    @Override
    protected Fragment createFragment() {
        return new EssayEditFragment();
    }

    @Override
    public String getUrl() {
        return "ks://mv/edit/essay";
    }

    @Override
    public String getPageName() {
        return "MV_ESSAY";
    }

    @Override
    public int getPageId() {
        return 30113;
    }

    @Override
    public int getPageType() {
        return 1;
    }
}
