/*
 * Stand-in for the AMap search SDK: the result type of a reverse geocode. The app never asks for
 * one (it only implements the listener method), so the stand-in never makes one and has no members.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
