/*
 * Marks a custom Dagger/JSR-330 scope annotation for activity-lifetime bindings.
 */
package com.valvatia.thaiweak;

import javax.inject.Scope;

@Scope
public @interface ActivityScope {
}
