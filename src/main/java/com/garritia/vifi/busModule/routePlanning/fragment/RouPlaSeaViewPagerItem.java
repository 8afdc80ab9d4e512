/*
 * Runs one transit route search between two plan nodes and shows the resulting routes as a list
 * page. The constructor inflates the page and creates a RoutePlanSearch with this object as its
 * listener. initData then stores a tag and an item number and starts the search. The result
 * arrives asynchronously through onGetTransitRouteResult, which fills the list through
 * RouPlaSeaListAdapter and makes a row click open RouPlaShowMapActivity with the chosen route, the
 * tag, the number and the position. The other route-result callbacks do nothing.
 */
package com.garritia.vifi.busModule.routePlanning.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.garritia.vifi.R;
import com.garritia.vifi.busModule.routePlanning.activity.RouPlaShowMapActivity;
import com.garritia.vifi.busModule.routePlanning.adapter.RouPlaSeaListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 **@Description 路径规划搜索页面的viewpager的每一项
 */

public class RouPlaSeaViewPagerItem implements OnGetRoutePlanResultListener {
    private View mView;
    private PlanNode mStNode;
    private PlanNode mEnNode;
    private Context mContext;
    private RoutePlanSearch mSearch = null;
    private ListView listview;
    private TransitRouteResult searchResult;
    /**
     * Starts empty and is replaced by the result's own list, so getRouteLines returns an empty
     * list until a successful result arrives.
     */
    private List<TransitRouteLine> routeLines = new ArrayList<>();
    private  static final String ROUPLAACTION = "com.garritia.roupla.receiver";
    /**
     * tag and num are only stored by initData and then forwarded in the click bundle.
     */
    private  String tag;
    private  int num;


    public RouPlaSeaViewPagerItem(Context context, PlanNode stNode, PlanNode enNode){

        mContext = context;
        mStNode = stNode;
        mEnNode = enNode;
        mView = initView();

    }
    public  View getRootView(){

        return mView;
    }
    //初始化界面
    public  View initView(){

        // Each call inflates a new page and creates a new RoutePlanSearch, replacing both fields;
        // the constructor makes the one call.
        mView = View.inflate(mContext,R.layout.roupla_search_result_item_listview,null);
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        listview = (ListView) mView.findViewById(R.id.search_result_listview);
        return mView;
    }

    /**
     * Must run after construction, since it uses the search created in initView. If either node or
     * the policy is null, no search starts and the list stays empty, but the tag and number are
     * still stored.
     */
    public void initData(TransitRoutePlanOption.TransitPolicy mPolicy,String tagStr,int itemNum) {

        tag = tagStr;
        num = itemNum;
        if(mStNode != null && mEnNode != null && mPolicy != null){

            // The request always names one fixed city, whatever the nodes are, and the answer
            // comes back later through onGetTransitRouteResult.
            mSearch.transitSearch(new TransitRoutePlanOption()
                    .from(mStNode)
                    .city("深圳")
                    .policy(mPolicy)
                    .to(mEnNode)
            );
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

       // A null or failed result ends the callback here.
       if(result == null || result.error != SearchResult.ERRORNO.NO_ERROR){
          //结果为空或路线失败
          return;

       }
       if(result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){

           //起点或终点有歧义，需要选择具体的城市列表或地址列表

       }
       if(result.error == SearchResult.ERRORNO.NO_ERROR){
           searchResult = result;
           // Each successful result overwrites routeLines and installs a new adapter and click
           // listener, so a later result replaces the page content.
           routeLines = result.getRouteLines();
           final RouPlaSeaListAdapter searchAdapter = new RouPlaSeaListAdapter(mContext,routeLines);
           listview.setAdapter(searchAdapter);

           listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                   // getItemAtPosition returns the adapter's getItem, which is the
                   // TransitRouteLine for that row.
                   TransitRouteLine info  = (TransitRouteLine) parent.getItemAtPosition(position);

                   Intent intent = new Intent(mContext,RouPlaShowMapActivity.class);
                   Bundle bundle = new Bundle();
                   // The route is passed as a Parcelable under "transitRouteLine", alongside the
                   // tag, the number and the clicked position under their own keys.
                   bundle.putParcelable("transitRouteLine",info);
                   bundle.putString("tag",tag);
                   bundle.putInt("num",num);
                   bundle.putInt("position",position);
                   intent.putExtras(bundle);
                   mContext.startActivity(intent);
               }
           });

           searchAdapter.notifyDataSetChanged();
       }
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {

    }

    /**
     * Returns the field itself, which is the same list the adapter reads once a result has
     * arrived.
     */
    public List<TransitRouteLine> getRouteLines(){

        return routeLines;
    }

}
