/* Stand-in for the outside image loader's source of a loaded image. */
package com.image.loader.core.assist;

public enum LoadedFrom {
	NETWORK, DISC_CACHE, MEMORY_CACHE
}
