/*
 * Declares an empty interface with no methods or constants.
 */
package com.zenvito.friendscircle;

public interface LoadState {
}
