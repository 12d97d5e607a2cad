package com.ixlarel.mindmapping.util;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * 文本校验
 */
public class TextUtil {

    /**
     * True for a whole e-mail address such as name@example.com; false for null or empty text.
     */
    public static boolean isMail(String mail) {
        // matches() needs the whole text to be an address, so text with a trailing space fails.
        return !TextUtils.isEmpty(mail) && Patterns.EMAIL_ADDRESS.matcher(mail).matches();
    }
}
