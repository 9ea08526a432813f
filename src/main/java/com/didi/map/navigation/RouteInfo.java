/*
 * Writes an order's route request as numbered fields and reads the route service's answer, both
 * through ProtoCodec. A caller fills OrderRouteRequest.Builder, builds, then calls toByteArray.
 * The answer bytes go to RouteRequest2.parseFrom, which passes the nested driver and trajectory
 * messages to their own parseFrom methods. It keeps route id, time, points and traffic in fields
 * inherited from the package's RouteRequest2.
 */
package com.didi.map.navigation;

import com.didi.map.navigation.model.DiffPoints;
import com.didi.map.navigation.model.TrafficItem;

/**
 * Route messages between a passenger's order view and the route service: the order's route
 * request and the answer with the driver's route, trajectory and position.
 */
public final class RouteInfo {

	/**
	 * Private: RouteInfo only holds the nested message classes.
	 */
	private RouteInfo() {
	}

	/** What the passenger side asks about an order's route. */
	public static final class OrderRouteRequest {
		/**
		 * The request keeps the Builder itself, not copies of its values, so toByteArray writes
		 * what the builder holds when it runs, including setter calls made after build.
		 */
		private final Builder b;

		private OrderRouteRequest(Builder b) {
			this.b = b;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		/**
		 * Field numbers 1 to 14 follow the builder's order. bizType and scene widen from int to
		 * int64, and an unset point reaches the writer as null.
		 */
		public byte[] toByteArray() {
			return new ProtoCodec.Writer()
					.string(1, b.orderId)
					.string(2, b.passengerId)
					.int64(3, b.orderVersion)
					.int64(4, b.routeId)
					.int64(5, b.bizType)
					.int64(6, b.scene)
					.string(7, b.imei)
					.string(8, b.requestType)
					.bool(9, b.needRoute)
					.int64(10, b.timestamp)
					.bytes(11, b.fromPoint == null ? null : b.fromPoint.toByteArray())
					.bytes(12, b.toPoint == null ? null : b.toPoint.toByteArray())
					.string(13, b.routeToken)
					.string(14, b.coordinateType)
					.toByteArray();
		}

		public static final class Builder {
			private String orderId;
			private String passengerId;
			private long orderVersion;
			private long routeId;
			private int bizType;
			private int scene;
			private String imei;
			private String requestType;
			private boolean needRoute;
			private long timestamp;
			private RouteTrajectory.LocationPoint fromPoint;
			private RouteTrajectory.LocationPoint toPoint;
			private String routeToken;
			private String coordinateType;

			public Builder setOrderId(String orderId) {
				this.orderId = orderId;
				return this;
			}

			public Builder setPassengerId(String passengerId) {
				this.passengerId = passengerId;
				return this;
			}

			public Builder setOrderVersion(long orderVersion) {
				this.orderVersion = orderVersion;
				return this;
			}

			public Builder setRouteId(long routeId) {
				this.routeId = routeId;
				return this;
			}

			public Builder setBizType(int bizType) {
				this.bizType = bizType;
				return this;
			}

			public Builder setScene(int scene) {
				this.scene = scene;
				return this;
			}

			public Builder setImei(String imei) {
				this.imei = imei;
				return this;
			}

			public Builder setRequestType(String requestType) {
				this.requestType = requestType;
				return this;
			}

			public Builder setNeedRoute(boolean needRoute) {
				this.needRoute = needRoute;
				return this;
			}

			public Builder setTimestamp(long timestamp) {
				this.timestamp = timestamp;
				return this;
			}

			/**
			 * Builds the point now, so later changes to the passed LocationPoint.Builder do not
			 * reach this request; a null builder throws NullPointerException here.
			 */
			public Builder setFromPoint(RouteTrajectory.LocationPoint.Builder point) {
				this.fromPoint = point.build();
				return this;
			}

			public Builder setToPoint(RouteTrajectory.LocationPoint.Builder point) {
				this.toPoint = point.build();
				return this;
			}

			public Builder setRouteToken(String routeToken) {
				this.routeToken = routeToken;
				return this;
			}

			public Builder setCoordinateType(String coordinateType) {
				this.coordinateType = coordinateType;
				return this;
			}

			public OrderRouteRequest build() {
				return new OrderRouteRequest(this);
			}
		}
	}

	/** The driver as the answer places him. */
	public static final class DriverInfo {
		private String provider;
		private double latitude;
		private double longitude;

