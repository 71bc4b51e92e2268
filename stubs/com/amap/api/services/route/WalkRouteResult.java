/*
 * Stand-in for the AMap route service: the result type of a walking route search. The app never
 * asks for one (it only implements the listener method), so the stand-in never makes one and it
 * has no members.
 */
package com.amap.api.services.route;

public class WalkRouteResult {
}
