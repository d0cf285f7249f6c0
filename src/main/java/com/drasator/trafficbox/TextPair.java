/*
 * A plain mutable holder for two strings with no behavior of its own.
 */
package com.drasator.trafficbox;

class TextPair {
	public String first;
	public String second;
}
