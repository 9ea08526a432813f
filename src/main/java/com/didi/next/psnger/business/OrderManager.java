/*
 * Caches the current order in a static field that is backed by PersistUtil under one fixed key.
 * getOrder reloads the order from storage on its first call after the field is empty. setOrder and
 * recycleOrder change the field and storage together. hasOrder and getOid read only the cached
 * field, so they report a stored order only after getOrder or setOrder has filled it.
 */
package com.didi.next.psnger.business;

import android.text.TextUtils;

import com.didi.next.psnger.model.BaseOrder;
import com.didi.next.psnger.utils.PersistUtil;

public class OrderManager {

    private static BaseOrder mOrder;

    public static final String KEY_STORE_ORDER = "persist_order";

    @SuppressWarnings("unchecked")
    public static <T extends BaseOrder> T getOrder(Class<T> params) {
        if (mOrder == null) {
            mOrder = (BaseOrder) PersistUtil.getObject(KEY_STORE_ORDER);
        }
        return (T) mOrder;
    }

    public static <T extends BaseOrder> void setOrder(T order) {
        mOrder = order;

        if (order == null) {
            PersistUtil.removeObject(KEY_STORE_ORDER);
        } else {
            PersistUtil.putObject(KEY_STORE_ORDER, order);
        }
    }

    public static String getOid() {
        // Returns an empty string instead of null when there is no order or its oid is empty.
        return hasOrder() ? mOrder.oid : "";
    }

    public static boolean hasOrder() {
        return mOrder != null && !TextUtils.isEmpty(mOrder.oid);
    }

    /* 完成用车流程 */
    public static void recycleOrder() {
        mOrder = null;
        PersistUtil.removeObject(KEY_STORE_ORDER);
    }

}
