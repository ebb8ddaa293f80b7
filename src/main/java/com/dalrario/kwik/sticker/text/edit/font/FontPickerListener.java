/*
 * Fragment that shows the available fonts as a horizontal strip and passes the chosen font to a
 * host listener. newInstance stores the current TextFont as a parcelable argument.
 * createPageLoader reads it back and gives its name to FontLoader so the matching font is flagged.
 * createAdapter and createLayoutManager supply FontItemAdapter and a horizontal
 * LinearLayoutManager, and notifyTextFontSelected passes a pick on to the listener set with
 * setListener.
 */
package com.dalrario.kwik.sticker.text.edit.font;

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
import com.dalrario.kwik.sticker.text.edit.font.model.FontItem;
import com.dalrario.kwik.sticker.text.edit.font.model.TextFont;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.DensityUtils;
import com.dalrario.widget.decoration.SpaceItemDecoration;

public class FontPickerListener
        extends BaseRecyclerFragment<FontItem>
{
    /**
     * 8 dp in pixels. The item decoration gets 0, this value, and twice this value (16 dp).
     */
    private static final int SPACING = DensityUtils.dpToPx(8.0F);

    private FontSelectListener listener;

    public static FontPickerListener newInstance(TextFont font)
    {
        FontPickerListener fragment = new FontPickerListener();

        Bundle bundle = new Bundle();
        // The font passed in must be non-null, because createPageLoader reads mFontName from it
        // without a null check.
        bundle.putParcelable("key_font", font);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState)
    {
        return inflater
                .inflate(R.layout.text_edit_font_fragment,
                        container, false);
    }

    @Override
    public void onViewCreated(View view,
            Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.addItemDecoration(new SpaceItemDecoration(0, SPACING, SPACING * 2));
    }

    @Override
    protected BaseRecyclerAdapter<FontItem>
    createAdapter()
    {
        return new FontItemAdapter();
    }

    @Override
    protected PageList<?, FontItem>
    createPageLoader()
    {
        // Read back from the arguments, so the selection is restored when the framework re-creates
        // the fragment. The listener is not restored and has to be set again.
        TextFont font = getArguments().getParcelable("key_font");

        return new FontLoader(font.mFontName);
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
            FontSelectListener listener)
    {
        this.listener = listener;
    }

    public void notifyTextFontSelected(TextFont font)
    {
        // With no listener set, the chosen font is dropped silently.
        if (listener != null) {
            listener.onTextFontSelected(font);
        }
    }

    /**
     * Implemented by the host to receive the TextFont the user picked.
     */
    public interface FontSelectListener
    {
        void onTextFontSelected(TextFont font);
    }
}
