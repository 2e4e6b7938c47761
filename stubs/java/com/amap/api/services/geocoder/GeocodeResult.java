// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeResult): type of the name-to-place callback, which nothing here starts.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
