/*
 * Shows a news page in a WebView, with a related-hot-news list under it and, when a news id is
 * given, a comment list and a "write comment" bar. init reads the intent extras, sets up the
 * WebView and both RecyclerViews, and then asks MyWebViewPresenterImpl for hot news and comments.
 * The presenter answers through the MyWebView callbacks getHotNews, getComment, addComment and
 * onError, and each request carries one of the three request codes. Both adapters read the
 * activity's hotNews and comments lists, which the callbacks clear and refill before notifying.
 * Posting needs a saved user, and a successful post fetches the comment list again.
 */
package com.garritia.vifi.ui.activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.garritia.vifi.R;
import com.garritia.vifi.beans.AddComBean;
import com.garritia.vifi.beans.CommentBean;
import com.garritia.vifi.beans.HotNewsBean;
import com.garritia.vifi.beans.UserAllInfoDataBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.presenter.impl.MyWebViewPresenterImpl;
import com.garritia.vifi.tools.ShareUtils;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.view.MyWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 新闻正文：网页，下面是相关热点和评论，底部“写评论”，右上角分享。
 * extras："url" 网址，"title" 标题，"newId" 新闻id（有才显示评论），"shareicon" 分享图片地址。
 */
public class WebActivity extends BaseActivity implements MyWebView {

    /**
     * Request codes handed to the presenter and back into onError, where they choose which part of
     * the page shows the failure.
     */
    private static final int REQUEST_HOT_NEWS = 0;
    private static final int REQUEST_COMMENT = 1;
    private static final int REQUEST_ADD_COMMENT = 2;

