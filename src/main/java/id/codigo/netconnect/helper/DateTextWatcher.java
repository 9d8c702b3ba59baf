package id.codigo.netconnect.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats what is typed into a date field as dd/MM/yyyy.
 */
public class DateTextWatcher implements TextWatcher {

    private final EditText editText;
    private boolean formatting;

    public DateTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String digits = s.toString().replaceAll("[^0-9]", "");
        if (digits.length() > 8) {
            digits = digits.substring(0, 8);
        }
        StringBuilder date = new StringBuilder(digits);
        // a slash goes after the day and after the month once the next digit is typed
        if (date.length() > 4) {
            date.insert(4, '/');
        }
        if (date.length() > 2) {
            date.insert(2, '/');
        }
        if (!date.toString().equals(s.toString())) {
            formatting = true;
            editText.setText(date.toString());
            editText.setSelection(date.length());
            formatting = false;
        }
    }
}
