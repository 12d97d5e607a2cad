// Stand-in for AutoLinkTextView (com.luseen.autolinklibrary, not served): the kinds of text it
// marks; MODE_CUSTOM is what matches the custom regex.
package com.luseen.autolinklibrary;

public enum AutoLinkMode {
    /**
     * Only MODE_CUSTOM here; the library also has hashtag, mention, URL, phone and email modes.
     */
    MODE_CUSTOM
}
