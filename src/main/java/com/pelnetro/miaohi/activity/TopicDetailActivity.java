/*
 * Shows a topic's detail screen: a header with a banner and either a collapsible note
 * (non-periodical topic) or periodical texts with a horizontal periodical list, above a ViewPager
 * of TopicContentFragment pages inside a pull-to-refresh scrollable layout. onCreate finds the
 * views and wires listeners, then loadTopicData requests "gettopicinfo", and bindTopicData fills
 * the header and builds the fragments list and pager on each successful response. The fragments
 * list is shared state read by the pager adapter, the page and scroll listeners,
 * onPeriodicalClick, onActivityResult and onResume. Fragments call back through the implemented
 * listener interfaces to update the header, show an image preview, get the keyboard view and
 * enable pulling; EventBus events stop the refresh indicator and toggle the keyboard mask. The
 * join button starts TopicDetailBackActivity for a result, and result code 200 moves to the last
 * page and scrolls it.
 */
package com.pelnetro.miaohi.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.base.BaseActivity;
import com.pelnetro.miaohi.adapter.PeriodicalAdapter;
import com.pelnetro.miaohi.bean.Periodical;
import com.pelnetro.miaohi.bean.TopicDetailData;
import com.pelnetro.miaohi.bean.VideoUploadInfo;
import com.pelnetro.miaohi.fragment.TopicContentFragment;
import com.pelnetro.miaohi.net.HttpManager;
import com.pelnetro.miaohi.net.RequestParams;
import com.pelnetro.miaohi.net.ResponseCallback;
import com.pelnetro.miaohi.receiver.MaskDismissEvent;
import com.pelnetro.miaohi.receiver.TopicMaskEvent;
import com.pelnetro.miaohi.receiver.TopicRefreshEvent;
import com.pelnetro.miaohi.response.TopicDetailResponse;
import com.pelnetro.miaohi.umeng.ShareItem;
import com.pelnetro.miaohi.utils.ClickUtils;
import com.pelnetro.miaohi.utils.DensityUtils;
import com.pelnetro.miaohi.utils.ImageSaver;
import com.pelnetro.miaohi.utils.LogUtils;
import com.pelnetro.miaohi.utils.NumberFormatUtils;
import com.pelnetro.miaohi.utils.PreviewLoadListener;
import com.pelnetro.miaohi.utils.ScreenUtils;
import com.pelnetro.miaohi.utils.StringUtils;
import com.pelnetro.miaohi.utils.gif.GifCacheUtils;
import com.pelnetro.miaohi.view.CommonNavigation;
import com.pelnetro.miaohi.view.LoadingDialog;
import com.pelnetro.miaohi.view.ShareDialog;
import com.pelnetro.miaohi.view.picturezoom.PhotoView;
import com.pelnetro.miaohi.view.picturezoom.PhotoZoomAttacher;
import com.pelnetro.miaohi.view.picturezoom.PhotoZoomCallback;
import com.pelnetro.miaohi.widget.KeyBoardView;
import com.pelnetro.miaohi.widget.ScrollableLayout;
import com.pelnetro.miaohi.widget.ScrollHelper;
import com.pelnetro.miaohi.widget.pulltorefreshview.PullToRefreshBase;
import com.pelnetro.miaohi.widget.pulltorefreshview.PullToRefreshScrollableLayout;
import com.pelnetro.miaohi.widget.tablayout.SlidingTabLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 话题详情界面
 */
