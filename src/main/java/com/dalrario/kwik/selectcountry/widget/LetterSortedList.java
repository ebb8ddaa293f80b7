/*
 * Combines a RecyclerView of countries with a side letter bar and a bubble that shows the touched
 * letter. setData parses raw strings into Country entries, sorts them by section and creates the
 * adapter. filterCountries then swaps the adapter's list for the matches of a query, reusing the
 * previous matches when the query only grows. Dragging on the letter bar shows that letter and
 * scrolls so the first country of its section sits at the top. The adapter exists only after
 * setData, so setOnItemClickListener, filterCountries and getCountry need it to have run first.
 */
package com.dalrario.kwik.selectcountry.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.selectcountry.R;
import com.dalrario.util.PinyinUtils2;
import com.dalrario.util.StringUtils2;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LetterSortedList extends FrameLayout {

    private ListLetterBar letterBar;
    TextView selectedLetterView;
    RecyclerView recyclerView;
    CountryAdapter adapter;

    /**
     * The full sorted list and the matches for lastQuery; setData resets both, and
     * filteredCountries is null whenever no query is active.
     */
    private List<Country> allCountries;
    private List<Country> filteredCountries;

    private String lastQuery;

    public LetterSortedList(Context context) {
        this(context, null);
    }

    public LetterSortedList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterSortedList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private static void forceScrollToPosition(RecyclerView pRecyclerView, int pPosition) {
        // Jumping to the last item and forcing a synchronous measure and layout means the
        // following scrollToPosition moves upward, so LinearLayoutManager places the target at the
        // top edge instead of only bringing it into view.
        pRecyclerView.scrollToPosition(pRecyclerView.getAdapter().getItemCount() - 1);
        pRecyclerView.measure(MeasureSpec.makeMeasureSpec(pRecyclerView.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(pRecyclerView.getHeight(), MeasureSpec.EXACTLY));
        pRecyclerView.layout(pRecyclerView.getLeft(), pRecyclerView.getTop(), pRecyclerView.getRight(), pRecyclerView.getBottom());
        pRecyclerView.scrollToPosition(pPosition);
    }

    public synchronized void setData(String[] countries) {
        // Clears the filter cache so the next query is matched against the new data.
        lastQuery = null;
        filteredCountries = null;
        allCountries = parseCountries(countries);
        Collections.sort(allCountries, new Country.CountryComparator());
        // A new adapter replaces any earlier one, so the item click listener must be set again
        // after each call.
        adapter = new CountryAdapter(allCountries);
        recyclerView.setAdapter(adapter);
    }

    public synchronized void filterCountries(String query) {
        List<Country> newList = new ArrayList<>();
        if (TextUtils.isEmpty(query)) {
            newList = allCountries;
            lastQuery = null;
            filteredCountries = null;
        } else {
            List<Country> oldList = allCountries;
            // A query that extends the last one, such as "ch" after "c", only needs to search the
            // previous matches, because any string containing "ch" also contains "c".
            if (lastQuery != null && query.startsWith(lastQuery) && filteredCountries != null) {
                oldList = filteredCountries;
            }
            for (Country country : oldList) {
                // Matching is a case-sensitive substring search on the label or the searchKey.
                if ((country.label != null && country.label.contains(query)) || (country.searchKey != null && country.searchKey.contains(query))) {
                    newList.add(country);
                }
            }
            lastQuery = query;
            filteredCountries = newList;
        }
        adapter.updateCountries(newList);
    }

    public Country getCountry(int position) {
        return adapter.getItem(position);
    }

    private void initViews(Context context) {
        ViewUtils.inflateView(this, R.layout.letter_sorted_list, true);
        letterBar = findViewById(R.id.letters_bar);
        selectedLetterView = findViewById(R.id.selected_letter_tv);
        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        letterBar.setOnLetterChangedListener(this::updateSelectedLetter);
    }

    private void updateSelectedLetter(String letter) {
        if (TextUtils.isEmpty(letter)) {
            selectedLetterView.setVisibility(View.INVISIBLE);
        } else {
            selectedLetterView.setText(letter);
            selectedLetterView.setVisibility(View.VISIBLE);
            // If no country has this letter, this returns -1 and the list stays where it is.
            int position = adapter.getPositionForSection(letter.charAt(0));
            if (position != -1) {
                forceScrollToPosition(recyclerView, position);
            }
        }
    }

    private List<Country> parseCountries(String[] countries) {
        List<Country> result = new ArrayList<>();
        if (countries == null) {
            return result;
        }
        for (int i = 0; i < countries.length; i++) {
            Country country = new Country();
            // Entries starting with "#" carry a key, a code and a label. For example, "#xy_k Name
            // +1" gives key "xy_k", countryName "XY", countryCode "+1" and label "Name +1". Other
            // entries keep the whole string as the label and have no code or name.
            if (countries[i].startsWith("#")) {
                int start = countries[i].indexOf(" ");
                country.label = countries[i].substring(start + 1);
                country.countryName = StringUtils3.toUpperCaseSafe(countries[i].substring(1, countries[i].indexOf("_")));
                country.countryCode = countries[i].substring(countries[i].indexOf("+"));
                country.key = countries[i].substring(1, start);
            } else {
                country.label = countries[i];
            }
            country.searchKey = PinyinUtils2.toPinyin(country.label);
            // The section is the upper-cased first character of searchKey when it is A to Z, and
            // "#" otherwise.
            String section = StringUtils2.toUpper(country.searchKey.substring(0, 1));
            if (section.matches("[A-Z]")) {
                country.sectionLetter = StringUtils2.toUpper(section);
            } else {
                country.sectionLetter = "#";
            }
            result.add(country);
        }
        return result;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        adapter.setOnItemClickListener(itemClickListener);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
