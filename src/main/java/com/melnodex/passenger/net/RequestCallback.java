package com.melnodex.passenger.net;

import com.melnodex.passenger.data.parsers.ParserCommonRsp;

/**
 * Answer of an {@link ApiRequest}, on the main thread: the parsed answer with the parameters
 * sent, or the error.
 */
public interface RequestCallback {
    void notifyData(int reqType, ParserCommonRsp parsedData, Object reqParams);

    void notifyError(int reqType, RequestError error);
}
