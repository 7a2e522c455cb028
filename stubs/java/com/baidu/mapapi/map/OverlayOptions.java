// Stand-in for the Baidu map SDK: base of the overlay options.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
