/*
 * Immutable event carrying one NextRecoverInfo, fixed in the constructor and read back through
 * getRecoverInfo.
 */
package com.melnodex.passenger.bussiness.home.event;

import com.didi.next.psnger.component.recover.NextRecoverInfo;

public class RecoverInfoEvent {
    private final NextRecoverInfo recoverInfo;

    public RecoverInfoEvent(NextRecoverInfo recoverInfo){
        this.recoverInfo = recoverInfo;
    }

    public NextRecoverInfo getRecoverInfo() {
        return recoverInfo;
    }


}
