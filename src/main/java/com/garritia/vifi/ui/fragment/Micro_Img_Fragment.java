/*
 * Shows one image loaded from a URL, with a progress bar while it downloads. newInstance stores
 * the URL in the arguments and onCreate reads it back. onCreateView inflates the layout and wraps
 * the image view in a PhotoViewAttacher, so a tap on the photo finishes the host activity.
 * onActivityCreated starts the asynchronous Universal Image Loader request, whose listener shows
 * the bar, hides it on success or failure, and toasts a message for each failure type.
 */
package com.garritia.vifi.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garritia.vifi.R;
import com.garritia.vifi.photoview.PhotoViewAttacher;

public class Micro_Img_Fragment extends Fragment {

	private PhotoViewAttacher mAttacher;
	private View view;
	private String image_urlStr;
	private ImageView imageView;
	private ProgressBar progressBar;

	/**
	 * Creating the fragment this way guarantees that onCreate finds the IMG_URL argument.
	 */
	public static Micro_Img_Fragment newInstance(String img_url) {
		Micro_Img_Fragment micro_Img_Fragment = new Micro_Img_Fragment();
		Bundle bundle = new Bundle();
		bundle.putString("IMG_URL", img_url);
		micro_Img_Fragment.setArguments(bundle);
		return micro_Img_Fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects newInstance to have set the arguments. Without them getArguments() returns null
		// and this line throws.
		image_urlStr = getArguments().getString("IMG_URL");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates with the activity's inflater and no parent, so the layout's own root parameters
		// are not applied against the container.
		view=getActivity().getLayoutInflater().inflate(R.layout.micro_img_fragment_layout, null);
		imageView=(ImageView)view.findViewById(R.id.micro_imageView1);
		mAttacher=new PhotoViewAttacher(imageView);
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View tappedView, float x, float y) {
				getActivity().finish();
			}
		});
		progressBar = (ProgressBar) view.findViewById(R.id.loading);
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading starts here, after onCreateView, so imageView, progressBar and mAttacher already
		// exist when the listener runs.
		ImageLoader.getInstance().displayImage(image_urlStr, imageView,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// If the failure type matches no case, the toast text stays empty.
						String message = "";
						switch (failReason.getType()) {
						case IO_ERROR:
							message = "下载错误";
							break;
						case DECODING_ERROR:
							message = "图片无法显示";
							break;
						case NETWORK_DENIED:
							message = "网络有问题，无法下载";
							break;
						case OUT_OF_MEMORY:
							message = "图片太大无法显示";
							break;
						case UNKNOWN:
							message = "未知的错误";
							break;
						}
						// The toast is shown only while the fragment is attached. The progress bar
						// is hidden either way.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), message,
									Toast.LENGTH_SHORT).show();
						}

						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
						// Tells the attacher that the image view now holds the loaded bitmap.
						mAttacher.update();
					}
				});
	}

	

}
