// Stands in for an emoji library's metadata repository: every glyph's two chars in one array, and
// the typeface they are drawn in.
package unnamed;

import android.graphics.Typeface;

public final class m {
    public final char[] X;
    public final Typeface Z;

    public m(char[] chars, Typeface typeface) {
        X = chars;
        Z = typeface;
    }
}
