/*
 * Assigns an AppPreferences from the Provider given at construction to the settings field of a
 * CatalogPreferenceFragmentMusic; create is a static factory calling the constructor.
 */
package com.alrorio.hdownload.gui.fragment.catalog;

import app.download.core.browser.preference.AppPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CatalogPreferenceFragmentMusicInjector implements MembersInjector<CatalogPreferenceFragmentMusic> {
	private final Provider<AppPreferences> provider;

	public CatalogPreferenceFragmentMusicInjector(Provider<AppPreferences> provider) {
		this.provider = provider;
	}

	public static MembersInjector<CatalogPreferenceFragmentMusic> create(Provider<AppPreferences> provider) {
		return new CatalogPreferenceFragmentMusicInjector(provider);
	}

	@Override
	public void injectMembers(CatalogPreferenceFragmentMusic music) {
		// A null target is rejected with a NullPointerException before the provider is asked for a
		// value.
		if (music == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			music.settings = this.provider.get();
		}
	}
}
