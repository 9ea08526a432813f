/*
 * Caches number protection and IM security data per phone number in one shared map, filled by
 * asynchronous TripRequests calls. getSecurity returns null on a miss and starts a fetch, so a
 * caller gets data only on a later call; prefetch only starts the fetch. A result is stored only
 * when its imSecret is non-empty, so a phone without one is fetched again on every getSecurity or
 * prefetch.
 */
package com.melnodex.passenger.bussiness.common;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.next.psnger.utils.LogUtil;
import com.melnodex.passenger.bussiness.common.model.IMOrNOSecurity;
import com.melnodex.passenger.lib.api.TripRequests;
import com.melnodex.passenger.lib.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 乘客侧用
 * 号码保护和IM安全
 */
public class SecurityCache {

    private static final SecurityCache INSTANCE = new SecurityCache();

    private Map<String, IMOrNOSecurity> securityMap = new HashMap<String, IMOrNOSecurity>();

    private SecurityCache() {
    }

    public static SecurityCache getInstance() {
        return INSTANCE;
    }

    public IMOrNOSecurity getSecurity(final String phone) {
        IMOrNOSecurity cache = null;

        // Nothing tracks a fetch already in flight, so repeated calls before the reply each send a
        // request.
        if (securityMap.containsKey(phone)) {
            cache = securityMap.get(phone);
        } else {
            fetchSecurity(phone);
        }

        return cache;
    }

    public void prefetch(final String phone) {
        if (!securityMap.containsKey(phone)) {
            fetchSecurity(phone);
        }
    }

    private void fetchSecurity(final String targetPhone) {
        TripRequests.checkImSecurity(targetPhone, 1, new ResponseListener<IMOrNOSecurity>() {
            @Override
            public void onFinish(IMOrNOSecurity obj) {
                super.onFinish(obj);
                if (obj != null) {
                    LogUtil.fd("pGetPanelConfig---imSecret-->" + (obj.imSecret != null) + " numberProtectSecret-->" + (obj.numberProtectSecret != null));
                    if (!StringUtils.isEmpty(obj.imSecret)) {
                        securityMap.put(targetPhone, obj);
                    }
                } else {
                    LogUtil.fd("pGetPanelConfig---null");
                }
            }
        });
    }
}
