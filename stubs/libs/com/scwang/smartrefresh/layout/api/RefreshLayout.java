// Stand-in for the SmartRefreshLayout library, which no registry here serves: what the listeners
// get to end a refresh or a load.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh();

    void finishLoadMore();

    void finishLoadMore(int delayed);

    void setNoMoreData(boolean noMoreData);
}
