/*
 * Named ArrayList type for a collection of NextCar entries; it adds no behaviour of its own.
 */
package com.melnodex.passenger.component.carsliding.model;

import com.didi.next.psnger.component.carsliding.model.NextCar;

import java.util.ArrayList;

public class DriverCollection extends ArrayList<NextCar> {
    public DriverCollection() {
        super();
    }
}
