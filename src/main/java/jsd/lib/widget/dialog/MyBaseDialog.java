/*
 * Base dialog that applies the library's dialog style and keeps the context for subclasses.
 */
package jsd.lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import jsd.lib.baseandroid.R;

public class MyBaseDialog extends Dialog {
    public Context mContext;

    public MyBaseDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.mContext = context;

        // Must run before any content is set, which is why it sits in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);
    }

}
