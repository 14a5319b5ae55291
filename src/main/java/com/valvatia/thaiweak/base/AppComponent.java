/*
 * Dagger singleton component built from AppModule that injects the main activity and the
 * application, and exposes ApiInstance so components depending on it, such as BaseComponent, can
 * obtain it.
 */
package com.valvatia.thaiweak.base;

import com.valvatia.networkrequest.manager.ApiInstance;
import com.valvatia.thaiweak.activity.MainActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {


    void inject(MainActivity activity);

    void inject(BaseApplication application);

    ApiInstance apiInstance();

}
