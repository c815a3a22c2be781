package app.download.core.browser.history;

import app.download.core.browser.preference.AppPreferences;

import javax.inject.Inject;

/**
 * History of the browser. HistoryRecordMembersInjector fills its fields.
 */
public class HistoryRecord {

    @Inject public AppPreferences preferences;
}
