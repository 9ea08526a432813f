package vip.data;

public enum OrderType {
    // This value should be invalid, be careful with the returned value because this 
    // indicates an invalid type.
    最小(-1), 
    及时单(0), 
    预约单(1), 
    接机单(2), 
    送机单(3);

    public final boolean IsAirport() {
        return this == OrderType.接机单 || this == OrderType.送机单;
    }

    /**
     * Stored as a byte; every code from -1 to 3 fits.
     */
    private byte value;

    OrderType(int v) {
        this.value = (byte) v;
    }

    // @formatter:off
    public static OrderType
         GetOrderType(byte v) {
        // @formatter:on
        switch (v) {
            // Any byte other than 0 to 3 yields 最小, which callers must treat as invalid.
            case 0:
                return OrderType.及时单;
            case 1:
                return OrderType.预约单;
            case 2:
                return OrderType.接机单;
            case 3:
                return OrderType.送机单;
        }
        return OrderType.最小;
    }

    public final byte GetValue() {
        return this.value;
    }
}
