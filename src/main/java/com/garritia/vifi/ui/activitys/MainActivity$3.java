/*
 * Adapter for the main activity's multi-layout news feed, in which each row's layout, content and
 * tap behaviour follow from the data of the item it shows. getItemViewType turns the item's
 * category, picture-text type and position string into a view type from 0 to 7. getViewHolder
 * builds the matching holder of the outer activity, and bindView fills it according to the
 * holder's class. Rows get titles, tags, images loaded through the activity's loader, video
 * launches, ad impression reports and audio controls that drive a PlayService bound through this
 * adapter's single ServiceConnection. onItemClick computes the view type again to choose a web
 * page or an ad page, and onFooterShow asks for the next page.
 */
package com.garritia.vifi.ui.activitys;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.internal.LinkedTreeMap;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.NewsHomeBean;
import com.garritia.vifi.music.PlayService;
import com.garritia.vifi.tools.Toast;
import com.garritia.vifi.ui.adapters.BaseRecyclerViewAdapter;

class MainActivity$3 extends BaseRecyclerViewAdapter<NewsHomeBean.InfoBean, BaseRecyclerViewAdapter.BaseViewHolder> {
    /**
     * Stays null until onServiceConnected delivers the binder; the audio play button's handler
     * calls it directly, so playback depends on that connection having arrived.
     */
    PlayService ps;
    /**
     * Outer activity; it supplies the context, image loader, display options, holder classes, ad
     * presenter and paging helper used throughout.
     */
    final MainActivity activity;
    /**
     * True until the first play-button tap in any audio row of this adapter; that tap seeds the
     * shared play state's current id with its row's resource id.
     */
    private boolean isFirst;
    /**
     * Set by the first resume that loads a track through ps.play; later resumes on a matching id
     * call only ps.start.
     */
    private boolean isPrepare;
    /**
     * One connection object serves every bindService call made from bindView and the single
     * unbindService call.
     */
    private ServiceConnection serviceConnection;

    /**
     * layoutIDs and clickViewIDs go straight to the base adapter; this$0 is the outer activity
     * that every holder is created from.
     */
    MainActivity$3(MainActivity this$0, int[] layoutIDs, int[] clickViewIDs) {
        super(layoutIDs, clickViewIDs);
        this.isFirst = true;
        this.isPrepare = false;
        this.serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder must be a PlayService.PlayBinder, or the cast throws
                // ClassCastException.
                ps = ((PlayService.PlayBinder) service).getPlayService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        this.activity = this$0;
    }

