package com.tordalor.activity;

/**
 * One novice-guide article: the web page of the "url" extra, titled like the guide list.
 */
public class AtyNewGuideUser extends AtyH5 {

    /**
     * Ignores the "title" extra; the "url" extra still comes from the caller.
     */
    @Override
    protected String getPageTitle() {
        return "新手教程";
    }
}
