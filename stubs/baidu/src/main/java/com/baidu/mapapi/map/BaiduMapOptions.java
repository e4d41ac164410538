// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMapOptions: the options of a MapView
// made in code (the callers set none).
package com.baidu.mapapi.map;

public class BaiduMapOptions {
}
