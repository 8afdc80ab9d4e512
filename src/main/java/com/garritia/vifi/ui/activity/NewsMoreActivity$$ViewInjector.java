/*
 * Binds the three views of the news list screen onto NewsMoreActivity's fields. inject finds each
 * view by id through the finder on the given source and casts it to its field's type.
 * findRequiredView fails when an id is absent, and the quoted field name goes into its message.
 */
package com.garritia.vifi.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.garritia.vifi.R;
import com.garritia.vifi.widgets.LoadMoreListView;

public class NewsMoreActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewsMoreActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_more_list_swipe_layout, "field 'mXSwipeRefreshLayout'");
    target.mXSwipeRefreshLayout = (XSwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.news_mored_text_back, "field 'backTextView'");
    target.backTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.news_more_listview, "field 'newsMoreListview'");
    target.newsMoreListview = (LoadMoreListView) view;
  }

  /**
   * Nulls the same three fields that inject set, so the target holds no views after reset.
   */
  public static void reset(NewsMoreActivity target) {
    target.mXSwipeRefreshLayout = null;
    target.backTextView = null;
    target.newsMoreListview = null;
  }
}
