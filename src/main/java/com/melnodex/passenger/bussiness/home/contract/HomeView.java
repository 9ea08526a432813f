/*
 * Marker contract for the home page view; it adds nothing to PageHost.
 */
package com.melnodex.passenger.bussiness.home.contract;

import com.melnodex.passenger.base.PageHost;

public interface HomeView extends PageHost {
}
