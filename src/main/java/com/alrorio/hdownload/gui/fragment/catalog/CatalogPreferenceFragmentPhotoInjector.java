/*
 * Assigns an AppPreferences from the Provider given at construction to the public preferences
 * field of CatalogPreferenceFragmentPhoto; create is a static factory calling the constructor.
 */
package com.alrorio.hdownload.gui.fragment.catalog;

import app.download.core.browser.preference.AppPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CatalogPreferenceFragmentPhotoInjector implements MembersInjector<CatalogPreferenceFragmentPhoto> {
	private final Provider<AppPreferences> provider;

	public CatalogPreferenceFragmentPhotoInjector(Provider<AppPreferences> provider) {
		this.provider = provider;
	}

	public static MembersInjector<CatalogPreferenceFragmentPhoto> create(Provider<AppPreferences> provider) {
		return new CatalogPreferenceFragmentPhotoInjector(provider);
	}

	@Override
	public void injectMembers(CatalogPreferenceFragmentPhoto photo) {
		// A null target is rejected with a NullPointerException before the provider is asked for a
		// value.
		if (photo == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			photo.preferences = this.provider.get();
		}
	}
}