		/**
		 * Read for answer field 6. The float32 coordinates widen to double. Absent fields leave
		 * provider null and the coordinates 0, and other field numbers are skipped.
		 */
		static DriverInfo parseFrom(byte[] data) throws InvalidProtocolException {
			DriverInfo d = new DriverInfo();
			for (ProtoCodec.Field f : ProtoCodec.read(data)) {
				if (f.number == 1) {
					d.provider = f.string();
				} else if (f.number == 2) {
					d.latitude = f.float32();
				} else if (f.number == 3) {
					d.longitude = f.float32();
				}
			}
			return d;
		}

		public String getProvider() {
			return provider;
		}

		public double getLatitude() {
			return latitude;
		}

		public double getLongitude() {
			return longitude;
		}
	}

	/**
	 * The route service's answer for an order: error code, the driver's route (id, time, points,
	 * traffic), his trajectory, position and speed, and the order's route status (-1 when absent).
	 */
	public static final class RouteRequest2 extends com.didi.map.navigation.RouteRequest2 {
		private int errorCode;
		private RouteTrajectory.TrajectoryData trajectory;
		/**
		 * Stays -1 when field 4 or 5 is absent, which tells a missing status apart from a sent 0.
		 */
		private int statusCode = -1;
		private int statusExtra = -1;
		private DriverInfo driver;
		private float speed;

		/**
		 * A repeated field keeps its last value, except field 10, which adds one traffic item each
		 * time it appears. An InvalidProtocolException from any read, nested ones included, leaves
		 * this method with no result.
		 */
		public static RouteRequest2 parseFrom(byte[] data) throws InvalidProtocolException {
			RouteRequest2 r = new RouteRequest2();
			for (ProtoCodec.Field f : ProtoCodec.read(data)) {
				switch (f.number) {
					case 1:
						r.errorCode = (int) f.varint;
						break;
					case 2:
						// routeId, time, pointsData and trafficItems are superclass fields, read
						// through its getters.
						r.routeId = f.varint;
						break;
					case 3:
						r.trajectory = RouteTrajectory.TrajectoryData.parseFrom(f.bytes);
						break;
					case 4:
						r.statusCode = (int) f.varint;
						break;
					case 5:
						r.statusExtra = (int) f.varint;
						break;
					case 6:
						r.driver = DriverInfo.parseFrom(f.bytes);
						break;
					case 7:
						r.speed = f.float32();
						break;
					case 8:
						r.time = (int) f.varint;
						break;
					case 9:
						// Field 9 uses the trajectory encoding but is stored as DiffPoints; with
						// no start point, pointsData stays null. Only getCount() pairs are copied:
						// with 3 latitude and 2 longitude deltas, 2 pairs go in and the third
						// latitude delta is dropped.
						RouteTrajectory.TrajectoryData points = RouteTrajectory.TrajectoryData.parseFrom(f.bytes);
						if (points.getStart() != null) {
							java.util.List<Integer> lat = new java.util.ArrayList<Integer>();
							java.util.List<Integer> lng = new java.util.ArrayList<Integer>();
							for (int i = 0; i < points.getCount(); i++) {
								lat.add(points.getDeltaLat(i));
								lng.add(points.getDeltaLng(i));
							}
							r.pointsData = new DiffPoints(points.getStart(), lat, lng);
						}
						break;
					case 10:
						long status = 0, start = 0, end = 0;
						// A missing subfield stays 0, so an empty traffic message still adds an
						// item with status 0 from index 0 to 0. The values are cast to int when
						// the item is built.
						for (ProtoCodec.Field t : ProtoCodec.read(f.bytes)) {
							if (t.number == 1) {
								status = t.varint;
							} else if (t.number == 2) {
								start = t.varint;
							} else if (t.number == 3) {
								end = t.varint;
							}
						}
						r.trafficItems.add(new TrafficItem((int) status, (int) start, (int) end));
						break;
					default:
						break;
				}
			}
			return r;
		}

		public int getErrorCode() {
			return errorCode;
		}

		public RouteTrajectory.TrajectoryData getTrajectory() {
			return trajectory;
		}

		public int getStatusCode() {
			return statusCode;
		}

		public int getStatusExtra() {
			return statusExtra;
		}

		public boolean hasDriver() {
			return driver != null;
		}

		public DriverInfo getDriver() {
			return driver;
		}

		/** Meters per second. */
		public float getSpeed() {
			return speed;
		}
	}
}
