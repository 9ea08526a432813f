package com.melnodex.passenger.bussiness.drawer.view;

/**
 * The avatar menu of the account screen: take a photo (option 0) or pick one from the gallery
 * (option 1).
 */
public class AvatarMenuFragment extends AccountPicker {
}
