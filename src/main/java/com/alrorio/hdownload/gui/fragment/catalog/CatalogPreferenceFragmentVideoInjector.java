/*
 * Assigns an AppPreferences from the Provider given at construction to the public preferences
 * field of CatalogPreferenceFragmentVideo; create is a static factory calling the constructor.
 */
package com.alrorio.hdownload.gui.fragment.catalog;

import app.download.core.browser.preference.AppPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CatalogPreferenceFragmentVideoInjector implements MembersInjector<CatalogPreferenceFragmentVideo> {
	private final Provider<AppPreferences> provider;

	public CatalogPreferenceFragmentVideoInjector(Provider<AppPreferences> provider) {
		this.provider = provider;
	}

	public static MembersInjector<CatalogPreferenceFragmentVideo> create(Provider<AppPreferences> provider) {
		return new CatalogPreferenceFragmentVideoInjector(provider);
	}

	@Override
	public void injectMembers(CatalogPreferenceFragmentVideo video) {
		// A null target is rejected with a NullPointerException before the provider is asked for a
		// value.
		if (video == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			video.preferences = this.provider.get();
		}
	}
}
