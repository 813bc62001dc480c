// Stand-in for Tencent IM's legacy TIMMessage (com.tencent.imsdk): a message being put together
// from elements.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMCustomElem> elements = new ArrayList<>();

    /** 0 when the element was added. */
    public int addElement(TIMCustomElem elem) {
        elements.add(elem);
        return 0;
    }
}
