package com.didichuxing.swarm.toolkit;

import android.os.Bundle;

/**
 * Swarm service giving plug-ins the signed-in user ("uid", "phone").
 */
public interface UserInfoService {
    Bundle getUserInfo();
}
