/*
 * Binds a list of Country entries to rows and works out which row starts each letter section, so
 * that only that row shows the section header. A section is identified by the character code of an
 * entry's section letter, so 'A' is section 65 and "#" is 35. The header logic needs entries with
 * the same letter to be next to each other. This holds for the sorted list and for filtered lists,
 * because filtering keeps the order.
 */
package com.dalrario.kwik.selectcountry.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.selectcountry.R;
import com.dalrario.util.StringUtils2;
import com.dalrario.util.ViewUtils;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> implements SectionIndexer {

    public static class CountryViewHolder extends RecyclerView.ViewHolder {

        /**
         * Copied from the adapter when the holder is created, so a listener set later reaches only
         * holders created after that.
         */
        LetterSortedList.OnItemClickListener itemClickListener;

        TextView sectionView;
        TextView nameView;

        public CountryViewHolder(View itemView, LetterSortedList.OnItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            sectionView = itemView.findViewById(R.id.section_tv);
            nameView = itemView.findViewById(R.id.name_tv);
        }

        public void bind(Country data, int position, boolean isSectionFirst) {
            if (data != null && isSectionFirst) {
                sectionView.setVisibility(View.VISIBLE);
                sectionView.setText(data.sectionLetter);
            } else {
                sectionView.setVisibility(View.GONE);
            }
            nameView.setText((data != null) ? data.label : "");
            // The captured position is the adapter position at bind time, which indexes the
            // adapter's current list.
            itemView.setOnClickListener(view -> onItemClicked(position, view));
        }

        private void onItemClicked(final int position, final View view) {
            if (this.itemClickListener != null) {
                this.itemClickListener.onItemClick(position);
            }
        }
    }

    private List<Country> countries;
    private LetterSortedList.OnItemClickListener itemClickListener;

    CountryAdapter(List<Country> countries) {
        this.countries = countries;
    }

    public void setOnItemClickListener(LetterSortedList.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return countries == null ? 0 : countries.size();
    }

    /**
     * Returns null instead of throwing when the list is null or the position is out of range.
     */
    public Country getItem(int position) {
        return countries != null && position >= 0 && position < countries.size()
                ? countries.get(position)
                : null;
    }

    @Override
    public CountryAdapter.CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ViewUtils.inflateView(parent, R.layout.select_country_list_item);
        return new CountryViewHolder(itemView, itemClickListener);
    }

    @Override
    public void onBindViewHolder(CountryAdapter.CountryViewHolder holder, int position) {
        // A row starts its section when the first index carrying its letter equals its own index.
        // For example, in [#, A, A, B], index 2 maps to section 'A', whose first index is 1, so
        // its header is hidden.
        int sectionPos = getPositionForSection(getSectionForPosition(position));
        holder.bind(getItem(position), position, position == sectionPos);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the letter, not an index into getSections.
        return this.countries.get(position).sectionLetter.charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortLetter = StringUtils2.toUpper(this.countries.get(i).sectionLetter);
            char firstChar = sortLetter.charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    void updateCountries(List<Country> countries) {
        // Takes the given list by reference and redraws every row.
        this.countries = countries;
        notifyDataSetChanged();
    }
}
