// Stand-in for com.chanven.lib.cptr.loadmore.OnLoadMoreListener: called when the list asks for its
// next page (footer tapped, or scrolled to the end).
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
