package com.melnodex.entity;

/** The logged-in passenger of the v1 line (AppState.userEntity). */
public class UserInfo {
}
