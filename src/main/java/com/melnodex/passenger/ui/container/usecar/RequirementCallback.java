package com.melnodex.passenger.ui.container.usecar;

import java.util.ArrayList;

/**
 * Gets the special requirements the passenger set for an order.
 */
public interface RequirementCallback {
    void setCusRequirement(ArrayList<String> cusList, String requirement);
}
