// Stand-in for FlycoDialog (not served by any registry).
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hears the item chosen in an ActionSheetDialog.
 */
public interface OnOperItemClickL {

    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
