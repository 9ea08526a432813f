/*
 * Plain configuration record for one form component: an integer id matching the COMPONENT_
 * constants, child configs, divider-line padding and visibility, and a data type.
 */
package com.didi.next.psnger.component.home.ui.view;

import java.util.List;

public class FormConfig {

    public static final int COMPONENT_TEXTVIEW = 1;
    public static final int COMPONENT_PASSENGER = 2;
    public static final int COMPONENT_CAR_TYPE = 3;
    public static final int COMPONENT_MULTI_GROUP = 4;

    public int mComponentId;

    /**
     * Child configs; null unless a caller assigns them.
     */
    public List<FormConfig> subConfigs;

    public int lineLeftPadding;
    public int lineRightPadding;
    public boolean showLine;

    public DataType dataType;

    public static enum DataType {
        TIME(1),
        START(2),
        END(3),
        TIP(4),
        ESPAY(5),
        PASSENGER(6),
        CARTYPE(7),
        MULTI(8),
        ESTIMATED(9);

        /**
         * Numeric code for each data type, 1 through 9 in declaration order.
         */
        int value;

        DataType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }
}
