// Stand-in for Tencent IM's V2TIMCallback (com.tencent.imsdk, whose SDK needs Android native
// libraries): the answer to a call, on the main thread.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