public class TopicDetailActivity extends BaseActivity implements View.OnClickListener,
        PeriodicalAdapter.PeriodicalAdapterListener,
        TopicContentFragment.ContentRefreshListener,
        TopicContentFragment.PeriodicalJoinListener,
        PhotoZoomCallback {
    /**
     * Title bar; its right-side view is the share button built in onCreate.
     */
    private CommonNavigation navigation;
    /**
     * 发布作品按钮
     */
    private TextView joinButton;
    private PeriodicalAdapter periodicalAdapter;
    /**
     * topicId
     */
    private String topicId;
    /**
     * 话题名字
     */
    private String topicName;
    /**
     * Sent as page_index by loadTopicData; nothing in this class assigns it, so it keeps its
     * default 0.
     */
    private int pageIndex;
    /**
     * 收起显示
     */
    private TextView noteToggleButton;
    /**
     * True while the note shows all noteLineCount lines; flipped by the toggle listener set in
     * bindTopicData.
     */
    private boolean noteExpanded;
    /**
     * 控件
     */
    private PullToRefreshScrollableLayout refreshLayout;
    private ViewPager viewPager;
    private FrameLayout headerContainer;
    private RelativeLayout middleLayout;
    private SlidingTabLayout tabLayout;
    private ScrollableLayout scrollableLayout;
    private View headerView;
    private LinearLayout unperiodicalLayout;
    private LinearLayout periodicalLayout;
    private TextView noteText;
    private TextView describeTitle;
    private TextView describeContent;
    private TextView selectResultTitle;
    private TextView selectResultContent;
    private TextView joinWorkText;
    private TextView joinContentText;
    private RecyclerView templateList;
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView bannerImage;
    private RelativeLayout bottomLayout;
    /**
     * 弹框相关
     */
    private FrameLayout keyboardMask;
    /**
     * Handed to fragments through getKeyBoardView.
     */
    private KeyBoardView keyBoardView;
    /**
     * 展示图片大图
     */
    private FrameLayout previewContainer;
    private PhotoView previewPhotoView;
    private ImageView previewImage;
    private TextView savePhotoButton;
    /**
     * Original image URL of the open preview (the url argument of showPreview, not the preview
     * URL); read by the save button.
     */
    private String previewUrl;
    /**
     * 保存结果弹框
     */
    private LoadingDialog loadingDialog;
    /**
     * 标签标题
     */
    private String[] tabTitles = {"最热", "最新"};
    /**
     * fragment集合
     */
    private List<ScrollHelper.ScrollHelperItem> fragments;
    /**
     * Recreated together with fragments whenever bindTopicData runs with initViews true.
     */
    private TopicDetailPagerAdapter pagerAdapter;
    /**
     * 话题数据
     */
    private TopicDetailData topicData;
    /**
     * 计算文本的行数
     */
    private boolean noteMeasured;
    /**
     * Full line count of the note as laid out when measured; used as the max lines when expanding.
     */
    private int noteLineCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topicdetail);
        pageName = "topicList";
        initViews();

        // Extras can set the title before the request returns; bindTopicData then replaces it with
        // the server's topic name.
        topicName = getIntent().getStringExtra("topicName");
        topicId = getIntent().getStringExtra("topicId");
        if (!StringUtils.isEmpty(topicName))
            NumberFormatUtils.setTitle(navigation.getBar_title(), topicName);

        navigation.init();
        // The share button is built in code with 10 dp right padding; its handler does the same as
        // the share case in onClick.
        ImageView rightButton = new ImageView(context);
        rightButton.setPadding(0, 0, DensityUtils.dip2px(context, 10.0F), 0);
        rightButton.setImageResource(R.drawable.fenxiang);
        navigation.setRightLayoutView(rightButton);
        /**
         * 右按钮事件
         */
        navigation.setOnRightLayoutClickListener(new CommonNavigation.OnRightClickListener() {

            @Override
            public void onClick(View view) {
                // isFastClick drops rapid repeat taps; until topicData has arrived the dialog is
                // set up but never shown.
                if (!ClickUtils.isFastClick()) {
                    ShareDialog shareDialog = new ShareDialog(TopicDetailActivity.this);
                    shareDialog.setup();
                    if (topicData != null) {
                        shareDialog.setShareItem(new ShareItem(TopicDetailActivity.this, topicId,
                                topicData.getTopic_share_image(),
                                topicData.getTopic_share_note(),
                                topicData.getTopic_share_title(),
                                topicData.getTopic_share_link()));
                        shareDialog.show();
                    }
                }
            }
        });
        refreshLayout.resetHeader();
        loadTopicData();
        // Pull-up loading is turned off here; if reached, onLoadMore would reload the whole topic
        // and rebuild the pages.
        refreshLayout.setLoadMoreEnabled(false);
        registerEventBus();

        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollableLayout>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollableLayout> refreshView) {
                // Refresh is delegated to the page in view; the indicator is stopped later by
                // TopicRefreshEvent. Before the first response fragments is null, the call throws,
                // and the catch stops the indicator instead.
                try {
                    ((TopicContentFragment) fragments.get(viewPager.getCurrentItem())).refreshContent();
                } catch (Exception e) {
                    LogUtils.e("TopicDetailActivity", e);
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onLoadMore() {
                loadTopicData();
            }
        });

        // Any touch on the mask hides it and posts MaskDismissEvent; returning true consumes the
        // touch so views below do not get it.
        keyboardMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardMask.setVisibility(View.GONE);
                EventBus.getDefault().post(new MaskDismissEvent());
                return true;
            }
        });

        // 页切换停止播放
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Pauses playback on the other page: index 1 when page 0 is selected, otherwise index
            // 0.
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == 0) {
                    ((TopicContentFragment) fragments.get(1)).pausePlayback();
                } else {
                    ((TopicContentFragment) fragments.get(0)).pausePlayback();
                }
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Views owned directly by the activity layout, including the overlays for the keyboard
        // mask and image preview.
        refreshLayout = (PullToRefreshScrollableLayout) findViewById(R.id.ptrsl_topicdetail);
        navigation = (CommonNavigation) findViewById(R.id.cn_topicdetail);
        backButton = (ImageView) findViewById(R.id.iv_topicdetail_back);
        shareButton = (ImageView) findViewById(R.id.iv_topicdetail_share);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_topicdetail_bottom);
        joinButton = (TextView) findViewById(R.id.tv_topicdetail_join);
        keyboardMask = (FrameLayout) findViewById(R.id.fl_keboardmarsk_topicdetail);
        keyBoardView = (KeyBoardView) findViewById(R.id.kv_topicdetail);
        previewContainer = (FrameLayout) findViewById(R.id.fl_showpicturetopicdetail);
        previewPhotoView = (PhotoView) findViewById(R.id.pv_topicdetail);
        previewImage = (ImageView) findViewById(R.id.iv_topicdetailpreviewpicture);
        savePhotoButton = (TextView) findViewById(R.id.tv_topicdetailsavephoto);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        savePhotoButton.setOnClickListener(this);


        // The pager, header container, tab strip, scrollable view and middle layout belong to the
        // refresh layout, so they are taken from it rather than found by id.
        viewPager = refreshLayout.getViewPager();
        headerContainer = refreshLayout.getHeaderContainer();
        tabLayout = refreshLayout.getSlidingTabLayout();
        scrollableLayout = (ScrollableLayout) refreshLayout.getRefreshableView();
        middleLayout = refreshLayout.getMiddleLayout();
        // Stays hidden until bindTopicData knows whether the topic is periodical.
        middleLayout.setVisibility(View.GONE);
        // Inflated without a parent so it can be added to headerContainer below; all header views
        // are found inside it.
        headerView = View.inflate(context, R.layout.header_topicdetail, null);

        unperiodicalLayout = (LinearLayout) headerView.findViewById(R.id.ll_headerunperiodical);
        periodicalLayout = (LinearLayout) headerView.findViewById(R.id.ll_headerperiodical);
        joinContentText = (TextView) headerView.findViewById(R.id.tv_atjoincontent);
        bannerImage = (ImageView) headerView.findViewById(R.id.iv_topicdetail_banner);
        noteText = (TextView) headerView.findViewById(R.id.tv_topicdetail_note);
        noteToggleButton = (TextView) headerView.findViewById(R.id.tv_topicdetail_show);
        describeTitle = (TextView) headerView.findViewById(R.id.tv_atdescribetitle);
        describeContent = (TextView) headerView.findViewById(R.id.tv_atdescribecontent);
        selectResultTitle = (TextView) headerView.findViewById(R.id.tv_atselectresulttitle);
        selectResultContent = (TextView) headerView.findViewById(R.id.tv_atselectresultcontent);
        joinWorkText = (TextView) headerView.findViewById(R.id.tv_atjoinwork);
        templateList = (RecyclerView) headerView.findViewById(R.id.rv_activitytemplate);
        // Periodicals scroll sideways in the header.
        templateList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        headerContainer.addView(headerView);

        // Selected tab text and indicator black, unselected tabs light grey, tabs spread evenly.
        tabLayout.setTextSelectColor(Color.parseColor("#000000"));
        tabLayout.setTextUnselectColor(Color.parseColor("#c4c4c4"));
        tabLayout.setIndicatorColor(Color.parseColor("#000000"));
        tabLayout.setTabSpaceEqual(true);
    }

    /**
     * 请求话题详情
     */
    public void loadTopicData() {
        // Sort type is fixed at 1 and page size at 20.
        RequestParams requestParams = new RequestParams();
        requestParams.put("topic_id", topicId);
        requestParams.put("sort_type", "1");
        requestParams.put("page_index", "" + pageIndex);
        requestParams.put("page_size", "20");
        // Each success rebinds with initViews true, so every response, including a reload from
        // onLoadMore, rebuilds the fragments and the pager adapter.
        HttpManager.getInstance().request(TopicDetailResponse.class, "gettopicinfo", requestParams, new ResponseCallback<TopicDetailResponse>() {
            @Override
            public void onSuccess(TopicDetailResponse requestResult) {
                topicData = requestResult.getData();
                bindTopicData(topicData, true);
                // The success path leaves the refresh indicator alone; fragments end it through
                // TopicRefreshEvent.
                hideLoading();
            }

            @Override
            public void onFailure(String requestError) {
                // On failure the refresh indicator is stopped.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(String errorMessage) {
                // Errors stop the refresh indicator and hide loading, after the base callback's
                // own handling.
                super.onError(errorMessage);
                refreshLayout.setRefreshing(false);
                hideLoading();
            }
        });
    }

    /**
     * 绑定话题数据
     *
     * @param data      话题数据
     * @param initViews 初始化fragment列表、viewpager布局还是责刷新话题
     */
    private void bindTopicData(final TopicDetailData data, boolean initViews) {
        // With null data no view is changed and the pages are not built.
        if (data != null) {
            refreshLayout.showContent();
            topicName = data.getTopic_name();
            NumberFormatUtils.setTitle(navigation.getBar_title(), topicName);
            ImageLoader.getInstance().displayImage(data.getTopic_banner(), bannerImage);
            LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
            int screenWidth = ScreenUtils.getScreenWidth(context);
            // The banner fills the screen width and its height follows the banner's
            // height-to-width ratio; if either dimension is 0 it falls back to a square (height
            // equals screen width), which also avoids dividing by zero.
            int height = (data.getTopic_banner_width() == 0 || data.getTopic_banner_height() == 0) ? screenWidth : (int) (screenWidth * (data.getTopic_banner_height() / data.getTopic_banner_width()));
            bannerParams.width = screenWidth;
            bannerParams.height = height;
            bannerImage.setLayoutParams(bannerParams);

            // Non-periodical topics show the note section and the middle layout; join button and
            // bottom bar appear only when the topic allows joining.
            if (!data.is_periodical()) {
                middleLayout.setVisibility(View.VISIBLE);
                unperiodicalLayout.setVisibility(View.VISIBLE);
                periodicalLayout.setVisibility(View.GONE);
                joinButton.setVisibility(data.isAllow_join() ? View.VISIBLE : View.GONE);
                bottomLayout.setVisibility(data.isAllow_join() ? View.VISIBLE : View.GONE);
                noteText.setText(data.getTopic_note());
                // Line count is read after 100 ms so the TextView has laid out the new text.
                // Example: a 5-line note gets maxLines 3 and the toggle shows; a 2-line note gets
                // maxLines 2 and the toggle is hidden.
                if (!noteMeasured) {
                    noteText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            noteLineCount = noteText.getLineCount();
                            if (noteLineCount > 3) {
                                noteText.setMaxLines(3);
                                noteToggleButton.setVisibility(View.VISIBLE);
                                noteToggleButton.setText("展开查看详情");
                            } else {
                                noteText.setMaxLines(noteLineCount);
                                noteToggleButton.setVisibility(View.GONE);
                            }
                            noteMeasured = true;
                        }
                    }, 100);
                }

                // Set again on each bind and captures this call's data, so expanding also resets
                // the note text to this data's note.
                noteToggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapsing goes back to 3 lines; expanding uses the measured count, e.g.
                        // 5.
                        if (noteExpanded) {
                            noteText.setMaxLines(3);
                            noteExpanded = false;
                            noteToggleButton.setText("展开查看详情");
                        } else {
                            noteText.setMaxLines(noteLineCount);
                            noteText.setText(data.getTopic_note());
                            noteExpanded = true;
                            noteToggleButton.setText("收起");
                        }
                    }
                });
            } else {
                // Periodical topics hide the middle layout and note section and show the
                // periodical description, rule and production texts.
                middleLayout.setVisibility(View.GONE);
                refreshLayout.setClickHeadExpand(true);
                unperiodicalLayout.setVisibility(View.GONE);
                periodicalLayout.setVisibility(View.VISIBLE);

                describeTitle.setText(data.getPeriodical_description_title());
                describeContent.setText(data.getPeriodical_description());
                selectResultTitle.setText(data.getPeriodical_rule_title());
                selectResultContent.setText(data.getPeriodical_rule());
                joinWorkText.setText(data.getPeriodical_production_title());
                joinContentText.setText(data.getPeriodical_production());

                // A new adapter on each bind; taps on a periodical reach onPeriodicalClick.
                periodicalAdapter = new PeriodicalAdapter(context, data.getPeriodical_list());
                templateList.setAdapter(periodicalAdapter);
                periodicalAdapter.setListener(this);
                // The join button follows the first periodical; with none there is nothing to join.
                if (!data.getPeriodical_list().isEmpty() && data.getPeriodical_list().get(0).isPeriodical_is_join()) {
                    joinButton.setVisibility(View.VISIBLE);
                } else {
                    joinButton.setVisibility(View.GONE);
                }
            }

            // True only from a network response; the fragment callback binds with false, which
            // refreshes the header and keeps the existing pages.
            if (initViews) {
                // The first page (sort type 1) gets the response's object list as preloaded
                // content, plus the first periodical and its id when the list is non-empty.
                fragments = new ArrayList<>();
                TopicContentFragment hottestFragment = new TopicContentFragment();
                Bundle hottestArguments = new Bundle();
                hottestArguments.putParcelableArrayList("topicdetaillist", (ArrayList<? extends Parcelable>) data.getObject_list());
                hottestArguments.putInt("sortType", 1);
                hottestArguments.putString("topicId", topicId);
                hottestArguments.putBoolean("isperiodical", data.is_periodical());
                if (!data.getPeriodical_list().isEmpty()) {
                    hottestArguments.putString("periodical_id", data.getPeriodical_list().get(0).getPeriodical_id());
                    hottestArguments.putParcelable("periodical", data.getPeriodical_list().get(0));
                }
                hottestFragment.setArguments(hottestArguments);
                fragments.add(hottestFragment);

                // Only non-periodical topics get a second page (sort type 2), which receives no
                // preloaded list, so a periodical topic has one page.
                if (!data.is_periodical()) {
                    TopicContentFragment newestFragment = new TopicContentFragment();
                    Bundle newestArguments = new Bundle();
                    newestArguments.putInt("sortType", 2);
                    newestArguments.putString("topicId", topicId);
                    newestFragment.setArguments(newestArguments);
                    fragments.add(newestFragment);
                }
                pagerAdapter = new TopicDetailPagerAdapter(getSupportFragmentManager());
                // A limit of 2 keeps both pages alive when switching.
                viewPager.setOffscreenPageLimit(2);
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setViewPager(viewPager);
                // The scroll helper starts on the first page and the listener below moves it to
                // whichever page is selected.
                scrollableLayout.getHelper().setScrollItem(fragments.get(0));
                viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        scrollableLayout.getHelper().setScrollItem(fragments.get(position));
                    }
                });
                // Reaching the top arms pendingScrollReset; the first scroll away from the top
                // then resets the page not in view, once per arrival at the top, and only when
                // there are two pages.
                scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
                    @Override
                    public void onScrolled(int currentY, int maxY) {
                        if (scrollableLayout.isAtTop()) {
                            pendingScrollReset = true;
                        } else if (pendingScrollReset && fragments != null && fragments.size() > 1) {
                            pendingScrollReset = false;
                            if (viewPager.getCurrentItem() == 0) {
                                ((TopicContentFragment) fragments.get(1)).resetScrollPosition();
                            } else {
                                ((TopicContentFragment) fragments.get(0)).resetScrollPosition();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 到达顶部后，离开顶部时重置另一页的滚动位置
     */
    private boolean pendingScrollReset;

    @Override
    public void onClick(View v) {
        // The share case has no guard beyond topicData, and the save case falls through into
        // default, which only breaks.
        switch (v.getId()) {
            case R.id.iv_topicdetail_back:
                finish();
                break;
            case R.id.tv_topicdetail_join:
                // On an x86 CPU ABI joining is refused with a toast instead of starting the
                // recorder chain.
                if ("x86".equalsIgnoreCase(android.os.Build.CPU_ABI)) {
                    showToast("您的手机暂不支持");
                } else {
                    // Recording goes through TopicDetailBackActivity with request code 201; a
                    // result of 200 is handled in onActivityResult.
                    Intent intent = new Intent(this, TopicDetailBackActivity.class);
                    VideoUploadInfo videoUploadInfo = new VideoUploadInfo();
                    videoUploadInfo.setTopic_name(topicName);
                    videoUploadInfo.setTopic_id(topicId);
                    videoUploadInfo.setFromInfo(4);
                    intent.putExtra("videoUploadInfo", videoUploadInfo);
                    startActivityForResult(intent, 201);
                    overridePendingTransition(R.anim.slide_bottom_out, 0);
                }
                break;

            case R.id.iv_topicdetail_share:
                /**
                 * 跳分享界面
                 */
                if (!ClickUtils.isFastClick()) {
                    ShareDialog shareDialog = new ShareDialog(TopicDetailActivity.this);
                    shareDialog.setup();
                    if (topicData != null) {
                        shareDialog.setShareItem(new ShareItem(TopicDetailActivity.this, topicId,
                                topicData.getTopic_share_image(),
                                topicData.getTopic_share_note(),
                                topicData.getTopic_share_title(),
                                topicData.getTopic_share_link()));
                        shareDialog.show();
                    }
                }
                break;
            case R.id.tv_topicdetailsavephoto:
                // With no URL showSaveFailure runs, which shows nothing while loadingDialog is
                // still null.
                if (StringUtils.isEmpty(previewUrl)) {
                    showSaveFailure();
                } else {
                    Bitmap bitmap = null;
                    try {
                        // A new dialog is made for each save attempt before the checks, so every
                        // failure path below can show the failure result.
                        loadingDialog = new LoadingDialog(context);
                        /**
                         * 重新获取图片
                         */
                        if (!previewUrl.endsWith(".gif")) {
                            bitmap = ImageLoader.getInstance().loadImageSync(previewUrl);
                            if (bitmap == null) {
                                showSaveFailure();
                                break;
                            }
                        } else {
                            // A GIF is saved from its cached file in the cache directory, named by
                            // GifCacheUtils; the bitmap passed on stays null and the URL goes with
                            // it.
                            String cacheFileName = GifCacheUtils.getCacheFileName(previewUrl);
                            String filePath = context.getCacheDir().getAbsolutePath() + "/" + cacheFileName;
                            File cacheFile = new File(filePath);
                            if (!cacheFile.exists()) {
                                showSaveFailure();
                                break;
                            }
                        }
                        // Success is reported from the media scan callback, posted to the main
                        // looper before the dialog is touched.
                        ImageSaver.save(context, bitmap, previewUrl, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String s, Uri uri) {
                                new Handler(getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 成功
                                        loadingDialog.showResult(1);
                                        loadingDialog.showDialog();
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        LogUtils.e("TopicDetailActivity", e);
                        showSaveFailure();
                    }

                }
            default:
                break;
        }
    }

    /**
     * 向外暴露键盘
     */
    @Override
    public KeyBoardView getKeyBoardView() {
        // Fragments reach the shared keyboard view through this.
        return keyBoardView;
    }

    /**
     * 展示预览大图
     *
     * @param previewUrl 预览图片
     * @param url        原图
     */
    @Override
    public void showPreview(final String previewUrl, final String url) {
        // The original url is kept for saving, while the preview URL only feeds the display.
        this.previewUrl = url;
        previewContainer.setVisibility(View.VISIBLE);
        // Fades the preview overlay in over 400 ms.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(previewContainer, "alpha", 0f, 1.0f).setDuration(400);
        alphaAnimator.start();
        if (!StringUtils.isEmpty(url)) {
            // A GIF is shown through GifCacheUtils using the preview URL; other images load the
            // original url, with PreviewLoadListener given the preview image view and preview URL.
            if (url.endsWith(".gif")) {
                GifCacheUtils.displayGif(previewUrl, previewPhotoView, null, null);
            } else {
                ImageLoader.getInstance().displayImage(url, previewPhotoView, new PreviewLoadListener(previewImage, previewUrl, previewPhotoView, this));
            }
        }
        // Tapping the photo fades it out over 400 ms and hides the overlay after 350 ms; tapping
        // outside the photo hides it at once.
        previewPhotoView.setOnPhotoTapListener(new PhotoZoomAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(previewContainer, "alpha", 1.0f, 0f).setDuration(400);
                alphaAnimator2.start();
                previewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        previewContainer.setVisibility(View.GONE);
                    }
                }, 350);
            }

            @Override
            public void onOutsideTap() {
                previewContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 使能刷新开关
     */
    @Override
    public void enablePullRefresh() {
        // Called by fragments to allow pulling down to refresh.
        refreshLayout.setPullEnabled(true);
    }

    /**
     * Fragment callback: updates the header and join state from new data without rebuilding the
     * pages.
     */
    @Override
    public void bindTopicData(TopicDetailData topicDetailData) {
        bindTopicData(topicDetailData, false);
    }

    /**
     * The selected periodical goes to the first page, and the join button follows that
     * periodical's join flag.
     */
    @Override
    public void onPeriodicalClick(Periodical periodical) {
        ((TopicContentFragment) fragments.get(0)).setPeriodical(periodical);
        if (periodical.isPeriodical_is_join()) {
            joinButton.setVisibility(View.VISIBLE);
        } else {
            joinButton.setVisibility(View.GONE);
        }
    }

    /**
     * The isRegistered check prevents registering twice, which EventBus rejects with an exception.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so events stop reaching a destroyed activity, then releases the share API.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        UMShareAPI.get(context).release();
    }

    /**
     * Reads the activity's shared fragments list; the count is 0 until bindTopicData builds it.
     */
    private class TopicDetailPagerAdapter extends FragmentPagerAdapter {
        public TopicDetailPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are indexed by page, so a single-page periodical topic shows only the first
            // title.
            return tabTitles[position];
        }


    }

    /**
     * @param topicRefreshEvent 话题详情最受最新刷新完毕事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void topicDetailCompleteRefresh(TopicRefreshEvent topicRefreshEvent) {
        // Runs on the main thread for each TopicRefreshEvent and stops the pull-down indicator.
        refreshLayout.setRefreshing(false);
        LogUtils.i("TopicDetailActivity", "刷新完成");
    }

    /**
     * @param topicMaskEvent 改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void topicDetailSetMarsk(TopicMaskEvent topicMaskEvent) {
        // Showing fades the mask from 0 to 0.3 alpha over 200 ms and hides the bottom bar; hiding
        // the mask shows the bottom bar again.
        if (topicMaskEvent.isVisible()) {
            keyboardMask.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(keyboardMask, "alpha", 0, 0.3f).setDuration(200);
            alpha.start();
        } else {
            keyboardMask.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // Share results are passed to UMShareAPI only when the result carries an Intent.
            UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
        }
        hideLoading();
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the code TopicDetailBackActivity sets after recording; the checks skip it if the
        // pages were never built.
        if (resultCode == 200 && fragments != null && viewPager != null && scrollableLayout != null && headerContainer != null) {
            // Moves from the first page to the newest page when there are two pages.
            if (viewPager.getCurrentItem() == 0 && fragments.size() > 1) {
                viewPager.setCurrentItem(1);
            }
            // The last page is the newest page, or the only page of a periodical topic.
            if (scrollableLayout.isAtTop()) {
                ((TopicContentFragment) fragments.get(fragments.size() - 1)).resetScrollPosition();
            } else {
                // When the layout is not at the top, the header is measured with unspecified specs
                // to get its full height and the layout scrolls 100 px past it, e.g. a 600 px
                // header gives scrollTo(0, 700).
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                headerContainer.measure(w, h);
                int height = headerContainer.getMeasuredHeight();
                scrollableLayout.scrollTo(0, height + 100);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any loading state left from the recording flow or a save.
        hideLoading();
        // Resumes playback on each page that exists, one or two.
        if (fragments != null && !fragments.isEmpty()) {
            if (fragments.size() > 0) {
                ((TopicContentFragment) fragments.get(0)).resumePlayback();
            }
            if (fragments.size() > 1) {
                ((TopicContentFragment) fragments.get(1)).resumePlayback();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideLoading();
    }

    /**
     * 保存失败
     */
    public void showSaveFailure() {
        // Shows the failure result only when a dialog exists and is not already showing, so
        // repeated failures do not stack.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.showResult(0);
            loadingDialog.showDialog();
        }
    }
}
