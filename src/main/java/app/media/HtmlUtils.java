package app.media;

import android.text.Html;
import android.text.Spanned;

/**
 * Converts HTML to styled text in legacy mode, which separates block elements with blank lines.
 */
public final class HtmlUtils {
    public static Spanned toSpanned(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
