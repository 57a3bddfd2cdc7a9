/*
 * Edits rich text in one EditText, where bold, italic, H1 and bullet formatting live as spans on
 * its Editable. render loads HTML into that Editable, and getContentAsHTML writes the same
 * Editable back out through Android's Html class. updateTextStyle and insertList change spans at
 * the current selection. toggle, same and copy decide whether a style is already on and split
 * spans that reach past the selection.
 */
package com.github.quatavex;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.CharacterStyle;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.github.quatavex.models.EditorTextStyle;

/** A small rich-text editor: one EditText whose spans (bold, italic, H1, bullets) are saved as HTML. */
public class Editor extends LinearLayout {

    /**
     * same() compares this factor exactly, so only a RelativeSizeSpan of exactly 1.5 counts as a
     * heading.
     */
    private static final float H1_SIZE = 1.5f;

    private final EditText editText;

    public Editor(Context context) {
        this(context, null);
    }

    public Editor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(3);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // Taps land on the inner EditText; they still count as a click on the editor for its listener.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return super.dispatchTouchEvent(ev);
    }

    public String getContentAsHTML() {
        // The flag wraps each newline-separated line in its own block instead of merging lines, so
        // per-line bullets stay separate.
        return Html.toHtml(editText.getText(), Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
    }

    public void render(String html) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_COMPACT));
        int end = text.length();
        // Compact mode leaves newlines after the last block, so trailing whitespace is cut.
        // Example: for "a\n\n", end walks from 3 to 1 and delete(1, 3) leaves "a".
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        text.delete(end, text.length());
        editText.setText(text);
    }

    /** Toggles BOLD, ITALIC or H1 over the selection, or over the whole text when nothing is selected. */
    public void updateTextStyle(EditorTextStyle style) {
        Editable text = editText.getText();
        // min/max are needed because a backwards selection puts the anchor after the cursor; both
        // values are -1 when there is no selection.
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        if (start < 0 || start == end) {
            start = 0;
            end = text.length();
        }
        if (start == end) {
            return;
        }
        switch (style) {
            case BOLD:
                toggle(text, start, end, new StyleSpan(Typeface.BOLD));
                break;
            case ITALIC:
                toggle(text, start, end, new StyleSpan(Typeface.ITALIC));
                break;
            case H1:
                // The size span alone decides H1, so existing bold without a size span still
                // counts as off and both styles get applied.
                toggle(text, start, end, new RelativeSizeSpan(H1_SIZE), new StyleSpan(Typeface.BOLD));
                break;
            default:
                break;
        }
    }

    /** Toggles a bullet on every line touched by the selection (ordered lists are shown as bullets too). */
    public void insertList(boolean isOrdered) {
        Editable text = editText.getText();
        int selStart = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int selEnd = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        // lastIndexOf gives -1 when there is no earlier newline, which yields 0. Example: in
        // "ab\ncd" with selStart 4 it finds the newline at 2, so lineStart is 3.
        int lineStart = selStart == 0 ? 0 : text.toString().lastIndexOf('\n', selStart - 1) + 1;
        while (lineStart <= text.length()) {
            int lineEnd = text.toString().indexOf('\n', lineStart);
            // paragraph spans must end after the line's newline (or at the end of the text)
            int paraEnd = lineEnd < 0 ? text.length() : lineEnd + 1;
            boolean hadBullet = false;
            for (BulletSpan bullet : text.getSpans(lineStart, paraEnd, BulletSpan.class)) {
                // Only a bullet starting exactly at this line counts as its own. Each line flips
                // separately, so a mixed selection inverts line by line.
                if (text.getSpanStart(bullet) == lineStart) {
                    text.removeSpan(bullet);
                    hadBullet = true;
                }
            }
            if (!hadBullet && paraEnd > lineStart) {
                text.setSpan(new BulletSpan(), lineStart, paraEnd, Spanned.SPAN_PARAGRAPH);
            }
            if (lineEnd < 0 || lineEnd >= selEnd) {
                break;
            }
            lineStart = lineEnd + 1;
        }
    }

    // The first style decides: if it is already on in [start, end) all given styles are removed
    // there, otherwise they are all applied (replacing partial ones).
    private static void toggle(Editable text, int start, int end, CharacterStyle... styles) {
        boolean on = false;
        for (CharacterStyle span : text.getSpans(start, end, CharacterStyle.class)) {
            // getSpans also returns spans that merely touch the range, hence the strict overlap
            // test: bold on [0,3) does not make [3,6) count as on.
            on |= same(span, styles[0]) && text.getSpanEnd(span) > start && text.getSpanStart(span) < end;
        }
        for (CharacterStyle style : styles) {
            for (CharacterStyle span : text.getSpans(start, end, CharacterStyle.class)) {
                int s = text.getSpanStart(span);
                int e = text.getSpanEnd(span);
                if (!same(span, style) || e <= start || s >= end) {
                    continue;
                }
                text.removeSpan(span);
                // Parts outside the selection come back as fresh copies. Example: bold on [0,10)
                // toggled off over [3,5) leaves bold on [0,3) and [5,10).
                if (s < start) {
                    text.setSpan(copy(style), s, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (e > end) {
                    text.setSpan(copy(style), end, e, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            if (!on) {
                // The given instance itself is attached, so updateTextStyle makes new spans on
                // every call. EXCLUSIVE_INCLUSIVE lets text typed at the span's end take the
                // style.
                text.setSpan(style, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
    }

    /**
     * Any span kind other than these two never matches, so toggle leaves such spans untouched.
     */
    private static boolean same(CharacterStyle span, CharacterStyle style) {
        if (span instanceof StyleSpan && style instanceof StyleSpan) {
            return ((StyleSpan) span).getStyle() == ((StyleSpan) style).getStyle();
        }
        return span instanceof RelativeSizeSpan && style instanceof RelativeSizeSpan
                && ((RelativeSizeSpan) span).getSizeChange() == ((RelativeSizeSpan) style).getSizeChange();
    }

    private static CharacterStyle copy(CharacterStyle style) {
        return style instanceof StyleSpan ? new StyleSpan(((StyleSpan) style).getStyle())
                : new RelativeSizeSpan(((RelativeSizeSpan) style).getSizeChange());
    }
}
