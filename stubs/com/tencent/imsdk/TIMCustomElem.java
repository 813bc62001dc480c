// Stand-in for Tencent IM's legacy TIMCustomElem (com.tencent.imsdk): a custom payload of a
// TIMMessage.
package com.tencent.imsdk;

public class TIMCustomElem {
    byte[] data;
    String desc;

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
