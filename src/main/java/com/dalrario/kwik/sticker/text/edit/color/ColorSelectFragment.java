/*
 * Fragment that shows the color palette as a horizontal strip and passes the user's pick to a host
 * listener. newInstance stores the current color in the argument bundle. createPageLoader reads it
 * back to build the ColorLoader that marks the matching swatch, while createAdapter and
 * createLayoutManager supply the ColorAdapter and a horizontal LinearLayoutManager.
 * ColorItemPresenter calls notifyTextColorSelected when a swatch is tapped, and that passes the
 * color on to the listener set through setListener.
 */
package com.dalrario.kwik.sticker.text.edit.color;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.tips.DefaultTips;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.edit.color.model.ColorOption;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.DensityUtils;
import com.dalrario.widget.decoration.SpaceItemDecoration;

public class ColorSelectFragment
        extends BaseRecyclerFragment<ColorOption>
{
    /**
     * 16 dp converted to pixels once, when the class is loaded.
     */
    private static final int SPACING = DensityUtils.dpToPx(16.0F);

    private ColorSelectListener listener;

    public static ColorSelectFragment newInstance(
            int color)
    {
        ColorSelectFragment fragment = new ColorSelectFragment();

        Bundle bundle = new Bundle();
        // Kept in the arguments so the value survives the framework re-creating the fragment. The
        // listener field does not survive it, so the host has to call setListener again
        // afterwards.
        bundle.putInt("key_color", color);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState)
    {
        return inflater
                .inflate(R.layout.text_edit_color_fragment,
                        container, false);
    }

    @Override
    public void onViewCreated(View view,
            Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, SPACING));
    }

    @Override
    protected BaseRecyclerAdapter<ColorOption>
    createAdapter()
    {
        return new ColorAdapter();
    }

    @Override
    protected PageList<?, ColorOption>
    createPageLoader()
    {
        // getInt returns 0 when the key is missing, and then only a palette entry whose ARGB value
        // is exactly 0 would be marked.
        return new ColorLoader(
                getArguments().getInt("key_color"));
    }

    @Override
    protected RecyclerView.LayoutManager
    createLayoutManager()
    {
        return new LinearLayoutManager(
                getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    protected EmptyTipsFactory createTipsHelper()
    {
        return new DefaultTips();
    }

    @Override
    public boolean hasSecondaryInterceptor()
    {
        return false;
    }

    public void setListener(
            ColorSelectListener listener)
    {
        this.listener = listener;
    }

    public void notifyTextColorSelected(int color)
    {
        // With no listener set, the pick is dropped silently. By this point the presenter has
        // already updated the selection flags and the indicator.
        if (listener != null) {
            listener.onTextColorSelected(color);
        }
    }

    /**
     * Implemented by the host to receive the chosen color as an ARGB int.
     */
    public interface ColorSelectListener
    {
        void onTextColorSelected(int color);
    }
}
