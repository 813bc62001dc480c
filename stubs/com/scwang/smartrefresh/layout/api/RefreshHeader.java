// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the refresh header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
