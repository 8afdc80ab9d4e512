/*
 * Shows the entries of a fetched data bean as rows with a number, a title, a summary and a
 * network-loaded picture, and opens a detail screen for the tapped entry. Every accessor reaches
 * the list through getData().getList(), so the bean and its nested data must be non-null while the
 * list is shown. updateBeans swaps in a new bean and refreshes the list.
 */
package com.garritia.vifi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garritia.vifi.R;
import com.garritia.vifi.activitys.CartoonInfoActivity;
import com.garritia.vifi.appModule.fragment.cache.VolleyImageLoader;
import com.garritia.vifi.bean.Cartoon_DataBean;

public class CartoonAdapter extends BaseAdapter{
	private Context context;
    private LayoutInflater inflater;
    private Cartoon_DataBean cartoonData;
    
    private ImageLoader mImageLoader;
	public CartoonAdapter(Context context,Cartoon_DataBean cartoonData) {
		super();
		this.context = context;
		this.cartoonData=cartoonData;
		inflater=LayoutInflater.from(context);
		// Pictures load through the image loader held by a singleton, so its cache is shared with
		// any other screen that uses it.
		mImageLoader=VolleyImageLoader.getInstance().getImageLoader();
	}

	@Override
	public int getCount() {
		return cartoonData.getData().getList().size();
	}

	@Override
	public Object getItem(int arg0) {
		return cartoonData.getData().getList().get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHandler viewHandler;
		if(convertView==null){
			viewHandler=new ViewHandler();
			convertView=inflater.inflate(R.layout.cartoon_item_layout, arg2, false);
			viewHandler.volTextView=(TextView) convertView.findViewById(R.id.cartoon_vol_textView1);
			viewHandler.titleTextView=(TextView) convertView.findViewById(R.id.cartoon_title_textView2);
			viewHandler.subtitleTextView=(TextView) convertView.findViewById(R.id.cartoon_subtitle_textView3);
			// The views are found once, when the row is inflated, and reached through the tag
			// holder when the row is reused.
			viewHandler.conImageView=(NetworkImageView) convertView.findViewById(R.id.cartoon_item_imageView1);
			convertView.setTag(viewHandler);
		}else{
			viewHandler=(ViewHandler) convertView.getTag();
		}
		viewHandler.volTextView.setText(cartoonData.getData().getList().get(position).getPeriodicalId());
		viewHandler.titleTextView.setText(cartoonData.getData().getList().get(position).getTitle());
		viewHandler.subtitleTextView.setText(cartoonData.getData().getList().get(position).getContent());
		// The same placeholder picture is used while the image loads and when loading fails.
		viewHandler.conImageView.setDefaultImageResId(R.drawable.vifi_default_pic);  
		viewHandler.conImageView.setErrorImageResId(R.drawable.vifi_default_pic);  
		viewHandler.conImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The picture address is trimmed before loading and must be non-null.
		viewHandler.conImageView.setImageUrl(cartoonData.getData().getList().get(position).getPicAddr().trim().toString(), mImageLoader);
	    // A new listener is set on each bind so that the captured position matches the entry this
	    // recycled row currently shows.
	    convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				// The tapped entry's id is passed to the detail screen under the VOLID extra.
				intent.putExtra("VOLID", cartoonData.getData().getList().get(position).getId());
				intent.setClass(context, CartoonInfoActivity.class);
				context.startActivity(intent);
				
			}
		});
		return convertView;
	}
	private class ViewHandler{
		private TextView volTextView;
		private TextView titleTextView;
		private TextView subtitleTextView;
		private NetworkImageView conImageView;
	}
	
    public void updateBeans(Cartoon_DataBean data){
    	this.cartoonData =data;
        // This rebinds every visible row, and each rebind reads from the new bean.
        notifyDataSetChanged();
    }
}
