/*
 * Implemented by animation wrappers that can yield an SDK Animation object.
 */
package com.melnodex.passenger.component.map.animation;

import com.tencent.tencentmap.mapsdk.maps.model.Animation;

/*
 * 可转换为Animation的包装接口
 */
public interface WrappedAnimation {
	Animation toAnimation();
}
