/*
 * An empty marker interface; implementing it adds no methods.
 */
package com.cx.cm.core;

public interface Controllable {}
