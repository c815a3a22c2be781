/*
 * Assigns an AppPreferences from the Provider given at construction to the settings field of a
 * CatalogPreferenceFragmentOther; create is a static factory calling the constructor.
 */
package com.alrorio.hdownload.gui.fragment.catalog;

import app.download.core.browser.preference.AppPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CatalogPreferenceFragmentOtherInjector implements MembersInjector<CatalogPreferenceFragmentOther> {
	private final Provider<AppPreferences> provider;

	public CatalogPreferenceFragmentOtherInjector(Provider<AppPreferences> provider) {
		this.provider = provider;
	}

	public static MembersInjector<CatalogPreferenceFragmentOther> create(Provider<AppPreferences> provider) {
		return new CatalogPreferenceFragmentOtherInjector(provider);
	}

	@Override
	public void injectMembers(CatalogPreferenceFragmentOther other) {
		// A null target is rejected with a NullPointerException before the provider is asked for a
		// value.
		if (other == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			other.settings = this.provider.get();
		}
	}
}
