/*
 * Shows a network image in an ImageView, either as background or as image content, with a
 * placeholder until the bitmap arrives. setParams must run first: it fixes the placeholder and the
 * target size that later downsampling aims at. load shows a cached bitmap at once when allowed;
 * otherwise it shows the placeholder and hands an ImageLoader to the application's thread pool.
 * The loader downloads to a cache file, decodes a reduced bitmap, stores it in the shared
 * soft-reference cache and posts it to the UI thread. Every overridden image or background setter
 * sets the cancel flag of the last loader, so a late result cannot replace a newer image.
 */
package com.garritia.vifi.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.mylog.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AsyncImageView extends ImageView  {
	private static final String Tag = "AsyncImageView"; 
	private ImageLoader loader ;
	private int mDrawable;//默认图的id
	/**
	 * Values accepted as load's display_position; any other value shows neither the placeholder
	 * nor the result.
	 */
	public static final int DISPLAY_BACKGROUND = 0, DISPLAY_IMAGE = 1;
	/**
	 * Modes for setParams, which also accepts the literal values 3 to 7 and throws on anything
	 * else.
	 */
	public static final int MODE_DEFAULT_FILL_WIDTH = 1, MODE_WIDTH_BY_DEFAULT_IMAGE = 2;
	private DisplayMetrics dm;
	/**
	 * setParams must set these before any load reaches decoding, because the loader divides by
	 * them when choosing the sample size.
	 */
	private int width, height;//加载网络图片时经过压缩过的图片的宽高
	private int show_where = DISPLAY_BACKGROUND;//显示在背景还是作为图像显示
	/**
	 * Created on the thread that constructs the view, normally the UI thread; loaders post their
	 * results through it.
	 */
	private Handler handler = new Handler();
	
	public AsyncImageView(Context context) {
		super(context);
		init();
	}
	
	public AsyncImageView(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}
	
	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	

	/**
	 * Each setter below passes through to ImageView and then cancels the pending loader, so
	 * whatever was set last wins over a download still in flight.
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		onCancelled();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		onCancelled();
	}

	@Override
	public void setImageLevel(int level) {
		super.setImageLevel(level);
		onCancelled();
	}

	@Override
	public void setImageMatrix(Matrix matrix) {
		super.setImageMatrix(matrix);
		onCancelled();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		onCancelled();
	}

	@Override
	public void setImageState(int[] state, boolean merge) {
		super.setImageState(state, merge);
		onCancelled();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		onCancelled();
	}

	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		onCancelled();
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
		onCancelled();
	}

	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);
		onCancelled();
	}
	
	/**
	 * 图片被重新设置时，取消当前的加载任务，防止加载完成后覆盖新设置的图片
	 */
	private void onCancelled() {
		if(loader != null)loader.cancel = true;
	}
	
	/**
	 * Reads the display metrics once; setParams uses widthPixels for the fill-width modes.
	 */
	private void init(){
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
	}
	
	/**
	 * 设置参数，必须首先被设置
	 * @param drawable 必须存在的一张默认图片
	 * @param mode 模式
	 */
	public void setParams(int drawable, int mode){
		// A resource id of 0 or less is rejected, because load shows mDrawable whenever no cached
		// bitmap is ready.
		if(drawable <= 0) throw new RuntimeException("Your AsyncImageView must have a default image.");
		this.mDrawable = drawable;
		Drawable default_img = getResources().getDrawable(drawable);
		int dw = default_img.getIntrinsicWidth(), dh = default_img.getIntrinsicHeight();
		switch (mode) {
		// Example: a 1080-pixel-wide screen and a 540x300 default image give radio 2.0, so the
		// target becomes 1080x600.
		case MODE_DEFAULT_FILL_WIDTH:
			//计算默认图宽度缩放到屏幕宽度时的比例
			float radio = dm.widthPixels/(float)dw;
			this.width = dm.widthPixels;
			this.height = (int) (dh*radio);
			break;
		case MODE_WIDTH_BY_DEFAULT_IMAGE:
			// Integer math: a 200-pixel-wide default image gives a width of 180.
			this.width = dw * 9 / 10;//显示窗口宽度
			this.height = dh;
			break;
		// Computes the same size as MODE_DEFAULT_FILL_WIDTH.
		case 3:
			float radiod = dm.widthPixels/(float)dw;
			this.width = dm.widthPixels;
			this.height = (int) (dh*radiod);
			break;
		case 4:
			this.width = dw;
			this.height = dh;
			break;
		// Modes 5 to 7 ignore the default image's size and read the target size from dimension
		// resources.
		case 5:
			// 背景图大小
			int video_image_height = (int)getResources().getDimension(R.dimen.video_period_image_width);
			int video_image_width = (int)getResources().getDimension(R.dimen.video_period_image_height);
			this.width = video_image_height;
			this.height = video_image_width;
			break;
		case 6:
			int video_image_height_big = 
					(int)getResources().getDimension(R.dimen.video_image_height);
			int video_image_width_big = 
					(int)getResources().getDimension(R.dimen.video_image_width);
			this.width = video_image_width_big;
			this.height = video_image_height_big;
			break;
		case 7:
			int video_image_height_small = 
					(int)getResources().getDimension(R.dimen.video_image_height_small);
			int video_image_width_small= (int)getResources().getDimension(R.dimen.video_image_width_small);
			this.width = video_image_width_small;
			this.height = video_image_height_small;
			break;
		default:
			throw new RuntimeException("The mode which you set is not exist.");
		}
		// Existing layout params are changed in place; setLayoutParams is still called so the new
		// size triggers a layout pass.
		ViewGroup.LayoutParams params = getLayoutParams(); 
		if(params == null) params = new ViewGroup.LayoutParams(this.width, this.height);
		else{
			params.width =  this.width ;
			params.height = this.height ;
		}
		this.setLayoutParams(params);
	}

	
	/**
	 * 加载网络图片
	 * @param url 图片的URL地址
	 * @param reload 是否重新加载
	 * @param display_position 背景还是图片
	 */
	public void load(String url, boolean reload, int display_position){
		this.show_where = display_position;
		// A null or empty URL only shows the placeholder and starts no download.
		if(url != null && !url.equals("")){
			//如果不需要重新加载，并且内存中存在这张图片，就直接显示图片
			if(!reload){
				SoftReference<Bitmap> softReference = 
						ViFiApplication.getApplication().ImageCache.get(url);
				// The garbage collector can clear the soft reference under memory pressure, so a
				// present key alone does not count as a hit.
				if(softReference != null && softReference.get() != null){
					if(display_position == DISPLAY_BACKGROUND)
						this.setBackgroundDrawable(new BitmapDrawable(softReference.get()));
					else if(display_position == DISPLAY_IMAGE)
						setImageBitmap(softReference.get());
					return;
				}
			}
			// The placeholder goes through an overridden setter, which cancels the previous
			// loader; the new loader is assigned only afterwards, so it is not cancelled itself.
			if(display_position == DISPLAY_BACKGROUND)this.setBackgroundResource(this.mDrawable);
			else if(display_position == DISPLAY_IMAGE)this.setImageResource(this.mDrawable);
			loader = new ImageLoader(url);
			// The view keeps only the latest loader, so only that one can be cancelled.
			ViFiApplication.getApplication().getImageLoadThreadPool().execute(loader);
		}else {
			if(display_position == DISPLAY_BACKGROUND)this.setBackgroundResource(this.mDrawable);
			else if(display_position == DISPLAY_IMAGE)this.setImageResource(this.mDrawable);
		}
	}
	
	/**
	 * 图片加载运行的线程
	 */
	private class ImageLoader implements Runnable{
		private String img_url;
		private boolean cancel = false;
		private ImageLoader(String img_url){
			this.img_url = img_url;
		}
		@Override
		public void run() {
			if(cancel)return;//再次判断，防止这个线程在队列里面排队排了很久，刚执行的时候应该被停止。
			// The file name is the URL's tail from the last slash, slash included, so URLs sharing
			// the same last segment share one cache file.
			String fileName = img_url.substring(img_url.lastIndexOf("/"), img_url.length());
			Bitmap img = null;
            if(fileName != null && !fileName.equals("") && !fileName.equals("null")){
            	Log.d(Tag, "网络图片的URL地址为："+img_url);
            	//目标文件
            	File file = new File(ViFiApplication.getApplication().AdCache(), fileName);
            	Log.d(Tag, "图片保存的目录为："+file.getPath());
            	//计算采样率
            	BitmapFactory.Options op = new BitmapFactory.Options();
            	// The first decode only fills outWidth and outHeight, without allocating pixels.
            	op.inJustDecodeBounds = true;
            	//目标文件不存在时，下载
            	if(!file.exists()){
            		try{
            			//防止网址有空格导致的问题
            			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            			Matcher m = p.matcher(img_url);
            			// The cleaned URL also becomes the cache key at the end of run.
            			img_url = m.replaceAll("");
            			//获取网络图片
            			URL url = new URL(img_url);
            			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            			// Connect and read each give up after 5000 ms; a timeout lands in the
            			// catch below.
            			conn.setConnectTimeout(5000);
            			conn.setReadTimeout(5000);
            			conn.setRequestMethod("GET");
            			conn.setRequestProperty("Accept", "text/plain, */*");
            			conn.setRequestProperty("Content-Type", "text/html; charset=UTF-8");
            			// Any status other than 200 writes no file, so nothing is decoded and the
            			// placeholder stays.
            			if(conn.getResponseCode() == 200){
            				//网络图片保存到本地
            				InputStream is = conn.getInputStream();
            				FileOutputStream fos = new FileOutputStream(file);
            				byte[] buffer = new byte[1024];
            				int len = -1;
            				while((len=is.read(buffer))!=-1)fos.write(buffer, 0, len);
            				is.close();
            				fos.close();
            			}
            		}catch (Exception e) {
            			// Removing the file on any failure, including a partly written stream,
            			// makes a later load download it again instead of decoding a truncated
            			// file.
            			file.delete();//删除下载失败的图片
            			Log.e(Tag, "网络图片获取失败", e);
            		}
            	}
            	//读取图片
            	if(file.exists()){
            		// Each read refreshes the file's modification time, so it reflects last use
            		// rather than download time.
            		file.setLastModified(System.currentTimeMillis());
            		BitmapFactory.decodeFile(file.getPath(), op);
            		int old_width = op.outWidth, old_height = op.outHeight;
            		int sample_size;//采样率
            		// Scales by the side closer to its target. Example: a 1200x800 file against a
            		// 480x320 target compares 720 with 480, so the height ratio 2.5 is used and
            		// ROUND_HALF_DOWN makes it 2.
            		if(Math.abs(old_width-width) < Math.abs(old_height-height))
            			sample_size = new BigDecimal(old_width/(float)width)
            						.setScale(0,BigDecimal.ROUND_HALF_DOWN).intValue();
            		else 
            			sample_size = new BigDecimal(old_height/(float)height)
								.setScale(0,BigDecimal.ROUND_HALF_DOWN).intValue();
            		op.inJustDecodeBounds = false;	
            		// BitmapFactory treats a sample size of 1 or less as full size, so an image
            		// smaller than the target is decoded unscaled.
            		op.inSampleSize = sample_size;
            		img = BitmapFactory.decodeFile(file.getPath(), op);
            		// A failed decode stores a reference to null, which load treats as a miss.
            		ViFiApplication.getApplication().ImageCache.put(img_url, new SoftReference<Bitmap>(img));
            	}
            }else Log.d(Tag, "网络图片的URL地址为空");
            // Nothing is posted when decoding failed or the view was re-set meanwhile.
            if(img != null && !cancel){
            	final Bitmap result = img;
            	// The flag is read again on the UI thread, so a newer load keeps its own image.
            	handler.post(new Runnable() {
            		@Override
            		public void run() {
            			if(!cancel) new PostExecute(result).run();
            		}
            	});
            }
		}	
	}

	/**
	 * 图片加载完成界面更新UI
	 */
	private class PostExecute implements Runnable{
		private Bitmap img;
		private PostExecute(Bitmap img){
			this.img = img;
		}
		@Override
		public void run() {
			// Reads show_where when it runs, so it follows the display position of the latest load
			// call.
			if(show_where == DISPLAY_BACKGROUND)
				setBackgroundDrawable(new BitmapDrawable(img));
			else if(show_where == DISPLAY_IMAGE)
				setImageDrawable(new BitmapDrawable(img));
		}
		
	}
}