    /**
     * View types 1 through 7 map to ViewHolder2 through ViewHolder8, and 0 or any other value
     * falls to ViewHolder1; for example, type 3 from a category 4 item yields ViewHolder4.
     */
    @Override
    protected BaseRecyclerViewAdapter.BaseViewHolder getViewHolder(View view, int viewType) {

        BaseRecyclerViewAdapter.BaseViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = activity.new ViewHolder2(view);
                break;
            case 2:
                holder = activity.new ViewHolder3(view);
                break;
            case 3:
                holder = activity.new ViewHolder4(view);
                break;
            case 4:
                holder = activity.new ViewHolder5(view);
                break;
            case 5:
                holder = activity.new ViewHolder6(view);
                break;
            case 6:
                holder = activity.new ViewHolder7(view);
                break;
            case 7:
                holder = activity.new ViewHolder8(view);
                break;
            default:
                holder = activity.new ViewHolder1(view);
                break;
        }
        return holder;
    }

    @Override
    protected void bindView(BaseRecyclerViewAdapter.BaseViewHolder holder, NewsHomeBean.InfoBean bean, int position, int viewType) {
        // Branches are chosen by the holder's runtime class, so they must stay consistent with the
        // type mapping in getViewHolder.
        if (holder instanceof MainActivity.ViewHolder1) {
            MainActivity.ViewHolder1 viewHolder = (MainActivity.ViewHolder1) holder;
            NewsHomeBean.InfoBean data = (NewsHomeBean.InfoBean) bean;

            viewHolder.title_01_TextView.setText(data.getTitle());

            viewHolder.layout_01_ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The home picture info arrives from Gson as a LinkedTreeMap, so its "url" entry is
            // read by key; a missing key makes toString throw a NullPointerException.
            activity.loader.displayImage(((LinkedTreeMap) data.getPicture_home_id_info()).get("url").toString(), viewHolder.layout_01_ImageView, activity.getOptions());
        } else if (holder instanceof MainActivity.ViewHolder2) {
            MainActivity.ViewHolder2 viewHolder = (MainActivity.ViewHolder2) holder;
            NewsHomeBean.InfoBean data = (NewsHomeBean.InfoBean) bean;
            viewHolder.title_02_TextView.setText(data.getTitle());

            // Visibility is set explicitly on every bind because holders are reused across rows.
            viewHolder.from_02_TextView.setVisibility(View.VISIBLE);
            viewHolder.from_02_TextView.setText(data.getSource());
            // A null or empty tag list is replaced by a fixed fallback label.
            viewHolder.tag_02_TextView.setText(data.getTag_list() != null && !"".equals(data.getTag_list()) ? data.getTag_list() : "热 点");
        } else if (holder instanceof MainActivity.ViewHolder3) {
            MainActivity.ViewHolder3 viewHolder = (MainActivity.ViewHolder3) holder;
            NewsHomeBean.InfoBean data = (NewsHomeBean.InfoBean) bean;
            viewHolder.title_03_TextView.setText(data.getTitle());
            viewHolder.from_03_TextView.setText(data.getSource());
            viewHolder.tag_03_TextView.setText(data.getTag_list() != null && !"".equals(data.getTag_list()) ? data.getTag_list() : "热 点");
            viewHolder.layout_03_ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            activity.loader.displayImage(((LinkedTreeMap) data.getPicture_home_id_info()).get("url").toString(), viewHolder.layout_03_ImageView, activity.getOptions());
        } else if (holder instanceof MainActivity.ViewHolder4) {
            MainActivity.ViewHolder4 viewHolder = (MainActivity.ViewHolder4) holder;
            NewsHomeBean.InfoBean data = (NewsHomeBean.InfoBean) bean;
            viewHolder.title_04_TextView.setText(data.getTitle());
            viewHolder.from_04_TextView.setText(data.getSource());
            viewHolder.tag_04_TextView.setText(data.getTag_list() != null && !"".equals(data.getTag_list()) ? data.getTag_list() : "热 点");
            // The loop walks the whole picture list, but only indexes 0, 1 and 2 match a branch,
            // each filling one of the three image views; a fourth or later picture is ignored.
            if (data.getPicture_list_home_id_info() != null && data.getPicture_list_home_id_info().size() > 0) {

                for (int i = 0; i < data.getPicture_list_home_id_info().size(); i++) {
                    ImageView img;
                    if (i == 0) {
                        viewHolder.layout_04_1_ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        activity.loader.displayImage(((NewsHomeBean.Picture_list_home_id_info_Bean) data.getPicture_list_home_id_info().get(0)).getUrl(), viewHolder.layout_04_1_ImageView, activity.getOptions());
                        // For an ad, the hint view is shown and every image gets listener type 4;
                        // for other items, the type passed is the image's index (0, 1 or 2).
                        if (data.getIs_ad() == 1) {
                            viewHolder.news_child_04_title_textView_hint.setVisibility(View.VISIBLE);
                            //这里进行广告展示到位上报
                            if (data.getImpCheckUrl() != null && !data.getImpCheckUrl().equals("")) {
                                // The ImageView is never attached to a layout; loading into it
                                // only makes the loader request the impression URL.
                                img = new ImageView(activity.mContext);
                                activity.loader.displayImage(data.getImpCheckUrl(), img);
                            }
                            viewHolder.layout_04_1_ImageView.setOnClickListener(activity.new MyOnClickListener(position, 4, data));
                        } else {
                            viewHolder.news_child_04_title_textView_hint.setVisibility(View.GONE);
                            viewHolder.layout_04_1_ImageView.setOnClickListener(activity.new MyOnClickListener(position, 0, data));
                        }
                    }
                    if (i == 1) {
                        viewHolder.layout_04_2_ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        activity.loader.displayImage(((NewsHomeBean.Picture_list_home_id_info_Bean) data.getPicture_list_home_id_info().get(1)).getUrl(), viewHolder.layout_04_2_ImageView, activity.getOptions());
                        if (data.getIs_ad() == 1) {
                            viewHolder.layout_04_2_ImageView.setOnClickListener(activity.new MyOnClickListener(position, 4, data));
                        } else {
                            viewHolder.layout_04_2_ImageView.setOnClickListener(activity.new MyOnClickListener(position, 1, data));
                        }
                    }
                    if (i == 2) {
                        viewHolder.layout_04_3_ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        activity.loader.displayImage(((NewsHomeBean.Picture_list_home_id_info_Bean) data.getPicture_list_home_id_info().get(2)).getUrl(), viewHolder.layout_04_3_ImageView, activity.getOptions());
                        if (data.getIs_ad() == 1) {
                            viewHolder.layout_04_3_ImageView.setOnClickListener(activity.new MyOnClickListener(position, 4, data));
                        } else {
                            viewHolder.layout_04_3_ImageView.setOnClickListener(activity.new MyOnClickListener(position, 2, data));
                        }
                    }
                }
            }
        } else if (holder instanceof MainActivity.ViewHolder5) {
            MainActivity.ViewHolder5 viewHolder = (MainActivity.ViewHolder5) holder;
            NewsHomeBean.InfoBean data = (NewsHomeBean.InfoBean) bean;
            viewHolder.title_05_TextView.setText(data.getTitle());
            viewHolder.layout_05_ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            activity.loader.displayImage(((LinkedTreeMap) data.getPicture_home_id_info()).get("url").toString(), viewHolder.layout_05_ImageView, activity.getOptions());
            // The lambda captures this row's data, so the video URL and title are read only when
            // the button is tapped.
            viewHolder.play_05_ImageView.setOnClickListener((view) -> {
                Intent intent_video_play = new Intent();
                intent_video_play.setClass(activity.mContext, VideoPlayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("videourl", data.getFile_video_id_info().getUrl());
                bundle.putString("videoname", data.getTitle());
                intent_video_play.putExtras(bundle);
                activity.mContext.startActivity(intent_video_play);
            });

        } else if (holder instanceof MainActivity.ViewHolder6) {
            //初始化配置音乐播放的管理
            activity.mContext.bindService(new Intent(activity.mContext, PlayService.class), serviceConnection, Context.BIND_AUTO_CREATE);
            // bindService above runs again each time an audio row is bound, always with the same
            // connection; this activity flag is what unbindService later checks.
            activity.isBinded = true;

            MainActivity.ViewHolder6 viewHolder = (MainActivity.ViewHolder6) holder;
            NewsHomeBean.InfoBean data = (NewsHomeBean.InfoBean) bean;

            // toString().trim() throws if the title is null.
            viewHolder.lrc_title_TextView.setText(data.getTitle().toString().trim());
            viewHolder.lrc_layout.initData(activity.mContext, data);
            viewHolder.lrc_textView.setText(data.getSource());
            viewHolder.lrc_image_icon.setScaleType(ImageView.ScaleType.FIT_XY);
            activity.loader.displayImage(((LinkedTreeMap) data.getPicture_home_id_info()).get("url").toString(), viewHolder.lrc_image_icon, activity.getOptions());
            //判断当前播放状态
            if (data.getResource_id().equals(PlayService.playState.getmResid())) {
                // The row whose resource id equals the shared current id shows the stop-style
                // drawable, and all other rows show the start-style one.
                viewHolder.lrc_image_play.setImageResource(R.drawable.video_play_clickrestop_top);
            } else {
                viewHolder.lrc_image_play.setImageResource(R.drawable.video_play_clickrestart_top);
            }

            // Trace: the first tap on row A sets the current id to A, the ids match, nothing is
            // playing and isPrepare is false, so play(A) and start run. A second tap on A pauses.
            // A tap on row B then takes the else branch: play(B) runs, B becomes the current id
            // and start runs.
            viewHolder.lrc_image_play.setOnClickListener((View view) -> {
                if (isFirst) {
                    PlayService.playState.setmResid(data.getResource_id());
                    isFirst = false;
                }
                //id不相等时重新播放音乐，相等时判断播放状态，如果正在播放中则暂停，否则播放
                if (data.getResource_id().equals(PlayService.playState.getmResid())) {
                    if (PlayService.playState.isPlaying()) {
                        ps.pause();
                        PlayService.playState.setPlaying(false);
                        ((ImageView) view).setImageResource(R.drawable.video_play_clickrestart_top);
                    } else {
                        // Only the first resume in this adapter's life loads a track with play;
                        // after that, resuming on a matching id calls only start.
                        if (!isPrepare) {
                            isPrepare = true;
                            ps.play(data.getResource_id());
                        }
                        ps.start();
                        PlayService.playState.setPlaying(true);
                        ((ImageView) view).setImageResource(R.drawable.video_play_clickrestop_top);
                    }
                } else {
                    // A different item replaces the current track, becomes the shared play
                    // state's current id and starts playing.
                    ps.play(data.getResource_id());
                    PlayService.playState.setmResid(data.getResource_id());
                    ps.start();
                    ((ImageView) view).setImageResource(R.drawable.video_play_clickrestop_top);
                }
            });
        } else if (holder instanceof MainActivity.ViewHolder7) {
            // The impression is reported on each bind, so a row scrolled back into view reports
            // again.
            activity.mNewsMorePresenterImpl.adEvent(bean.getAd_id(), "impression");
            MainActivity.ViewHolder7 viewHolder = (MainActivity.ViewHolder7) holder;
            NewsHomeBean.InfoBean data = (NewsHomeBean.InfoBean) bean;
            // The title view always shows a fixed ad label rather than the item's title.
            viewHolder.title_01_TextView.setText("广 告");
            viewHolder.layout_01_ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            activity.loader.displayImage(data.getImageUrl(), viewHolder.layout_01_ImageView, activity.getOptions());
        } else if (holder instanceof MainActivity.ViewHolder8) {
            // Like ViewHolder7 rows, these rows report an impression on every bind before filling
            // the views.
            activity.mNewsMorePresenterImpl.adEvent(bean.getAd_id(), "impression");
            MainActivity.ViewHolder8 viewHolder = (MainActivity.ViewHolder8) holder;
            NewsHomeBean.InfoBean data = (NewsHomeBean.InfoBean) bean;
            viewHolder.title_08_TextView.setText(data.getTitle());
            viewHolder.tag_08_TextView.setText("广 告");
            viewHolder.layout_08_ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            activity.loader.displayImage(data.getImageUrl(), viewHolder.layout_08_ImageView, activity.getOptions());

        }
    }

    @Override
    public void unbindService() {
        // isBinded lives on the activity and is not cleared here.
        if (activity.isBinded) {
            activity.mContext.unbindService(serviceConnection);
        }
    }


    //    在需要多布局的时候需要复写getItemViewType方法
    @Override
    public int getItemViewType(int position) {
        // Only a base result of 0 is remapped, and any other value passes through. The item is
        // read at position - 1. Categories 2 and 7 map picture-text type 0 to 1, 1 to 0 and 2 to
        // 2, with other types staying 0. Category 4 maps to 3, 3 to 4 and 5 to 5. Category 11 with
        // position "1014" maps to 7 and otherwise to 6. Any other category stays 0.
        int viewType = super.getItemViewType(position);
        if (viewType == 0) {
            int category_id = get(position - 1).getCategory_id();
            int pictext_type = get(position - 1).getPictext_type();
            if (category_id == 2) {
                switch (pictext_type) {
                    case 0:
                        viewType = 1;
                        break;
                    case 1:
                        viewType = 0;
                        break;
                    case 2:
                        viewType = 2;
                        break;
                }
            } else if (category_id == 4) {
                viewType = 3;
            } else if (category_id == 7) {
                switch (pictext_type) {
                    case 0:
                        viewType = 1;
                        break;
                    case 1:
                        viewType = 0;
                        break;
                    case 2:
                        viewType = 2;
                        break;
                }
            } else if (category_id == 3) {
                viewType = 4;
            } else if (category_id == 5) {
                viewType = 5;
            } else if (category_id == 11) {
                // An empty string, "1013", any other value and even null all give 6, because each
                // equals call is made on a literal; only "1014" gives 7.
                if ("".equals(get(position - 1).getPosition())) {
                    viewType = 6;
                } else {
                    if ("1013".equals(get(position - 1).getPosition())) {
                        viewType = 6;
                    } else if ("1014".equals(get(position - 1).getPosition())) {
                        viewType = 7;
                    } else {
                        viewType = 6;
                    }

                }
            }
        }

        return viewType;
    }

    @Override
    protected void onItemClick(View view, NewsHomeBean.InfoBean bean, int position) {
        // Adding 1 cancels the - 1 inside getItemViewType, so position 5 yields the type computed
        // from get(5).
        int viewType = this.getItemViewType(position + 1);//根据点击的view类型决定跳转的界面
        switch (viewType) {
            case 0:
            case 1:
            // Types 0 to 2 open WebActivity with the item's id, redirect URL, title and share
            // icon; there is no case for types 3 to 5, so a tap on those rows starts nothing here.
            case 2: {
                Intent intent = new Intent();
                Bundle bun = new Bundle();
                bun.putString("newId", bean.getId() + "");
                bun.putString("url", bean.getRedirect_url());
                bun.putString("title", bean.getTitle());
                String shareImgStr = "";
                // A missing picture map or "url" entry is caught, which leaves the share icon as
                // an empty string instead of aborting the tap.
                try {
                    shareImgStr = ((LinkedTreeMap) bean.getPicture_home_id_info()).get("url").toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bun.putString("shareicon", shareImgStr);
                intent.setClass(activity.mContext, WebActivity.class);
                intent.putExtras(bun);
                activity.mContext.startActivity(intent);
            }
            break;
            // An empty or null target URL only shows a toast; otherwise a click is reported and
            // Web_HSCX_Activity opens with from set to 2 and a default title when the title is
            // empty or null.
            case 6: {
                if (!"".equals(bean.getTargetUrl()) && bean.getTargetUrl() != null) {
                    activity.mNewsMorePresenterImpl.adEvent(bean.getAd_id(), "click");
                    Intent intent6 = new Intent();
                    Bundle bun6 = new Bundle();
                    bun6.putString("url", bean.getTargetUrl());
                    bun6.putString("title", "".equals(bean.getTitle()) || bean.getTitle() == null ? "广告" : bean.getTitle());
                    bun6.putInt("from", 2);
                    intent6.setClass(activity.mContext, Web_HSCX_Activity.class);
                    intent6.putExtras(bun6);
                    activity.mContext.startActivity(intent6);
                } else {
                    Toast.show("无法访问");
                }
            }
            break;
            // Same handling as case 6.
            case 7: {
                if (!"".equals(bean.getTargetUrl()) && bean.getTargetUrl() != null) {
                    activity.mNewsMorePresenterImpl.adEvent(bean.getAd_id(), "click");
                    Intent intent7 = new Intent();
                    Bundle bun7 = new Bundle();
                    bun7.putString("url", bean.getTargetUrl());
                    bun7.putString("title", "".equals(bean.getTitle()) || bean.getTitle() == null ? "广告" : bean.getTitle());
                    bun7.putInt("from", 2);
                    intent7.setClass(activity.mContext, Web_HSCX_Activity.class);
                    intent7.putExtras(bun7);
                    activity.mContext.startActivity(intent7);
                } else {
                    Toast.show("无法访问");
                }
            }
            break;
        }
    }

    /**
     * footerView显示时加载下一页
     */
    @Override
    protected void onFooterShow() {
        // Showing the footer is what triggers loading the next page through the activity's paging
        // helper.
        super.onFooterShow();
        activity.mPagesHelper.loadingNext();

    }
}
