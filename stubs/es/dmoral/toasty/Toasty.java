// Stand-in for Toasty (es.dmoral.toasty, not served): a plain Toast with the given text and length.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static Toast normal(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        // Unlike Toasty, no red background or error icon.
        return Toast.makeText(context, message, duration);
    }

    // withIcon: the plain Toast has no icon to show
    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
