package com.didi.sdk.lbs;

import com.didi.sdk.component.search.address.model.Address;

/**
 * 当位置有重大更新变化
 */
public interface AddressChangeListener {
    /**
     * Called with the address before the significant change and the address after it.
     */
    void onAddressChanged(Address oldAddr, Address newAddr);
}
