package com.melnodex.passenger.model.account;

import android.os.Bundle;

import java.util.TimerTask;

/**
 * One second of the wait before another SMS code may be asked: the seconds left go to the
 * observers (LOGIN_CMD_TIME_COUNT); at 0 the countdown stops.
 */
final class CountdownTask extends TimerTask {
    private final LoginModel model;

    CountdownTask(LoginModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        int left = model.mCountTime.decrementAndGet();
        Bundle b = new Bundle();
        b.putInt("key_command_type", LoginModel.LOGIN_CMD_TIME_COUNT);
        b.putInt("key_command_result", left < 0 ? 0 : left);
        model.respResult(b);
        if (left <= 0) {
            cancel();
        }
    }
}
