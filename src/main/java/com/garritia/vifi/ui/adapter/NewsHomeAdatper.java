/*
 * Feeds a news list: each entry in the bean's info list is drawn by its category id and, for
 * categories 2 and 7, by its pictext_type, using one of four row layouts. getView reads the item
 * at the given position, inflates the matching layout, fills its text and hands image URLs to the
 * shared ImageLoader. Row clicks in categories 2 and 7 open WebActivity with the item's redirect
 * url and title. Image clicks in category 4 go through MyOnClickListener, which opens
 * Micro_Img_Activity with the picture list and the tapped index. Every method reads the same
 * NewsHomeBean, so entries appended by addData are seen by getCount and getView.
 */
package com.garritia.vifi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.NewsHomeBean;
import com.garritia.vifi.ui.activitys.Micro_Img_Activity;
import com.garritia.vifi.ui.activitys.WebActivity;

import java.util.List;

public class NewsHomeAdatper extends BaseAdapter {

    /**
     * Source of every row; each accessor goes through getInfo(), so that list must exist before
     * the adapter is attached to a list view.
     */
    private NewsHomeBean dataBean;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Intent extra keys under which MyOnClickListener sends the picture list, the tapped picture
     * index (0, 1 or 2) and the item title.
     */
    private final String TAG_DATA = "PICLIST";
    private final String TAG_CHECK = "PICCHECK";
    private final String TAG_TITLE = "PICTITLE";

