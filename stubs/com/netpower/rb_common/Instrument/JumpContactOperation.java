// Stand-in for the maker's closed common library (com.netpower.rb_common, not public): opens the
// QQ group with the given key in the QQ app, or a new mail to the given address.
package com.netpower.rb_common.Instrument;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class JumpContactOperation {

    private final Context context;

    public JumpContactOperation(Context context) {
        this.context = context;
    }

    public void jumpQQGroup(String key) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url="
                + "http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D"
                + key)));
    }

    public void jumpEmail(String address) {
        start(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }

    // nothing happens when no app takes the intent (QQ or a mail app not installed)
    private void start(Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
