/*
 * Shows a searchable, letter-indexed list of countries and returns the tapped one to the caller as
 * an activity result. onCreate loads the country string array into LetterSortedList and then
 * registers the item click handler. The search box feeds every text change into
 * LetterSortedList.filterCountries and shows or hides the clear button. A tap reads the Country at
 * the clicked position of the current, possibly filtered, list, puts its code and name into the
 * result Intent and finishes with a custom exit animation.
 */
package com.dalrario.kwik.selectcountry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.actionbar.DesignActionBar;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.text.TextChangeWatcher;
import com.dalrario.kwik.selectcountry.widget.Country;
import com.dalrario.kwik.selectcountry.widget.LetterSortedList;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ViewUtils;

public class SelectCountryActivity extends HostActivity implements View.OnClickListener {

    private static final int cornerRadius = DensityUtils.dpToPx(5.0F);
    private EditText searchEditor;
    LetterSortedList countryList;
    ImageButton clearButton;
    private DesignActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_country);
        this.actionBar = findViewById(R.id.design_actionbar);
        this.actionBar.setTitleRes(R.string.select_country).setLeftIcon(R.drawable.ic_titlebar_close);
        findViewById(R.id.search_view).setBackground(DesignDrawables.roundRectFillResource(android.R.color.white, cornerRadius));
        countryList = findViewById(R.id.country_list);
        String[] countries = getResources().getStringArray(R.array.countrys);
        // setData creates the list's adapter, so it must run before setOnItemClickListener, which
        // hands the listener to that adapter.
        countryList.setData(countries);
        countryList.setOnItemClickListener(this::onCountrySelected);
        clearButton = findViewById(R.id.clear_button);
        clearButton.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.inputbox_btn_clear_normal));
        clearButton.setOnClickListener(this);
        searchEditor = findViewById(R.id.editor);
        searchEditor.addTextChangedListener(new TextChangeWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A null or empty query restores the full list, and the clear button is visible
                // only while there is text.
                countryList.filterCountries(s != null ? s.toString() : "");
                if (s != null && s.toString().length() > 0) {
                    ViewUtils.setVisibilityAnimated(clearButton, View.VISIBLE, true);
                } else {
                    ViewUtils.setVisibilityAnimated(clearButton, View.INVISIBLE, true);
                }
            }
        });
    }

    /**
     * If reading the country or building the result throws, the error is printed and the activity
     * stays open with no result set.
     */
    private void onCountrySelected(int position) {
        try {
            Country country = countryList.getCountry(position);
            Intent intent = new Intent();
            intent.putExtra("COUNTRY_CODE", country.getCountryCode());
            intent.putExtra("COUNTRY_NAME", country.getCountryName());
            this.setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.scale_up, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear_button) {
            // Clearing the text fires the watcher above, which resets the list and hides this
            // button.
            searchEditor.setText(null);
        }
    }

    @Override
    public String getPageUrl() {
        return "ks://selectcountry";
    }

    @Override
    public String getPageName() {
        return "SELECT_COUNTRY";
    }
}
