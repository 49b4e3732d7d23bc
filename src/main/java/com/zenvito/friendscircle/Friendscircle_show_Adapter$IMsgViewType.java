/*
 * Declares an empty interface with no members.
 */
package com.zenvito.friendscircle;

public  interface Friendscircle_show_Adapter$IMsgViewType {
}
