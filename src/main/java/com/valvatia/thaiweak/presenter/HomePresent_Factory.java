/*
 * Dagger factory that creates a new HomePresent on each get call, asking the provider for an
 * ApiInstance at that moment rather than when the factory is built.
 */
package com.valvatia.thaiweak.presenter;

import com.valvatia.networkrequest.manager.ApiInstance;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePresent_Factory implements Factory<HomePresent> {

    private final Provider<ApiInstance> apiManagerProvider;

    public HomePresent_Factory(Provider<ApiInstance> apiManagerProvider) {
        // This check runs only when Java assertions are enabled.
        assert apiManagerProvider != null;
        this.apiManagerProvider = apiManagerProvider;
    }

    @Override
    public HomePresent get() {
        return new HomePresent(apiManagerProvider.get());
    }

    public static Factory<HomePresent> create(Provider<ApiInstance> apiManagerProvider) {
        return new HomePresent_Factory(apiManagerProvider);
    }
}