    public NewsHomeAdatper(NewsHomeBean dataBean, Context context) {
        this.dataBean = dataBean;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Exposes the list returned by getInfo(), the same list that getCount, getItem and getView
     * read.
     */
    public List<NewsHomeBean.InfoBean> getDataList() {
        return dataBean.getInfo();
    }

    @Override
    public int getCount() {
        return dataBean.getInfo().size();
    }

    @Override
    public Object getItem(int position) {
        return dataBean.getInfo().get(position);
    }

    @Override
    public long getItemId( int position ) {
        // Row ids are plain positions; because addData only appends, an existing row keeps its id.
        return position;
    }

    @Override
    public View getView( final int position , View convertView , ViewGroup parent ) {
        // Every branch below assigns this, including the fallback cases, so getView never returns
        // null.
        View view = null;
        // Category id picks the layout family: 2 and 7 branch again on pictext_type, and 4 uses
        // the three-image layout.
        int cate_id = dataBean.getInfo().get(position).getCategory_id();
        // Shared singleton loader; displayImage fetches the URL in the background and sets the
        // bitmap on the given ImageView.
        final ImageLoader loader1 = ImageLoader.getInstance();

        if (cate_id == 2) {
            int pictext_type = dataBean.getInfo().get(position).getPictext_type();

            // Text-only row showing the title and the source.
            if (pictext_type == 0) { // type 为0
                ViewHolder02 holder02 = new ViewHolder02();
                // A new layout is inflated on every call and assigned over the incoming
                // convertView, so the recycled view passed in is not reused.
                convertView = mInflater.inflate(R.layout.news_child_02_layout, null);
                holder02.title_02_TextView = (TextView) convertView.findViewById(R.id.news_child_02_title_textView);
                holder02.from_02_TextView = (TextView) convertView.findViewById(R.id.news_child_02_from_textView);

                convertView.setTag(holder02);

                holder02.title_02_TextView.setText(dataBean.getInfo().get(position).getTitle());

                // Forces the source line visible whatever visibility the layout gives it.
                holder02.from_02_TextView.setVisibility(View.VISIBLE);
                holder02.from_02_TextView.setText(dataBean.getInfo().get(position).getSource());

            } else if (pictext_type == 1) { // type 为1

                // Banner row with time, title and a full-width image.
                ViewHolder01 holder01 = new ViewHolder01();
                convertView = mInflater.inflate(R.layout.news_child_01_layout, null);

                holder01.time_01_TextView = (TextView) convertView.findViewById(R.id.news_child_01_time_textview);
                holder01.title_01_TextView = (TextView) convertView.findViewById(R.id.news_child_01_title_textView22);
                holder01.layout_01_ImageView = (ImageView) convertView.findViewById(R.id.news_child_01_banner_image_view);

                convertView.setTag(holder01);

                // The time label gets a fixed literal, not a value taken from the item.
                holder01.time_01_TextView.setText("时间");
                holder01.title_01_TextView.setText(dataBean.getInfo().get(position).getTitle());
                holder01.layout_01_ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // For category 2 the banner URL comes from picture_cover_id_info, which Gson
                // delivers as a LinkedTreeMap; its "url" entry is read with toString, so an item
                // lacking that key throws NullPointerException.
                loader1.displayImage(((LinkedTreeMap) dataBean.getInfo().get(position).getPicture_cover_id_info()).get("url").toString(),
                        holder01.layout_01_ImageView);


            } else if (pictext_type == 2) {// type 为2

                // Row with title, description, source and a side image taken from
                // picture_home_id_info.
                ViewHolder03 holder03 = new ViewHolder03();
                convertView = mInflater.inflate(R.layout.news_child_03_layout, null);

                holder03.title_03_TextView = (TextView) convertView.findViewById(R.id.news_child_03_title_textView);
                holder03.content_03_TextView = (TextView) convertView.findViewById(R.id.news_child_03_intro_textView);
                holder03.from_03_TextView = (TextView) convertView.findViewById(R.id.news_child_03_from_textView);
                holder03.layout_03_ImageView = (ImageView) convertView.findViewById(R.id.news_child_03_imageView);

                convertView.setTag(holder03);

                holder03.title_03_TextView.setText(dataBean.getInfo().get(position).getTitle());
                holder03.content_03_TextView.setText(dataBean.getInfo().get(position).getDescription());
                holder03.from_03_TextView.setText(dataBean.getInfo().get(position).getSource());
                holder03.layout_03_ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                loader1.displayImage(((LinkedTreeMap) dataBean.getInfo().get(position).getPicture_home_id_info()).get("url").toString(),
                        holder03.layout_03_ImageView);
            } else {
                // Unknown pictext_type: an empty plain View, which still receives the click
                // listener below.
                convertView = new View(mContext);
            }
            // position is final and captured, so the tap reads the item at that index when it
            // happens and passes its redirect url and title under the "url" and "title" extras.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick( View v ) {
                    //点击普通文字的item的时候
                    Intent intent = new Intent();
                    Bundle bun = new Bundle();
                    bun.putString("url", dataBean.getInfo().get(position).getRedirect_url());
                    bun.putString("title",dataBean.getInfo().get(position).getTitle());
                    intent.setClass(mContext, WebActivity.class);
                    intent.putExtras(bun);
                    mContext.startActivity(intent);

                }
            });
            view = convertView;

        } else if (cate_id == 4) { // 即type=4
            // Multi-image row with title, source and up to three pictures; this branch sets no
            // click listener on the row itself.
            final ViewHolder04 holder04 = new ViewHolder04();

            convertView = mInflater.inflate(R.layout.news_child_04_layout, null);
            holder04.title_04_TextView = (TextView) convertView.findViewById(R.id.news_child_04_title_textView);
            holder04.tuiguang_04_TextView = (TextView) convertView.findViewById(R.id.news_child_04_tuiguang_textView);
            holder04.from_04_TextView = (TextView) convertView.findViewById(R.id.news_child_04_from_textView1);

            holder04.layout_04_1_ImageView = (ImageView) convertView.findViewById(R.id.imageView1);
            holder04.layout_04_2_ImageView = (ImageView) convertView.findViewById(R.id.imageView2);
            holder04.layout_04_3_ImageView = (ImageView) convertView.findViewById(R.id.imageView3);

            convertView.setTag(holder04);
            holder04.title_04_TextView.setText(dataBean.getInfo().get(position).getTitle());

            holder04.from_04_TextView.setText(dataBean.getInfo().get(position).getSource());

            // A null or empty picture list leaves all three image views as inflated, with no image
            // and no listener.
            if ((dataBean.getInfo().get(position).getPicture_list_home_id_info() != null)
                    && (dataBean.getInfo().get(position).getPicture_list_home_id_info().size() > 0)) {
                // Only indices 0–2 have image views: a list of 5 fills all three and ignores
                // entries 3 and 4, while a list of 2 leaves the third view untouched.
                for (int i = 0; i < dataBean.getInfo().get(position).getPicture_list_home_id_info().size(); i++) {
                    if (i == 0) {
                        holder04.layout_04_1_ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Each filled image also gets a listener carrying the row position and
                        // this picture's index.
                        loader1.displayImage(dataBean.getInfo().get(position).getPicture_list_home_id_info().get(0).getUrl(),
                                holder04.layout_04_1_ImageView);

                      //将数据传递过去
                        holder04.layout_04_1_ImageView.setOnClickListener(new MyOnClickListener(position,0));

                    }
                    if (i == 1) {
                        holder04.layout_04_2_ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        loader1.displayImage(dataBean.getInfo().get(position).getPicture_list_home_id_info().get(1).getUrl(),
                                holder04.layout_04_2_ImageView);

                         // Index 1 is passed so the opened screen receives which of the three
                         // pictures was tapped.
                         holder04.layout_04_2_ImageView.setOnClickListener(new MyOnClickListener(position,1));
                    }
                    if (i == 2) {
                        holder04.layout_04_3_ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        loader1.displayImage(dataBean.getInfo().get(position).getPicture_list_home_id_info().get(2).getUrl(),
                                holder04.layout_04_3_ImageView);

                        // Third and last picture slot; the loop has no view for any later index.
                        holder04.layout_04_3_ImageView.setOnClickListener(new MyOnClickListener(position,2));
                    }
                }
            }
            view = convertView;

        }else if (cate_id == 7) {// type 为7
            // Category 7 uses the same three layouts and row click as category 2; only the banner
            // row differs.
            int pictext_type = dataBean.getInfo().get(position).getPictext_type();

            if (pictext_type == 0) { // type 为0
                ViewHolder02 holder02 = new ViewHolder02();
                convertView = mInflater.inflate(R.layout.news_child_02_layout, null);
                holder02.title_02_TextView = (TextView) convertView.findViewById(R.id.news_child_02_title_textView);
                holder02.from_02_TextView = (TextView) convertView.findViewById(R.id.news_child_02_from_textView);

                convertView.setTag(holder02);

                holder02.title_02_TextView.setText(dataBean.getInfo().get(position).getTitle());

                holder02.from_02_TextView.setVisibility(View.VISIBLE);
                holder02.from_02_TextView.setText(dataBean.getInfo().get(position).getSource());

            } else if (pictext_type == 1) { // type 为1

                ViewHolder01 holder01 = new ViewHolder01();
                convertView = mInflater.inflate(R.layout.news_child_01_layout, null);

                holder01.time_01_TextView = (TextView) convertView.findViewById(R.id.news_child_01_time_textview);
                holder01.title_01_TextView = (TextView) convertView.findViewById(R.id.news_child_01_title_textView22);
                holder01.layout_01_ImageView = (ImageView) convertView.findViewById(R.id.news_child_01_banner_image_view);

                convertView.setTag(holder01);

                holder01.time_01_TextView.setText("时间");
                holder01.title_01_TextView.setText(dataBean.getInfo().get(position).getTitle());
                holder01.layout_01_ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Unlike category 2, the banner URL here comes from picture_home_id_info, read
                // through the same LinkedTreeMap cast.
                loader1.displayImage(((LinkedTreeMap) dataBean.getInfo().get(position).getPicture_home_id_info()).get("url").toString(),
                        holder01.layout_01_ImageView);


            } else if (pictext_type == 2) {// type 为2

                ViewHolder03 holder03 = new ViewHolder03();
                convertView = mInflater.inflate(R.layout.news_child_03_layout, null);

                holder03.title_03_TextView = (TextView) convertView.findViewById(R.id.news_child_03_title_textView);
                holder03.content_03_TextView = (TextView) convertView.findViewById(R.id.news_child_03_intro_textView);
                holder03.from_03_TextView = (TextView) convertView.findViewById(R.id.news_child_03_from_textView);
                holder03.layout_03_ImageView = (ImageView) convertView.findViewById(R.id.news_child_03_imageView);

                convertView.setTag(holder03);

                holder03.title_03_TextView.setText(dataBean.getInfo().get(position).getTitle());
                holder03.content_03_TextView.setText(dataBean.getInfo().get(position).getDescription());
                holder03.from_03_TextView.setText(dataBean.getInfo().get(position).getSource());
                holder03.layout_03_ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                loader1.displayImage(((LinkedTreeMap) dataBean.getInfo().get(position).getPicture_home_id_info()).get("url").toString(),
                        holder03.layout_03_ImageView);
            } else {
                convertView = new View(mContext);
            }
            //设置item的点击事件
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick( View v ) {
                    //点击普通文字的item的时候
                    Intent intent = new Intent();
                    Bundle bun = new Bundle();
                    bun.putString("url", dataBean.getInfo().get(position).getRedirect_url());
                    bun.putString("title",dataBean.getInfo().get(position).getTitle());
                    intent.setClass(mContext, WebActivity.class);
                    intent.putExtras(bun);
                    mContext.startActivity(intent);

                }
            });
            // Row view for category 7, click listener already attached.
            view = convertView;

        } else {
            // Unlike the unknown-type fallback inside categories 2 and 7, this empty view gets no
            // click listener.
            view = new View(mContext);
        }

        // A category other than 2, 4 or 7 gets an empty view. The same happens for
        // a pictext_type outside 0–2 in categories 2 and 7.
        return view;
    }

    /**
     * Holder for the banner layout; one is created and set as the row tag on every getView call.
     */
    private class ViewHolder01 {
        private TextView time_01_TextView;
        private TextView title_01_TextView;
        private ImageView layout_01_ImageView;
    }

    /**
     * Holder for the text-only layout.
     */
    private class ViewHolder02 {
        private TextView title_02_TextView;
        private TextView from_02_TextView;
    }

    /**
     * Holder for the image-with-description layout.
     */
    private class ViewHolder03 {
        private ImageView layout_03_ImageView;
        private TextView title_03_TextView;
        private TextView content_03_TextView;
        private TextView from_03_TextView;
    }

    /**
     * Holder for the three-image layout; tuiguang_04_TextView is looked up in getView but given no
     * text.
     */
    private class ViewHolder04 {
        private ImageView layout_04_1_ImageView;
        private ImageView layout_04_2_ImageView;
        private ImageView layout_04_3_ImageView;
        private TextView tuiguang_04_TextView;
        private TextView from_04_TextView;
        private TextView title_04_TextView;
    }

    /**
     * Appends to the shared list; the adapter does not notify its list view here, so the new row
     * appears only after notifyDataSetChanged is called.
     */
    public void addData(NewsHomeBean.InfoBean bean) {
        dataBean.getInfo().add(bean);
    }


    /**
     * Reads the row again from dataBean at click time and sends picture_list_id_info, a different
     * field from picture_list_home_id_info, whose URLs fill the thumbnails.
     */
    private class MyOnClickListener implements View.OnClickListener {

        /**
         * Index into the info list of the row that owns the tapped image.
         */
        private int opison;
        /**
         * Which thumbnail was tapped, 0 to 2, sent under TAG_CHECK.
         */
        private int onclick_num;

        public MyOnClickListener( int opison,int onclick_num) {
            this.opison = opison;
            this.onclick_num = onclick_num;
        }

        @Override
        public void onClick( View v ) {

            Intent intent = new Intent();
            intent.setClass(mContext, Micro_Img_Activity.class);

            intent.putExtra(TAG_DATA,dataBean.getInfo().get(opison).getPicture_list_id_info());
            intent.putExtra(TAG_CHECK,onclick_num);
            intent.putExtra(TAG_TITLE,dataBean.getInfo().get(opison).getTitle());
            mContext.startActivity(intent);
        }


    }
}
