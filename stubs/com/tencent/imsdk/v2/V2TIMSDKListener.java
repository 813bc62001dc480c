// Stand-in for Tencent IM's V2TIMSDKListener (com.tencent.imsdk): told how the connection goes.
// The stand-in's connection is the backend stand-in's HTTP service, which it reaches per call, so
// initSDK reports connecting and connected; it never fails to connect or is kicked offline.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    public void onConnecting() {
    }

    public void onConnectSuccess() {
    }

    public void onConnectFailed(int code, String error) {
    }

    public void onKickedOffline() {
    }
}
