package com.didi.sdk.lbs;

import com.didi.sdk.component.search.address.model.Address;

/**
 * 当位置有重大更新变化
 */
public interface AddressChangeListener {
    /**
     * Called with the address after the significant change and the address before it (null on the
     * first fix).
     */
    void onAddressChanged(Address newAddr, Address oldAddr);
}
