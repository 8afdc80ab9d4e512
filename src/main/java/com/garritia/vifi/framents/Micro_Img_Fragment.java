/*
 * Shows one image from a URL given at creation, lets the user zoom it, and closes the host
 * activity on a tap. newInstance stores the URL in the fragment arguments and onCreate reads it
 * back. onCreateView builds the image view, its zoom attacher and the spinner. onActivityCreated
 * then starts the load, and the load listener drives the spinner and refreshes the attacher.
 */
package com.garritia.vifi.framents;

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
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.garritia.vifi.R;
import com.garritia.vifi.micro.photoview.PhotoViewAttacher;

public class Micro_Img_Fragment extends Fragment {
	private View view;
	private ImageView imageView;
	private String image_urlStr;
	private ProgressBar progressBar;// 加载进度条
	private PhotoViewAttacher mAttacher;

	/**
	 * The URL travels in the arguments bundle rather than a field, so it survives fragment
	 * recreation; onCreate reads it back under the same key.
	 */
	public static Micro_Img_Fragment newInstance(String img_url) {
		Micro_Img_Fragment myFragment = new Micro_Img_Fragment();

		Bundle bundle = new Bundle();
		bundle.putString("IMG_URL", img_url);
		myFragment.setArguments(bundle);

		return myFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		image_urlStr = getArguments().getString("IMG_URL");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params from the container are not applied to the
		// root view.
		view = getActivity().getLayoutInflater().inflate(R.layout.micro_img_fragment_layout, null);
		imageView = (ImageView) view.findViewById(R.id.micro_imageView1);

		// The attacher wraps the image view before any bitmap arrives, so it must be refreshed in
		// onLoadingComplete once the image is set.
		mAttacher = new PhotoViewAttacher(imageView);

		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View arg0, float arg1, float arg2) {
				getActivity().finish();
			}
		});
		progressBar = (ProgressBar) view.findViewById(R.id.loading);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading starts here rather than in onCreateView. The listener's Toast is skipped once the
		// fragment has left its activity, as getActivity() is null then.
		ImageLoader.getInstance().displayImage(image_urlStr, imageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// Starts empty, so a failure type not matched below shows an empty toast.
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
				if (getActivity() != null) {
					Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
				}
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
				// Makes the attacher recompute zoom and bounds for the bitmap just displayed.
				mAttacher.update();
			}
		});

	}
}
