// Stand-in for the old WeChat SDK's OpenWebview (com.tencent.mm.sdk.modelbiz): asks WeChat to open a page.
package com.tencent.mm.sdk.modelbiz;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class OpenWebview {
    public static final int TYPE = 12;

    public static class Req extends BaseReq {
        public String url;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
