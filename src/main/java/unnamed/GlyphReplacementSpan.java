/*
 * Span that draws one glyph from the rasterizer's typeface in place of its text, scaled to the
 * surrounding font's height. The layout calls getSize first, which sets mScale and mGlyphWidth.
 * draw then uses that width for the background rectangle and draws two chars of the repository
 * array, restoring the paint's typeface afterward.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ReplacementSpan;

import java.util.Objects;

public final class GlyphReplacementSpan extends ReplacementSpan {
    public final m15 mRasterizer;
    public final Paint.FontMetricsInt mFontMetrics;
    public float mScale;
    /**
     * Width in pixels from the last getSize call; it stays -1 until getSize runs.
     */
    public short mGlyphWidth;
    /**
     * Scratch paint reused whenever other styles must be merged, so draw allocates it at most
     * once.
     */
    public TextPaint mTemp;

    public GlyphReplacementSpan(m15 rasterizer) {
        mFontMetrics = new Paint.FontMetricsInt();
        mScale = 1.0f;
        mGlyphWidth = -1;
        Objects.requireNonNull(rasterizer, "rasterizer cannot be null");
        mRasterizer = rasterizer;
    }

    @Override
    public void draw(
            Canvas canvas,
            CharSequence text,
            int start,
            int end,
            float x,
            int top,
            int y,
            int bottom,
            Paint paint) {
        TextPaint p = null;
        if (text instanceof Spanned) {
            Spanned s = (Spanned) text;
            CharacterStyle[] styles = s.getSpans(start, end, CharacterStyle.class);
            // When this span is the only style, the caller's paint is used directly. Otherwise
            // every CharacterStyle on the range is applied to a copy, and the caller's paint stays
            // unchanged.
            if (styles.length == 0 || (styles.length == 1 && styles[0] == this)) {
                if (paint instanceof TextPaint) {
                    p = (TextPaint) paint;
                }
            } else {
                p = mTemp;
                if (p == null) {
                    p = new TextPaint();
                    mTemp = p;
                }

                p.set(paint);
                for (CharacterStyle style : styles) {
                    style.updateDrawState(p);
                }
            }
        } else if (paint instanceof TextPaint) {
            p = (TextPaint) paint;
        }

        // Color and style are put back afterwards because p can be the caller's own paint.
        if (p != null && p.bgColor != 0) {
            float right = x + mGlyphWidth;
            int color = p.getColor();
            Paint.Style style = p.getStyle();
            p.setColor(p.bgColor);
            p.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, top, right, bottom, p);
            p.setStyle(style);
            p.setColor(color);
        }

        t81.a().getClass();
        Paint draw = p != null ? p : paint;
        m repo = mRasterizer.b;
        Typeface typeface = repo.Z;
        Typeface previousTypeface = draw.getTypeface();
        draw.setTypeface(typeface);
        // each glyph occupies two chars in the repository's char array
        int charOffset = mRasterizer.a * 2;
        canvas.drawText(repo.X, charOffset, 2, x, y, draw);
        draw.setTypeface(previousTypeface);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint.FontMetricsInt fm2 = mFontMetrics;
        paint.getFontMetricsInt(fm2);
        float height = Math.abs(fm2.descent - fm2.ascent);
        dv2 heightItem = mRasterizer.b();
        int heightOffset = heightItem.b(14);
        // Height divided by the 16-bit value that b(14) locates. For example, ascent -28 and
        // descent 7 give 35 px, and a stored 70 makes mScale 0.5.
        mScale = height / (heightOffset != 0 ? heightItem.Y.getShort(heightOffset + heightItem.x) : (short) 0);
        dv2 widthItem = mRasterizer.b();
        int widthOffset = widthItem.b(12);
        // The width is the 16-bit value that b(12) locates, times mScale, truncated toward zero:
        // 72 times 0.5 gives 36 px.
        float xPixelsPerEm = (widthOffset != 0 ? widthItem.Y.getShort(widthOffset + widthItem.x) : (short) 0) * mScale;
        mGlyphWidth = (short) ((int) xPixelsPerEm);
        // The caller's fm receives the paint's own metrics, so line height is unchanged around the
        // glyph.
        if (null != fm) {
            fm.ascent = fm2.ascent;
            fm.descent = fm2.descent;
            fm.top = fm2.top;
            fm.bottom = fm2.bottom;
        }

        return mGlyphWidth;
    }
}
