/*
 * Turns nearby-driver data into car markers on the map through a SlidingApi built from the given
 * map factory, and every render uses the same slide configuration. The constructor decodes one car
 * drawable and hands it to the API as both icons. setOrderInfo has to come first for the
 * order-stage handling in convertNearDrivers to apply; with no order set, that method takes the
 * merge path. clearMap and showMap pass straight through to the API.
 */
package com.melnodex.passenger.component.carsliding;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.didi.next.psnger.component.carsliding.model.NearDrivers;
import com.didi.next.psnger.component.carsliding.model.NextCar;
import com.didi.next.psnger.component.carsliding.model.NextVectorCoordinate;
import com.didi.next.psnger.net.push.SlidingPushManager;
import com.didi.next.psnger.net.push.protobuffer.OrderStat;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.driver.OrderCarMoveBean;
import com.melnodex.passenger.component.carsliding.api.SlidingApi;
import com.melnodex.passenger.component.carsliding.api.SlidingApiFactory;
import com.melnodex.passenger.component.carsliding.filter.DefaultSlideStrategy;
import com.melnodex.passenger.component.carsliding.filter.ThresholdStrategy;
import com.melnodex.passenger.component.carsliding.model.CarRenderConfig;
import com.melnodex.passenger.component.carsliding.model.DriverCollection;
import com.melnodex.passenger.component.carsliding.model.MarkerItem;
import com.melnodex.passenger.component.carsliding.model.RenderStrategy;
import com.melnodex.passenger.component.map.MapObjectFactory;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;

import java.util.List;

public class CarSlidingController {

  /**
   * Seven seconds, 7 * 1000 = 7000, given as the timeout of every render config built here.
   */
  public final static int TIMEOUT_MS = 7 * 1000;

  private SlidingApi api;
  /**
   * Driver list held back from the first call during a pickup or trip stage; it is never reset to
   * null, so the location request goes out at most once per controller.
   */
  private NearDrivers lastNearDrivers;

  private OrderCarMoveBean orderInfo;

  public CarSlidingController(Context context, MapObjectFactory controller) {
    this.api = SlidingApiFactory.create(controller);
    BitmapDescriptor darkIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory
        .decodeResource(context.getResources(), R.drawable.ycar_icon_render_car));
    api.setIcons(darkIcon, darkIcon);
  }

  public void setOrderInfo(OrderCarMoveBean order) {
    orderInfo = order;
  }

  public List<MarkerItem> convertNearDrivers(NearDrivers nearDrivers) {
    // During the waiting-for-pickup and on-trip stages, the first call caches its input, sends a
    // driver location request built from the order's start point, business type, map type, driver
    // ids and ETA list, and returns null instead of markers; later calls in these stages render
    // directly.
    if (orderInfo != null
        && (orderInfo.orderStage == OrderStat.WaitPick || orderInfo.orderStage == OrderStat.OnTrip)) {
      if (lastNearDrivers == null) {
        lastNearDrivers = nearDrivers;
        if (orderInfo.orderStage == OrderStat.WaitPick || orderInfo.orderStage == OrderStat.OnTrip) {
          SlidingPushManager.sendMsgCallDriverLocation(App.getInstance(),
                  orderInfo.bizType, orderInfo.startLatLng.latitude, orderInfo.startLatLng.longitude,
                  orderInfo.orderStage, orderInfo.sdkmaptype, orderInfo.driversId, orderInfo.etaList);
        }
        return null;
      }
    } else {
      // In any other stage, or with no order, cars cached earlier are moved in front of the new
      // ones, changing the caller's list in place; for example 2 cached and 3 new cars render as
      // 5, cached first, and the cache is left empty.
      if (lastNearDrivers != null && !CollectionUtil.isEmpty(lastNearDrivers.nextCars)) {
        nearDrivers.nextCars.addAll(0, lastNearDrivers.nextCars);
        lastNearDrivers.nextCars.clear();
      }
    }

    DriverCollection collection = new DriverCollection();
    CarRenderConfig.Builder builder = new CarRenderConfig.Builder();
    // Each car is copied into a fresh NextCar that holds only its id and coordinate list.
    for (int i = 0; i < nearDrivers.nextCars.size(); i++) {
      List<NextVectorCoordinate> nextVectorCoordinateList = nearDrivers.nextCars.get(i).getNextVectorCoordinateList();
      NextCar car = new NextCar(nearDrivers.nextCars.get(i).getId());
      car.setNextVectorCoordinateList(nextVectorCoordinateList);

      collection.add(car);
    }

    builder.setStrategy(new DefaultSlideStrategy());
    builder.setThreshold(new ThresholdStrategy(10d));
    builder.setDriverCollection(collection);
    builder.setTimeout(TIMEOUT_MS);
    builder.setRenderStrategy(RenderStrategy.SLIDE);
    builder.setFlags(true, true);
    builder.setAnimated(true);
    CarRenderConfig config = builder.build();
    List<MarkerItem> items = api.render(config);
    return items;
  }

  /**
   * Renders a single car with the same strategy, threshold, timeout, slide mode, flags and
   * animation as convertNearDrivers, and skips all order-stage handling.
   */
  public List<MarkerItem> convertNextCar(NextCar nextCar) {
    CarRenderConfig.Builder builder = new CarRenderConfig.Builder();
    DriverCollection collection = new DriverCollection();
    collection.add(nextCar);
    builder.setDriverCollection(collection);
    builder.setTimeout(TIMEOUT_MS);
    builder.setRenderStrategy(RenderStrategy.SLIDE);
    builder.setFlags(true, true);
    builder.setAnimated(true);
    builder.setStrategy(new DefaultSlideStrategy());
    builder.setThreshold(new ThresholdStrategy(10d));
    CarRenderConfig config = builder.build();
    List<MarkerItem> items = api.render(config);
    return items;
  }

  public void clearMap() {
    api.clear();
  }

  public void showMap() {
    api.setVisible(true);
  }
}
