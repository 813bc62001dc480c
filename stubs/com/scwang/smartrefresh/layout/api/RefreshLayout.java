// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves:
// the layout as the default header/footer creators and the listeners see it.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.ColorRes;

public interface RefreshLayout {
    /** Colours handed to the header and footer: background first, then the accent (text) colour. */
    void setPrimaryColorsId(@ColorRes int... primaryColorId);
}
