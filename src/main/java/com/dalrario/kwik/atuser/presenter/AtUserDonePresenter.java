/*
 * Drives the Done button for the plain list. The label shows the total against a limit of 10, and
 * the button is enabled only once something new is selected. The label is recomputed at bind time
 * and on every AtUserChangedEvent, which EventBus delivers on the main thread. A click returns the
 * selection to the caller as RESULT_OK and closes the screen.
 */
package com.dalrario.kwik.atuser.presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.atuser.R;
import com.dalrario.kwik.atuser.event.AtUserChangedEvent;
import com.dalrario.kwik.atuser.list.selection.model.SelectionModel;
import com.dalrario.kwik.atuser.list.selection.state.SelectionState;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.kwik.entity.AtUserResult;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AtUserDonePresenter extends Presenter<SelectionState, SelectionModel> {

    TextView doneButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        doneButton = (TextView) findView(R.id.done);
    }

    @Override
    protected void onModelBound(SelectionState state, SelectionModel model) {
        super.onModelBound(state, model);
        if (!isModelBound()) {
            // Registers with EventBus only on the first bind, which avoids registering twice;
            // onUnbind is the matching unregister.
            EventBus.getDefault().register(this);
            doneButton.setTextColor(ColorStateLists.getColorStateList(R.color.color_ff6000, true));
        }
        doneButton.setOnClickListener(view -> {
            HostActivity activity = model.activity;
            Intent intent = new Intent();
            AtUserResult result = new AtUserResult();
            // Copies the list so the returned result is separate from the live model that later
            // selection changes modify.
            result.atUsers = new ArrayList<>(model.selectedUsers);
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, result);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        });
        updateDoneState();
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        if (isBound()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AtUserChangedEvent event) {
        updateDoneState();
    }

    private void updateDoneState() {
        // A null or empty selection counts as 0.
        List<AtUserInfo> items = getContext2().selectedUsers;
        int selectCount = CollectionUtils.isEmpty(items) ? 0 : items.size();
        StringBuilder builder = new StringBuilder();
        builder.append(ResourceUtils.getString(R.string.finish));
        builder.append("(");
        // existingCount comes from getModel(), and the fragment gives the state and the model the
        // same value for it. For example, 3 existing plus 2 new reads "(5/10)" after the finish
        // string.
        builder.append(getModel().existingCount + selectCount).append("/").append(10).append(")");
        doneButton.setText(builder.toString());
        // Users selected earlier alone do not enable the button; at least one new pick is
        // required.
        doneButton.setEnabled(selectCount > 0);
    }
}
