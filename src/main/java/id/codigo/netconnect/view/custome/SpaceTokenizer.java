/*
 * Splits the text of a MultiAutoCompleteTextView at single spaces, so each word is completed on
 * its own, and appends one space after a chosen suggestion.
 */
package id.codigo.netconnect.view.custome;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

/**
 * Tokenizer for MultiAutoCompleteTextView that splits on spaces, so suggestions start again at
 * each word.
 */
public class SpaceTokenizer implements MultiAutoCompleteTextView.Tokenizer {

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        // Walks back to just after the nearest space. For "hi wor" with the cursor at 6, the start
        // is 3; with no space before the cursor it is 0.
        int i = cursor;
        while (i > 0 && text.charAt(i - 1) != ' ') {
            i--;
        }
        return i;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        int i = cursor;
        while (i < text.length()) {
            if (text.charAt(i) == ' ')
                return i;
            i++;
        }
        return text.length();
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        // A token that already ends in a space is returned as it is, so no second space is added;
        // Spanned input keeps its spans on the padded copy.
        if (text.length() > 0 && text.charAt(text.length() - 1) == ' ')
            return text;
        if (text instanceof Spanned) {
            SpannableString sp = new SpannableString(text + " ");
            TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, sp, 0);
            return sp;
        }
        return text + " ";
    }
}
