/*
 * Screen that sets up a title bar whose back arrow closes the activity, then places a
 * ContactsListFragment in the content container.
 */
package com.dalrario.kwik.platform;

import android.os.Bundle;
import android.view.View;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.widget.KwaiActionBar;

public class ContactsActivity extends HostActivity {
  private ContactsListFragment listFragment;
  private KwaiActionBar actionBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.contacts_layout);
    this.actionBar = findViewById(R.id.title_root);
    this.actionBar.setTitle(R.string.contacts_friends);
    this.actionBar.setLeftListener(v -> onBackClicked(v));
    this.actionBar.setLeftDrawable(DesignDrawables.selectableStateNoPress(R.drawable.ic_nav_back, R.color.color_000000_alpha_54, R.color.color_000000_alpha_38, true));
    this.listFragment = new ContactsListFragment();
    // A new list fragment is created and swapped into the container on every onCreate, including a
    // recreation that has saved state.
    getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, this.listFragment).commit();
  }

  private void onBackClicked(View v) {
    finish();
  }

  /**
   * Fixed page identifiers that this screen reports through HostActivity.
   */
  @Override
  public final int getPageId() {
    return 10;
  }

  @Override
  public final String getPageUrl() {
    return "ks://contactslist";
  }
}
