/*
 * Stand-in for the AMap search SDK: the result type of a POI search. The app only declares a field
 * of this type and never searches POIs, so the stand-in has no members.
 */
package com.amap.api.services.poisearch;

public class PoiResult {
}
