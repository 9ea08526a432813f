package com.didi.sdk.push.manager;

/**
 * One pushed message as handed to a DPushLisenter: the raw payload, the topic it came under and,
 * for long-connection app pushes, the activity id.
 */
public class DPushBody {

    private byte[] data;
    private String topic;
    private long activityId;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }
}
