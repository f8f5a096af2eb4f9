package com.belvavex.huobabadriver.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an amount field to a plain number with at most two decimals: a leading "." becomes
 * "0.", extra leading zeros and a second point are dropped.
 */
public class MoneyTextWatcher implements TextWatcher {

    private final EditText editText;

    public MoneyTextWatcher(EditText editText) {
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
        String text = s.toString();
        String fixed = fix(text);
        if (!fixed.equals(text)) {
            // Replacing the text runs this watcher again, with text that is already fixed.
            s.replace(0, s.length(), fixed);
            // The caret moves to the end because the fixed text can be shorter than the typed
            // text.
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Examples: ".5" gives "0.5", "00" gives "0", "1.2.3" gives "1.23", "1.239" gives "1.23".
     * Characters other than digits and the first point are dropped.
     */
    private static String fix(String text) {
        StringBuilder out = new StringBuilder();
        boolean point = false;
        int decimals = 0;
        for (char c : text.toCharArray()) {
            if (c == '.') {
                if (point) {
                    continue;
                }
                point = true;
                if (out.length() == 0) {
                    out.append('0');
                }
                out.append(c);
            } else if (c >= '0' && c <= '9') {
                if (point) {
                    // A third decimal digit is dropped wherever in the decimals it is typed.
                    if (decimals == 2) {
                        continue;
                    }
                    decimals++;
                } else if (out.length() == 1 && out.charAt(0) == '0') {
                    // "05" becomes "5".
                    out.setLength(0);
                }
                out.append(c);
            }
        }
        return out.toString();
    }
}
