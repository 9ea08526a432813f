/*
 * Marker contract joining page hosting with realtime order callbacks; it adds no methods of its
 * own.
 */
package com.melnodex.passenger.bussiness.order.realtime.contract;

import com.melnodex.passenger.base.PageHost;
import com.melnodex.passenger.bussiness.order.realtime.RealtimeOrderListener;

public interface PublishView extends PageHost, RealtimeOrderListener{

}
