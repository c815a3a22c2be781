package com.alrorio.hdownload.lightning.activity;

/**
 * Hears the end of BrowserApp.addItem.
 */
public interface AddItemCallback {

    void onFinished();
}
