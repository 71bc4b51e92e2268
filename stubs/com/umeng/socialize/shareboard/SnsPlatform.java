/*
 * Stand-in for the Umeng share SDK: a platform entry of its share board. The app only declares a
 * list of this type and never fills it, so the stand-in has no members.
 */
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
