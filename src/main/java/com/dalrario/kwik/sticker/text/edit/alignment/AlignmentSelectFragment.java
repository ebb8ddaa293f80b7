/*
 * A fragment that lets the user pick a text alignment from left, center and right buttons.
 * newInstance stores the starting alignment's ordinal in the arguments, and onCreate turns it back
 * into the enum. onViewCreated binds an AlignmentPresenter with that alignment and a controller
 * whose SelectionTracker wraps the listener. The listener must therefore be set before the view is
 * created.
 */
package com.dalrario.kwik.sticker.text.edit.alignment;

import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.edit.alignment.presenter.AlignmentController;
import com.dalrario.kwik.sticker.text.edit.alignment.presenter.AlignmentPresenter;
import com.dalrario.kwik.sticker.text.edit.alignment.presenter.selection.SelectionTracker;

public class AlignmentSelectFragment extends BaseFragment {

    private Layout.Alignment alignment;
    private AlignmentPresenter alignmentPresenter;
    private AlignmentSelectListener selectionListener;

    /**
     * 创建实例。
     *
     * @param alignment 默认的排版。
     */
    public static AlignmentSelectFragment newInstance(final Layout.Alignment alignment) {
        AlignmentSelectFragment fragment = new AlignmentSelectFragment();
        Bundle bundle = new Bundle();
        // A null alignment throws here; only the ordinal is kept so the value fits in a Bundle.
        bundle.putInt("key_alignment", alignment.ordinal());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int alignOrdinal = getArguments().getInt("key_alignment");
        // Relies on the Layout.Alignment enum order matching the ordinal stored by newInstance.
        alignment = Layout.Alignment.values()[alignOrdinal];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.text_edit_alignment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds only once per view; onDestroyView clears the field for the next view.
        if (alignmentPresenter == null) {
            alignmentPresenter = new AlignmentPresenter();
            alignmentPresenter.bind(view);
            AlignmentController controller = new AlignmentController();
            // The tracker captures the listener at this moment, so a listener set after the view
            // is created is never called.
            controller.selectionTracker = new SelectionTracker(selectionListener);
            alignmentPresenter.setModel(alignment, controller);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (alignmentPresenter != null) {
            alignmentPresenter.destroy();
            alignmentPresenter = null;
        }
    }

    /**
     * Must be called before onViewCreated to take effect.
     */
    public void setSelectionListener(final AlignmentSelectListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public interface AlignmentSelectListener {
        /**
         * 选择的排版样式改变回调。
         *
         * @param alignment 样式。
         */
        void onTextAlignmentSelected(Layout.Alignment alignment);
    }
}
