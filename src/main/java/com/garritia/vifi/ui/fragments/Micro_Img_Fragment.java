/*
 * Displays one image from a URL with pinch-zoom support. newInstance stores the URL in the
 * arguments and onCreate reads it back. onCreateView builds the image view with a
 * PhotoViewAttacher and a progress bar, and onActivityCreated starts the Universal Image Loader
 * request. The loader callbacks toggle the progress bar and show a toast on failure, and a tap on
 * the photo finishes the hosting activity. The views must exist before the load starts, which the
 * lifecycle order of onCreateView before onActivityCreated ensures.
 */
package com.garritia.vifi.ui.fragments;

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
    private String image_urlStr;
    private View view;
    private ImageView imageView;
    private PhotoViewAttacher mAttacher;
    private ProgressBar progressBar;


    /**
     * Passing the URL through arguments lets it survive re-creation, because the system restores
     * the arguments but calls only the empty constructor.
     */
    public static Micro_Img_Fragment newInstance(String img_url) {
        Micro_Img_Fragment micro_Img_Fragment = new Micro_Img_Fragment();
        Bundle b = new Bundle();
        b.putString("IMG_URL", img_url);
        micro_Img_Fragment.setArguments(b);
        return micro_Img_Fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        image_urlStr = getArguments().getString("IMG_URL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the layout params on the layout's root are not applied
        // against the container.
        view = getActivity().getLayoutInflater().inflate(R.layout.micro_img_fragment_layout, null);
        imageView = (ImageView) view.findViewById(R.id.micro_imageView1);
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
        ImageLoader.getInstance().displayImage(image_urlStr, imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                String message = "";
                // Each listed failure type gets its own message; a type without a case leaves the
                // message empty.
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
                // The load can finish after the fragment is detached, when getActivity() returns
                // null and no toast can be made.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
                // Refreshes the attacher after the bitmap is set, so zooming and panning work on
                // the new image.
                mAttacher.update();
            }
        });
    }

}