    @BindView(R.id.webview_content)
    WebView webView;
    @BindView(R.id.text_back)
    TextView back;
    @BindView(R.id.text_title)
    TextView title;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rv_about)
    RecyclerView rv_about;
    @BindView(R.id.tv_comment_title)
    TextView tv_com_title;
    @BindView(R.id.share_iv)
    ImageView iv_share;
    @BindView(R.id.web_sl)
    ScrollView web_sl;

    private MyWebViewPresenterImpl presenter;
    private String url;
    private String titleStr;
    private String newId;
    private String shareIcon;
    /**
     * Backing lists read directly by the two adapters; the callbacks refill them in place, so both
     * adapters keep pointing at the same instances.
     */
    private final List<HotNewsBean.InfoBean> hotNews = new ArrayList<>();
    private final List<CommentBean.InfoBean> comments = new ArrayList<>();

    @Override
    protected int getLayoutID() {
        return R.layout.web_activity_layout;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void init(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        titleStr = getIntent().getStringExtra("title");
        // An empty or absent newId marks a page without comments; see the check at the end of
        // init.
        newId = getIntent().getStringExtra("newId");
        shareIcon = getIntent().getStringExtra("shareicon");
        title.setText(titleStr);
        back.setOnClickListener(v -> finish());
        iv_share.setOnClickListener(v -> share());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Each link the page follows is loaded in this same WebView; returning true tells the
        // WebView the navigation was handled here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);

        rv_about.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so both lists move with the surrounding ScrollView instead of
        // scrolling on their own.
        rv_about.setNestedScrollingEnabled(false);
        rv_about.setAdapter(new HotNewsAdapter());
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(new CommentAdapter());

        // The presenter is created only after both adapters are set, because the callbacks call
        // getAdapter().notifyDataSetChanged().
        presenter = new MyWebViewPresenterImpl(this, this);
        presenter.getHotNews(REQUEST_HOT_NEWS);
        // With no news id, the comment title, comment list and add-comment bar are hidden and no
        // comment request is sent; hot news is still requested.
        if (TextUtils.isEmpty(newId)) {
            // 不是新闻（如广告），没有评论
            tv_com_title.setVisibility(View.GONE);
            rv.setVisibility(View.GONE);
            findViewById(R.id.rl_add_com).setVisibility(View.GONE);
        } else {
            presenter.getComments(newId, REQUEST_COMMENT);
        }
    }

    /**
     * 写评论
     */
    @OnClick(R.id.rl_add_com)
    void onChick(View view) {
        // A null reply makes this a new top-level comment rather than an answer to one.
        showCommentDialog(null);
    }

    /**
     * 评论对话框；reply 不为空时是回复这条评论
     */
    private void showCommentDialog(final CommentBean.InfoBean reply) {
        // Without a saved login the dialog is not shown; the user gets a toast and is sent to
        // LoginActivity instead.
        final UserInfoBean user = SharedPreferencesUtil.getSavedUserBean();
        if (user == null) {
            toast("请先登录");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        final EditText input = new EditText(this);
        input.setHint(reply == null ? "说点什么吧" : "回复 " + reply.getNickname());
        new AlertDialog.Builder(this)
                .setTitle("发表评论")
                .setView(input)
                .setPositiveButton("发表", (dialog, which) -> {
                    String content = input.getText().toString().trim();
                    // Input is trimmed first, so text made only of spaces counts as empty and is
                    // not sent.
                    if (content.length() == 0) {
                        toast("评论内容不能为空");
                        return;
                    }
                    // The nickname comes from the login bean by default, and the avatar is an
                    // empty string; both are replaced by the full profile's values when that
                    // profile and its data are present.
                    String nickname = user.getData().getUserInfo().getNickname();
                    String avatarUrl = "";
                    UserAllInfoDataBean allInfo = SharedPreferencesUtil.getUserAllInfo_DataBean();
                    if (allInfo != null && allInfo.getData() != null) {
                        nickname = allInfo.getData().getNickname();
                        avatarUrl = allInfo.getData().getHeadPicAddr();
                    }
                    // The progress shown here is dismissed in the addComment callback.
                    showProgress();
                    // For a top-level comment the reply nickname and uid are sent as empty
                    // strings; for a reply they are the nickname and uid of the comment being
                    // answered.
                    presenter.addComment(UserInfoBean.getUserId(user), avatarUrl, nickname, newId,
                            reply == null ? "" : reply.getNickname(), content,
                            reply == null ? "" : reply.getUid(), REQUEST_ADD_COMMENT);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void share() {
        // The page title is passed as both the share title and the text, with the page url as the
        // link and shareIcon as the image; the listener only shows a toast for each outcome.
        ShareUtils.share(this, shareIcon, titleStr, titleStr, url, null, false, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                toast("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                toast("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                toast("取消分享");
            }
        });
    }

    @Override
    public void getComment(CommentBean bean) {
        // A null bean is handled as a failed comment load.
        if (bean == null) {
            onError(REQUEST_COMMENT);
            return;
        }
        // The list is replaced, not appended to; a null info list leaves it empty, and the title
        // then shows the no-comments text.
        comments.clear();
        if (bean.getInfo() != null) {
            comments.addAll(bean.getInfo());
        }
        rv.getAdapter().notifyDataSetChanged();
        // For example, three comments give the title "评论（3）".
        tv_com_title.setText(comments.isEmpty() ? "暂无评论，快来抢沙发" : "评论（" + comments.size() + "）");
    }

    @Override
    public void getHotNews(HotNewsBean hotnewsBean) {
        if (hotnewsBean == null) {
            onError(REQUEST_HOT_NEWS);
            return;
        }
        hotNews.clear();
        if (hotnewsBean.getInfo() != null) {
            hotNews.addAll(hotnewsBean.getInfo());
        }
        rv_about.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onError(int requestCode) {
        // A hot-news failure hides the related list, a comment-load failure writes a message into
        // the comment title, and a failed post shows a toast; any other code is ignored.
        switch (requestCode) {
            case REQUEST_HOT_NEWS:
                rv_about.setVisibility(View.GONE);
                break;
            case REQUEST_COMMENT:
                tv_com_title.setText("评论加载失败");
                break;
            case REQUEST_ADD_COMMENT:
                toast("评论失败，请稍后再试");
                break;
        }
    }

    @Override
    public void addComment(AddComBean bean, String newsId) {
        dismissProgress();
        // Only a result of "0" counts as success; a null bean or any other result shows the
        // failure toast. On success the comments are fetched again for the id passed back.
        if (bean != null && "0".equals(bean.getResult())) {
            toast("评论成功");
            presenter.getComments(newsId, REQUEST_COMMENT);
        } else {
            onError(REQUEST_ADD_COMMENT);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the WebView's history, and only closes the
        // activity once there is no page left to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass tears down the activity.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * 相关热点：点击打开那条新闻
     */
    private class HotNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.web_hot_news_item, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass is used; the row's views are
            // looked up by id on each bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final HotNewsBean.InfoBean item = hotNews.get(position);
            ((TextView) holder.itemView.findViewById(R.id.hot_news_title_textView)).setText(item.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.hot_news_source_textView)).setText(item.getTab_title());
            // Tapping a hot item opens another WebActivity for it, with its id set as newId so
            // that page shows comments, and with an empty share image.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(WebActivity.this, WebActivity.class);
                intent.putExtra("newId", item.getId());
                intent.putExtra("url", item.getRedirect_url());
                intent.putExtra("title", item.getTitle());
                intent.putExtra("shareicon", "");
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return hotNews.size();
        }
    }

    /**
     * 评论：点击回复那条评论
     */
    private class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.web_comment_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final CommentBean.InfoBean item = comments.get(position);
            String name = item.getNickname();
            // When the comment answers someone, the name reads "A 回复 B"; otherwise it is the
            // commenter's nickname alone.
            if (!TextUtils.isEmpty(item.getToNickname())) {
                name = name + " 回复 " + item.getToNickname();
            }
            ((TextView) holder.itemView.findViewById(R.id.comment_nickname_textView)).setText(name);
            ((TextView) holder.itemView.findViewById(R.id.comment_content_textView)).setText(item.getContent());
            ((TextView) holder.itemView.findViewById(R.id.comment_time_textView)).setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(item.getTime())));
            // The avatar is loaded asynchronously by ImageLoader into the row's image view.
            ImageLoader.getInstance().displayImage(item.getAvatarUrl(), (ImageView) holder.itemView.findViewById(R.id.comment_avatar_imageView));
            // Tapping a comment opens the dialog as a reply to that comment.
            holder.itemView.setOnClickListener(v -> showCommentDialog(item));
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }
    }
}
