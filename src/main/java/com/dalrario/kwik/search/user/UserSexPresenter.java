/*
 * Shows a small rounded badge on a user row: a followed-back mark, or else a male or female icon,
 * each on its own fill colour. The icon helper and the colour helper test the same conditions in
 * the same order, so an icon always gets its matching colour. The badge is hidden when no icon
 * applies or the user's grade is non-zero.
 */
package com.dalrario.kwik.search.user;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.util.ResourceUtils;

public class UserSexPresenter extends BaseViewHolder<QUser> {
    private View sexContainer;
    private ImageView sexIcon;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.sexContainer = findView(R.id.item_sex_container);
        this.sexIcon = (ImageView) findView(R.id.item_sex_icon);
    }

    @Override
    protected void onModelBound(QUser user, ItemBindParams itemBindParams) {
        super.onModelBound(user, itemBindParams);
        int iconResource = getSexIconRes(user);
        // Hiding the whole container in either case keeps a recycled row from showing the previous
        // user's badge.
        if (iconResource == 0 || user.getGrade() != 0) {
            this.sexContainer.setVisibility(View.GONE);
            return;
        }
        this.sexContainer.setVisibility(View.VISIBLE);
        this.sexIcon.setImageResource(iconResource);
        // The rounded background is rebuilt on every bind because its fill colour depends on the
        // user.
        this.sexContainer.setBackground(DesignDrawables.roundRectFillResource(getSexColor(user), ResourceUtils.getPixelSize(R.dimen.radius_16)));
    }

    /**
     * Followed-back takes precedence over sex. A return of 0 means no icon, which onModelBound
     * treats as hide.
     */
    private int getSexIconRes(QUser user) {
        if (user.isFollowedBack()) {
            return R.drawable.ic_universal_v;
        }
        if (user.isMale()) {
            return R.drawable.ic_universal_man;
        }
        if (user.isFemale()) {
            return R.drawable.ic_universal_women;
        }
        return 0;
    }

    private int getSexColor(QUser user) {
        if (user.isFollowedBack()) {
            return R.color.color_ff8000;
        }
        if (user.isMale()) {
            return R.color.color_177fe2;
        }
        if (user.isFemale()) {
            return R.color.color_e52556;
        }
        // Transparent is only reached when getSexIconRes returned 0, and in that case the badge is
        // already hidden.
        return R.color.color_transparent;
    }
}
