/*
 * Empty abstract base over the library BaseFragment that gives the app's fragments one shared
 * parent type.
 */
package com.tordalor.base;

import jsd.lib.base.BaseFragment;

public abstract class MyBaseFrament extends BaseFragment {

}
