/*
 * Activity-scoped Dagger component that depends on AppComponent, so its injections can use the
 * ApiInstance the app component exposes, as HomePresent's injectable constructor requires.
 */
package com.valvatia.thaiweak.component;

import com.valvatia.thaiweak.ActivityScope;
import com.valvatia.thaiweak.activity.MainActivity;
import com.valvatia.thaiweak.base.AppComponent;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class)
public interface BaseComponent {

    void inject(MainActivity activity);

}
