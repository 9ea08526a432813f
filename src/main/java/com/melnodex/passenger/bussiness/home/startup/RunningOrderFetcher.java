/*
 * Process-wide singleton that asks the server for the signed-in user's running order and posts the
 * result to the default EventBus as a RecoverInfoEvent. No request is made while the login token
 * is empty, and whatever data onFinish receives is what gets posted.
 */
package com.melnodex.passenger.bussiness.home.startup;

import android.text.TextUtils;

import com.didi.next.psnger.component.recover.NextRecoverInfo;
import com.didi.next.psnger.net.rpc.NextRequest;
import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.one.login.LoginFacade;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.home.event.RecoverInfoEvent;

import org.greenrobot.eventbus.EventBus;

public class RunningOrderFetcher {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final RunningOrderFetcher instance = new RunningOrderFetcher();

    public static RunningOrderFetcher getInstance() {
        return instance;
    }

    private RunningOrderFetcher() {
    }

    public void fetchRunningOrder() {
        if (!TextUtils.isEmpty(LoginFacade.getToken())) {
            NextRequest.getRunningOrder(App.getInstance(),
                    new ResponseListener<NextRecoverInfo>() {
                        @Override
                        public void onFinish(NextRecoverInfo data) {
                            handleRunningOrder(data);
                        }

                        public void handleRunningOrder(NextRecoverInfo data) {
                            // Runs the base listener's onFinish before posting, so subscribers get
                            // the event after the base handling is done.
                            super.onFinish(data);
                            EventBus.getDefault().post(new RecoverInfoEvent(data));
                        }
                    });
        }
    }
}
