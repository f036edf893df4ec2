/*
 * Each time the header's list scrolls, this loads images for the adapter rows that are currently
 * on screen.
 */
package com.quaveren.quaveren.view;

import android.widget.AbsListView;

class ArticleDetailScrollListener implements AbsListView.OnScrollListener {

    final ArticleDetailHeader header;

    ArticleDetailScrollListener(ArticleDetailHeader header) {
       this.header = header;
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int state) {}

    @Override
    public void onScroll(AbsListView listView, int firstVisableItem, int visibleCount, int totalCount) {
       // List positions include header views, so subtracting their count gives adapter positions.
       // With 1 header, first visible 3 and 5 visible, rows 2 to 6 are asked for.
       int first = firstVisableItem - header.listView.getHeaderViewsCount();
       int last = first + visibleCount;
       // Clamps the end to the adapter size, so with 6 items the loop loads rows 2 to 5.
       if(last > header.parseAdapter.getCount()) {
          last = header.parseAdapter.getCount();
       }

       for(int i = first; i < last; ++i) {
          header.parseAdapter.loadImage(i);
       }
    }
}
