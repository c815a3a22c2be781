/*
 * Assigns an AppPreferences from the Provider given at construction to the settings field of a
 * CatalogPreferenceFragmentApplication; create is a static factory that just calls the
 * constructor.
 */
package com.alrorio.hdownload.gui.fragment.catalog;

import app.download.core.browser.preference.AppPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CatalogPreferenceFragmentApplicationInjector implements MembersInjector<CatalogPreferenceFragmentApplication> {
	private final Provider<AppPreferences> provider;

	public CatalogPreferenceFragmentApplicationInjector(Provider<AppPreferences> provider) {
		this.provider = provider;
	}

	public static MembersInjector<CatalogPreferenceFragmentApplication> create(Provider<AppPreferences> provider) {
		return new CatalogPreferenceFragmentApplicationInjector(provider);
	}

	@Override
	public void injectMembers(CatalogPreferenceFragmentApplication application) {
		// A null target is rejected with a NullPointerException before the provider is asked for a
		// value.
		if (application == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			application.settings = this.provider.get();
		}
	}
}
