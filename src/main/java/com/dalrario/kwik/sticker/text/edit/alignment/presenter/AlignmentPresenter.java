/*
 * Parent presenter that attaches one child presenter to each of the left, center and right
 * alignment views, so its setModel gives all three the same alignment and controller.
 */
package com.dalrario.kwik.sticker.text.edit.alignment.presenter;

import android.text.Layout;

import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;

public class AlignmentPresenter extends Presenter<Layout.Alignment, AlignmentController> {

    public AlignmentPresenter() {
        addChild(R.id.left_alignment_view, new LeftAlignmentPresenter());
        addChild(R.id.center_alignment_view, new CenterAlignmentPresenter());
        addChild(R.id.right_alignment_view, new RightAlignmentPresenter());
    }
}
