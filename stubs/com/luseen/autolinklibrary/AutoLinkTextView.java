// Stand-in for AutoLinkTextView (com.luseen.autolinklibrary, not served): a TextView that shows
// the parts of its text matching the custom regex in the custom mode's colour, once MODE_CUSTOM is
// added.
package com.luseen.autolinklibrary;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.EnumSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AutoLinkTextView extends TextView {

    private EnumSet<AutoLinkMode> modes;
    private Pattern customPattern;
    private int customModeColor;

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAutoLinkMode(AutoLinkMode... autoLinkModes) {
        if (modes == null) {
            modes = EnumSet.noneOf(AutoLinkMode.class);
        }
        for (AutoLinkMode mode : autoLinkModes) {
            modes.add(mode);
        }
    }

    public void setCustomModeColor(int customModeColor) {
        this.customModeColor = customModeColor;
    }

    // A regex that does not compile (a search term such as "(") marks nothing.
    public void setCustomRegex(String regex) {
        try {
            customPattern = Pattern.compile(regex);
        } catch (PatternSyntaxException e) {
            customPattern = null;
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // the TextView constructor sets the text before the fields exist
        if (text == null || modes == null || !modes.contains(AutoLinkMode.MODE_CUSTOM) || customPattern == null) {
            super.setText(text, type);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = customPattern.matcher(text);
        while (matcher.find()) {
            if (matcher.end() > matcher.start()) {
                spannable.setSpan(new ForegroundColorSpan(customModeColor), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(spannable, BufferType.SPANNABLE);
    }
}
