package com.didi.sdk.push.tencent.config;

/**
 * Steps of the push long connection, in the order TPushConnImp runs them: config, startLoop,
 * startConnChannel, setFileChannel; then requests and file transfers while connected.
 */
public interface TPushConn {

    int config();

    int startConnChannel();

    int startLoop();

    int setFileChannel();

    int stopLoop();

    int request(int msgType, byte[] msgBody, int taskPriority, byte[] seqId, boolean isCancel);

    void destory();

    int stopConnChannel();

    int sendFile(long fileId, int taskPriority, long msgId, String filename, int filesize, byte[] remotepath, byte[] mUserBin);

    int receiveFile(long fileId, int taskPriority, String localpath, String filename, int filetype, byte[] mUserBin);

    boolean isConnected();
}
