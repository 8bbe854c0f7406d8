/*
 * Returns text with the first occurrence of one or two given substrings set in bold through
 * StyleSpan. When there is nothing to bold, the input String comes back unchanged.
 */
package lt.taldetec.bananacar.helpers;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

public class SpanUtils {
    /**
     * Bolds only the first occurrence. Null or empty arguments, or a part that is not found,
     * return fullText as is. Example: "Ride to Vilnius" with part "Vilnius" gives start 8, end 15.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from turning bold.
     */
    public static CharSequence makeBoldPartOfText(String fullText, String partToBold) {
        if (partToBold == null || fullText == null || partToBold.isEmpty() || fullText.isEmpty()) {
            return fullText;
        }

        android.text.SpannableStringBuilder sps = new android.text.SpannableStringBuilder(fullText);

        StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        int start = fullText.indexOf(partToBold);
        if (-1 == start) {
            return fullText;
        }
        int end = start + partToBold.length();

        sps.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sps;
    }

    /**
     * Bolds the first occurrence of each part with its own span. Any null argument returns
     * fullText unchanged; a part that is empty or not found is not bolded.
     */
    public static CharSequence makeBoldTwoPartOfText(String fullText, String partToBold1, String partToBold2) {
        if (partToBold1 == null || fullText == null || partToBold2 == null) {
            return fullText;
        }

        android.text.SpannableStringBuilder sps = new android.text.SpannableStringBuilder(fullText);

        int start = fullText.indexOf(partToBold1);
        int end = start + partToBold1.length();
        // end > start rejects an empty part: indexOf("") returns 0, which makes end 0 too.
        if (-1 != start && end > start)
            sps.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second search is independent of the first, so the two spans may overlap or cover the
        // same text.
        start = fullText.indexOf(partToBold2);
        end = start + partToBold2.length();

        if (-1 != start && end > start)
            sps.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sps;
    }
}
