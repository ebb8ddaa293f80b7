package com.dalrario.kwik.settings.account.phone.input;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dalrario.kwik.callback.FieldStateListener;

/**
 * Watches a set of input fields: the listener hears onPanelShown once every field holds text and
 * onPanelHidden while any of them is empty. The current state is reported when the listener is
 * set.
 */
public class InputFieldsWatcher implements TextWatcher {
  private final EditText[] fields;
  private FieldStateListener fieldStateListener;

  public InputFieldsWatcher(EditText... fields) {
    this.fields = fields;
    for (EditText field : fields) {
      field.addTextChangedListener(this);
    }
  }

  public void setFieldStateListener(FieldStateListener fieldStateListener) {
    this.fieldStateListener = fieldStateListener;
    notifyState();
  }

  private void notifyState() {
    if (fieldStateListener == null) {
      return;
    }
    for (EditText field : fields) {
      if (TextUtils.isEmpty(field.getText())) {
        fieldStateListener.onPanelHidden();
        return;
      }
    }
    fieldStateListener.onPanelShown();
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {}

  @Override
  public void afterTextChanged(Editable editable) {
    notifyState();
  }
}
