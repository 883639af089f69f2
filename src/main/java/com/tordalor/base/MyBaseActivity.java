/*
 * Extends the library base activity and, after its onCreate has run, sets the title text colour,
 * the page background and the title-bar background from app colour resources.
 */
package com.tordalor.base;

import android.os.Bundle;

import com.tordalor.R;

import jsd.lib.base.BaseActivity;

public abstract class MyBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvTitle.setTextColor(getResources().getColor(
                R.color.txtcolor_drak));
        baseContainer.setBackgroundColor(getResources().getColor(R.color.bgcolor));
        titleContainer.setBackgroundColor(getResources().getColor(R.color.white));
    }
}
