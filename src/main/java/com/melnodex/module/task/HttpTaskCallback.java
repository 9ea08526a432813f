package com.melnodex.module.task;

/** A VIP reply callback whose owner also learns when its task is over (results and errors alike). */
public interface HttpTaskCallback extends VipResponseCallback {
}
