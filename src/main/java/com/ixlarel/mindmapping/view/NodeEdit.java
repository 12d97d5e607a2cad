package com.ixlarel.mindmapping.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import io.github.fensalio.knife.LocalImageGetter;

import java.util.Arrays;
import java.util.Comparator;

/**
 * The text editor of a node. Its text is plain text with formulas in it; in HTML form
 * (fromHtml/toHtml) each formula is an img tag whose src is the URL-encoded formula JSON
 * (formulaId, formulaLatex, formulaBase64), shown as the formula's image through
 * LocalImageGetter. Until setTouch(true) it leaves touches to the node around it.
 */
public class NodeEdit extends AppCompatEditText {

    private static final String IMG_START = "<img src=\"";
    private static final String IMG_END = "\">";
    private boolean touch = false;

    public NodeEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touch && super.onTouchEvent(event);
    }

    /**
     * Shows source: its text as it stands and each img tag as the image of its formula. A tag
     * that holds no formula stays as text.
     */
    public void fromHtml(String source) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        LocalImageGetter imageGetter = new LocalImageGetter(getContext());
        int from = 0;
        int start;
        while ((start = source.indexOf(IMG_START, from)) >= 0) {
            int end = source.indexOf(IMG_END, start + IMG_START.length());
            if (end < 0) {
                break;
            }
            text.append(source, from, start);
            String src = source.substring(start + IMG_START.length(), end);
            Drawable drawable = imageGetter.getDrawable(src);
            if (drawable != null) {
                int at = text.length();
                text.append('\uFFFC');
                text.setSpan(new ImageSpan(drawable, src), at, at + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                text.append(source, start, end + IMG_END.length());
            }
            from = end + IMG_END.length();
        }
        text.append(source, from, source.length());
        setText(text);
    }

    /**
     * The text with &amp;, &lt;, &gt; and &quot; escaped and each formula image as its img tag.
     */
    public String toHtml() {
        final Editable text = getText();
        if (text == null) {
            return null;
        }
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        Arrays.sort(spans, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan a, ImageSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        StringBuilder html = new StringBuilder();
        int from = 0;
        for (ImageSpan span : spans) {
            int start = text.getSpanStart(span);
            if (start < from) {
                continue;
            }
            escape(html, text, from, start);
            html.append(IMG_START).append(span.getSource()).append(IMG_END);
            from = text.getSpanEnd(span);
        }
        escape(html, text, from, text.length());
        return html.toString();
    }

    private static void escape(StringBuilder html, CharSequence text, int start, int end) {
        for (int i = start; i < end; i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    html.append("&amp;");
                    break;
                case '<':
                    html.append("&lt;");
                    break;
                case '>':
                    html.append("&gt;");
                    break;
                case '"':
                    html.append("&quot;");
                    break;
                default:
                    html.append(c);
                    break;
            }
        }
    }
}
