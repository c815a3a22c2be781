/*
 * Assigns an AppPreferences from the Provider given at construction to the settings field of a
 * CatalogPreferenceFragmentCompress; create is a static factory that just calls the constructor.
 */
package com.alrorio.hdownload.gui.fragment.catalog;

import app.download.core.browser.preference.AppPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CatalogPreferenceFragmentCompressInjector implements MembersInjector<CatalogPreferenceFragmentCompress> {
	private final Provider<AppPreferences> provider;

	public CatalogPreferenceFragmentCompressInjector(Provider<AppPreferences> provider) {
		this.provider = provider;
	}

	public static MembersInjector<CatalogPreferenceFragmentCompress> create(Provider<AppPreferences> provider) {
		return new CatalogPreferenceFragmentCompressInjector(provider);
	}

	@Override
	public void injectMembers(CatalogPreferenceFragmentCompress compress) {
		// A null target is rejected with a NullPointerException before the provider is asked for a
		// value.
		if (compress == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			compress.settings = this.provider.get();
		}
	}
}
