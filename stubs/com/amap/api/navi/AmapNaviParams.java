/* Stand-in for the AMap navigation SDK's AmapNaviParams (not served by any registry): start (null: here), ways, end, mode. */
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {
    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType type) {
    }
}
