// Stand-in for FlycoDialog (not served by any registry).
package com.flyco.dialog.listener;

/**
 * Hears a click on one NormalDialog button.
 */
public interface OnBtnClickL {

    void onBtnClick();
}
