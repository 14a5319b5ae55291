/*
 * Sets MainActivity's package-visible homePresent field for Dagger. injectMembers rejects a null
 * target with NullPointerException and otherwise assigns whatever the provider returns on each
 * call. Whether that is a shared or a new presenter depends on the provider's binding. create
 * wraps a provider in a new injector, and injectHomePresent assigns directly without the null
 * check.
 */
package com.valvatia.thaiweak.activity;

import com.valvatia.thaiweak.presenter.HomePresent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    private final Provider<HomePresent> homePresentProvider;

    public MainActivity_MembersInjector(Provider<HomePresent> homePresentProvider) {
        assert homePresentProvider != null;
        this.homePresentProvider = homePresentProvider;
    }

    @Override
    public void injectMembers(MainActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.homePresent = this.homePresentProvider.get();
        }
    }

    public static MembersInjector<MainActivity> create(Provider<HomePresent> homePresentProvider) {
        return new MainActivity_MembersInjector(homePresentProvider);
    }

    public static void injectHomePresent(MainActivity instance, Provider<HomePresent> homePresentProvider) {
        instance.homePresent = homePresentProvider.get();
    }
}
