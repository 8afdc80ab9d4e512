/*
 * Binds MainFragment's view fields to views found in a layout, and unbinds them again. inject
 * looks up each id in source through the ButterKnife finder and casts the result to the field's
 * declared type; reset sets the same sixteen fields back to null.
 */
package com.garritia.vifi.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.garritia.vifi.R;
import com.garritia.vifi.ui.layout.BusByMainView;
import com.garritia.vifi.ui.layout.GameByMainView;
import com.garritia.vifi.ui.layout.MoneyByMainView;
import com.garritia.vifi.ui.layout.NewsByMainView;

public class MainFragment$$ViewInjector {
  /**
   * The order of lookups does not matter, because each field is assigned on its own.
   * findRequiredView fails with an error naming the quoted field when the id is not in source. A
   * view whose class differs from the field's type ends in a ClassCastException at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final MainFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_fragment_videos_list_swipe_layout, "field 'mXSwipeRefreshLayout'");
    target.mXSwipeRefreshLayout = (XSwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.news_more, "field 'newsMore'");
    target.newsMore = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.money_more, "field 'moneyMore'");
    target.moneyMore = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.game_content, "field 'gameContent'");
    target.gameContent = (GameByMainView) view;
    view = finder.findRequiredView(source, R.id.game_more, "field 'gameMore'");
    target.gameMore = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.bus_more, "field 'busMore'");
    target.busMore = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.bus_content, "field 'busContent'");
    target.busContent = (BusByMainView) view;
    view = finder.findRequiredView(source, R.id.money_content, "field 'moneyContent'");
    target.moneyContent = (MoneyByMainView) view;
    view = finder.findRequiredView(source, R.id.news_content, "field 'newsContent'");
    target.newsContent = (NewsByMainView) view;
    view = finder.findRequiredView(source, R.id.szt_home_layout, "field 'sztHomeLinearLayout'");
    target.sztHomeLinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.scrollview_con, "field 'conScrollView'");
    target.conScrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.main_01_layout, "field 'main01LinearLayout'");
    target.main01LinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.main_02_layout, "field 'main02LinearLayout'");
    target.main02LinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.main_03_layout, "field 'main03LinearLayout'");
    target.main03LinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.main_04_layout, "field 'main04LinearLayout'");
    target.main04LinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.main_05_layout, "field 'main05LinearLayout'");
    target.main05LinearLayout = (LinearLayout) view;
  }

  /**
   * Nulls every field that inject assigns, so the fragment no longer holds the views after
   * unbinding. Any field added to inject needs a matching line here.
   */
  public static void reset(MainFragment target) {
    target.mXSwipeRefreshLayout = null;
    target.newsMore = null;
    target.moneyMore = null;
    target.gameContent = null;
    target.gameMore = null;
    target.busMore = null;
    target.busContent = null;
    target.moneyContent = null;
    target.newsContent = null;
    target.sztHomeLinearLayout = null;
    target.conScrollView = null;
    target.main01LinearLayout = null;
    target.main02LinearLayout = null;
    target.main03LinearLayout = null;
    target.main04LinearLayout = null;
    target.main05LinearLayout = null;
  }
}
