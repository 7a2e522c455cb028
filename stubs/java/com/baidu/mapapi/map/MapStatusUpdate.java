// Stand-in for the Baidu map SDK: a change of centre or zoom, which the plain map view ignores.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    MapStatusUpdate() {
    }
}
