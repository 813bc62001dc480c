// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): what a header or footer
// gives the layout.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.ColorInt;

public interface RefreshInternal {
    /** The view the layout shows while it refreshes (header) or loads more (footer). */
    View getView();

    /** Background colour first, then the accent (text) colour, as set by setPrimaryColorsId. */
    void setPrimaryColors(@ColorInt int... colors);
}
