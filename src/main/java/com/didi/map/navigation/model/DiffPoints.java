package com.didi.map.navigation.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A point list encoded as a base point (1e-5 degrees) and per-point deltas (hundredths of that
 * unit), as route answers carry it.
 */
public class DiffPoints {

	/** A coordinate pair in 1e-5 degrees. */
	public static class BasePoint {
		private final long lat;
		private final long lng;

		public BasePoint(long lat, long lng) {
			this.lat = lat;
			this.lng = lng;
		}

		public long getLat() {
			return lat;
		}

		public long getLng() {
			return lng;
		}
	}

	private final BasePoint basePoint;
	private final List<Integer> latDeltas = new ArrayList<Integer>();
	private final List<Integer> lngDeltas = new ArrayList<Integer>();

	public DiffPoints(BasePoint basePoint, List<Integer> latDeltas, List<Integer> lngDeltas) {
		this.basePoint = basePoint;
		if (latDeltas != null) {
			this.latDeltas.addAll(latDeltas);
		}
		if (lngDeltas != null) {
			this.lngDeltas.addAll(lngDeltas);
		}
	}

	public BasePoint getBasePoint() {
		return basePoint;
	}

	public int getLatDeltaCount() {
		return latDeltas.size();
	}

	public int getLngDeltaCount() {
		return lngDeltas.size();
	}

	public int getLatDelta(int i) {
		return latDeltas.get(i);
	}

	public int getLngDelta(int i) {
		return lngDeltas.get(i);
	}
}
