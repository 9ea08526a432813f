/*
 * Two enums pair order modes and input modes with the integer codes returned by getValue: realtime
 * is 0 and booking is 1, while text input is 1 and voice is 0.
 */
package com.melnodex.passenger.bussiness.order.helper;

public class OrderConstant
{
    public static enum OrderType
    {
        REALTIME(0),    // 实时用车
        BOOKING(1);     // 预约用车

        int value;

        OrderType(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return this.value;
        }
    }

    public static enum InputType
    {
        TEXT(1),
        VOICE(0);

        int value;

        InputType(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return this.value;
        }
    }
}
