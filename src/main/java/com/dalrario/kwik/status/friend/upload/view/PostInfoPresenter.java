package com.dalrario.kwik.status.friend.upload.view;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.status.R;
import com.dalrario.kwik.status.item.StatusTask;
import com.dalrario.kwik.util.ResourceUtils;

/**
 * Status line for an upload row. State codes: 0 succeeded, 1 failed, 2 uploading.
 */
public class PostInfoPresenter extends BaseViewHolder<StatusTask> {
    private TextView infoText;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        infoText = (TextView) findView(R.id.post_info);
    }

    @Override
    protected void onModelBound(final StatusTask item, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(item, params);

        switch (item.state) {
            case 0:
                infoText.setText(R.string.upload_sucess);
                infoText.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_82));
                break;
            case 1:
                infoText.setText(R.string.upload_failure);
                infoText.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_54));
                break;
            case 2:
                // progress is read as a fraction and truncated, so 0.456 shows "45%".
                int progress = (int) (item.progress * 100);
                infoText.setText(ResourceUtils.getFormattedString(R.string.uploading) + "…" + progress + "%");
                infoText.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_82));
                break;
            default:
                // Unknown states clear the text but keep whatever color the recycled view last
                // had.
                infoText.setText(null);
        }
    }
}
