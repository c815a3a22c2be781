/*
 * Assigns an AppPreferences from the Provider given at construction to the settings field of a
 * CatalogPreferenceFragmentDocument; create is a static factory that just calls the constructor.
 */
package com.alrorio.hdownload.gui.fragment.catalog;

import app.download.core.browser.preference.AppPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CatalogPreferenceFragmentDocumentInjector implements MembersInjector<CatalogPreferenceFragmentDocument> {
	private final Provider<AppPreferences> provider;

	public CatalogPreferenceFragmentDocumentInjector(Provider<AppPreferences> provider) {
		this.provider = provider;
	}

	public static MembersInjector<CatalogPreferenceFragmentDocument> create(Provider<AppPreferences> provider) {
		return new CatalogPreferenceFragmentDocumentInjector(provider);
	}

	@Override
	public void injectMembers(CatalogPreferenceFragmentDocument document) {
		// A null target is rejected with a NullPointerException before the provider is asked for a
		// value.
		if (document == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			document.settings = this.provider.get();
		}
	}
}
