/*
 * Implements BaseComponent as a dependent component: its ApiInstance comes from a parent
 * AppComponent rather than a module, and it uses that to inject MainActivity through a HomePresent
 * factory. The Builder requires the parent before build, and initialize creates the providers once
 * in the constructor.
 */
package com.valvatia.thaiweak.component;

import com.valvatia.networkrequest.manager.ApiInstance;
import com.valvatia.thaiweak.activity.MainActivity;
import com.valvatia.thaiweak.activity.MainActivity_MembersInjector;
import com.valvatia.thaiweak.base.AppComponent;
import com.valvatia.thaiweak.presenter.HomePresent_Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBaseComponent implements BaseComponent {
    private Provider<ApiInstance> apiInstanceProvider;

    private MembersInjector<MainActivity> mainActivityMembersInjector;

    private DaggerBaseComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // This provider adds no caching of its own; every get asks the parent, so whether the same
        // ApiInstance comes back depends on the parent's apiInstance().
        this.apiInstanceProvider = new Factory<ApiInstance>() {
            // Copied out of the builder when initialize runs, so later changes to the builder
            // don't reach this component.
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ApiInstance get() {
                // A null from the parent becomes a NullPointerException here instead of being
                // injected.
                return Preconditions.checkNotNull(appComponent.apiInstance(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        this.mainActivityMembersInjector = MainActivity_MembersInjector.create(
                HomePresent_Factory.create(apiInstanceProvider));
    }

    @Override
    public void inject(MainActivity activity) {
        mainActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public BaseComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerBaseComponent(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
