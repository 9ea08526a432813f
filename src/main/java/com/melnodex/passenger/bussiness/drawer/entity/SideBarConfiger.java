package com.melnodex.passenger.bussiness.drawer.entity;

/**
 * Keys of the side bar settings kept through SettingsStore (ImConfig): the pref name is the
 * constant's name and the description is the default value.
 */
public enum SideBarConfiger implements TradeProvider {
    CONFIG_VERSION("0"),
    orderDelConfirm("0"),
    OLD_invite_red_point("0"),
    Red_invite_red_point(""),
    inviteItemVersion(""),
    OLD_game_show_redpoint("0"),
    GAME_game_id_local(""),
    GAME_game_id("");

    private final String defaultValue;

    SideBarConfiger(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getTradeId() {
        return name();
    }

    @Override
    public String getTradeDesc() {
        return defaultValue;
    }
}
