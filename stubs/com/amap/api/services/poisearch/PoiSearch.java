/*
 * Stand-in for the AMap search SDK: POI search. The app only declares a PoiSearch.Query field and
 * never searches, so only the (memberless) query type is here.
 */
package com.amap.api.services.poisearch;

public class PoiSearch {
    public static class Query {
    }
}
