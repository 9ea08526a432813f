package com.didi.map.navigation;

import com.didi.map.navigation.model.DiffPoints;

import java.util.ArrayList;
import java.util.List;

/** Route messages about points: a location, and a driven trajectory as a start point plus deltas. */
public final class RouteTrajectory {

	private RouteTrajectory() {
	}

	/** A location in degrees. */
	public static final class LocationPoint {
		private final float latitude;
		private final float longitude;

		private LocationPoint(Builder b) {
			latitude = b.latitude;
			longitude = b.longitude;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		byte[] toByteArray() {
			return new ProtoCodec.Writer().float32(1, latitude).float32(2, longitude).toByteArray();
		}

		public static final class Builder {
			private float latitude;
			private float longitude;

			public Builder setLatitude(float latitude) {
				this.latitude = latitude;
				return this;
			}

			public Builder setLongitude(float longitude) {
				this.longitude = longitude;
				return this;
			}

			public LocationPoint build() {
				return new LocationPoint(this);
			}
		}
	}

	/**
	 * A trajectory: the start in 1e-5 degrees and per-point deltas in hundredths of that unit;
	 * expectedCount is how many deltas the sender meant to send.
	 */
	public static final class TrajectoryData {
		private DiffPoints.BasePoint start;
		private int expectedCount;
		private final List<Integer> deltaLat = new ArrayList<Integer>();
		private final List<Integer> deltaLng = new ArrayList<Integer>();

		static TrajectoryData parseFrom(byte[] data) throws InvalidProtocolException {
			TrajectoryData t = new TrajectoryData();
			long lat = 0;
			long lng = 0;
			boolean hasStart = false;
			for (ProtoCodec.Field f : ProtoCodec.read(data)) {
				switch (f.number) {
					case 1:
						lat = f.varint;
						hasStart = true;
						break;
					case 2:
						lng = f.varint;
						hasStart = true;
						break;
					case 3:
						t.deltaLat.addAll(f.packedSint32());
						break;
					case 4:
						t.deltaLng.addAll(f.packedSint32());
						break;
					case 5:
						t.expectedCount = (int) f.varint;
						break;
					default:
						break;
				}
			}
			t.start = hasStart ? new DiffPoints.BasePoint(lat, lng) : null;
			return t;
		}

		public DiffPoints.BasePoint getStart() {
			return start;
		}

		/** Deltas received (pairs with a latitude and a longitude delta). */
		public int getCount() {
			return Math.min(deltaLat.size(), deltaLng.size());
		}

		public int getExpectedCount() {
			return expectedCount;
		}

		/** Points of the trajectory: the start plus one per delta. */
		public int getSize() {
			return start == null ? 0 : getCount() + 1;
		}

		public int getDeltaLat(int i) {
			return deltaLat.get(i);
		}

		public int getDeltaLng(int i) {
			return deltaLng.get(i);
		}
	}
}
