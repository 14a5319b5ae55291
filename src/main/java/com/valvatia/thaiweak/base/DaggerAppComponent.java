/*
 * Implements AppComponent by wiring AppModule into providers: one cached ApiInstance provider
 * backs both the apiInstance accessor and the HomePresent factory used when injecting
 * MainActivity. A component is built only through its Builder, which insists on an AppModule, and
 * initialize sets up the providers in the constructor, before any inject or accessor call.
 */
package com.valvatia.thaiweak.base;

import com.valvatia.networkrequest.manager.ApiInstance;
import com.valvatia.thaiweak.activity.MainActivity;
import com.valvatia.thaiweak.activity.MainActivity_MembersInjector;
import com.valvatia.thaiweak.presenter.HomePresent_Factory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
    private Provider<ApiInstance> provideApiInstanceProvider;

    private MembersInjector<MainActivity> mainActivityMembersInjector;

    private DaggerAppComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // DoubleCheck runs provideApiInstance on the first get only and returns that same object
        // afterwards; the module is read from the builder at that moment, not at construction.
        this.provideApiInstanceProvider = DoubleCheck.provider(new Factory<ApiInstance>() {
            @Override
            public ApiInstance get() {
                return Preconditions.checkNotNull(builder.appModule.provideApiInstance(),
                        "Cannot return null from a non-@Nullable @Provides method");
            }
        });
        // HomePresent receives the same cached provider, so the presenter and apiInstance() share
        // one ApiInstance.
        this.mainActivityMembersInjector = MainActivity_MembersInjector.create(
                HomePresent_Factory.create(provideApiInstanceProvider));
    }

    @Override
    public void inject(MainActivity activity) {
        mainActivityMembersInjector.injectMembers(activity);
    }

    /**
     * BaseApplication has nothing to inject, so this does nothing.
     */
    @Override
    public void inject(BaseApplication application) {
    }

    @Override
    public ApiInstance apiInstance() {
        return provideApiInstanceProvider.get();
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public AppComponent build() {
            // This is the only check that appModule was supplied before the component is created.
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
