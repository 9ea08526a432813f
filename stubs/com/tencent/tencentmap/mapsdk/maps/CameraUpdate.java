// Stand-in for the Tencent vector map SDK class of the same name (com.tencent.tencentmap.mapsdk.maps.CameraUpdate):
// a camera move, made by CameraUpdateFactory and applied by TencentMap.moveCamera/animateCamera.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        CameraPosition apply(TencentMap map, CameraPosition current);
    }

    private final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }

    CameraPosition apply(TencentMap map, CameraPosition current) {
        return move.apply(map, current);
    }
}
