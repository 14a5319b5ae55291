/*
 * Marker interface with no members; it only bounds the view type that presenters accept.
 */
package com.valvatia.thaiweak.base;

public interface BaseView {
}
