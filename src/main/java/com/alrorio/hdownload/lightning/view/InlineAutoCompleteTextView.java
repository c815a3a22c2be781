package com.alrorio.hdownload.lightning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import app.download.core.browser.bookmark.BookmarkManager;

import javax.inject.Inject;

/**
 * A text field that completes inline from the bookmarks. InlineAutoCompleteTextViewMembersInjector
 * fills its fields.
 */
public class InlineAutoCompleteTextView extends AutoCompleteTextView {

    @Inject public BookmarkManager bookmarkManager;

    public InlineAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
