package com.melnodex.passenger.ui.dialog;

/**
 * The order form's name for {@link com.melnodex.passenger.ui.dialogs.CitySelectListener}.
 */
public interface CitySelectListener extends com.melnodex.passenger.ui.dialogs.CitySelectListener {
}
