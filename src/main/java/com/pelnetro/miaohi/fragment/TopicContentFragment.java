/*
 * Shows one sorted page of a topic's works in a RecyclerView and loads further pages from the
 * "gettopicinfo" endpoint as the list reaches its bottom. The first page either comes from the
 * host in the arguments or is fetched when the view is created. items, pageIndex, hasMore and
 * loading form the paging state, and every load changes them on the main thread. The host activity
 * receives pull-refresh and topic-data callbacks and shows comments and previews when it
 * implements the two nested interfaces. All rows share one MediaPlayerWrapper, which the page
 * pauses, resumes and releases with its own lifecycle.
 */
package com.pelnetro.miaohi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.adapter.PeriodicalAdapter;
import com.pelnetro.miaohi.bean.BaseHolder;
import com.pelnetro.miaohi.bean.Periodical;
import com.pelnetro.miaohi.bean.TopicDetailData;
import com.pelnetro.miaohi.bean.TopicDetailObject;
import com.pelnetro.miaohi.bean.VideoInfo;
import com.pelnetro.miaohi.net.HttpManager;
import com.pelnetro.miaohi.net.RequestParams;
import com.pelnetro.miaohi.net.ResponseCallback;
import com.pelnetro.miaohi.receiver.TopicRefreshEvent;
import com.pelnetro.miaohi.response.TopicDetailResponse;
import com.pelnetro.miaohi.utils.DensityUtils;
import com.pelnetro.miaohi.utils.NumberFormatUtils;
import com.pelnetro.miaohi.utils.ScreenUtils;
import com.pelnetro.miaohi.utils.UrlUtils;
import com.pelnetro.miaohi.widget.KeyBoardView;
import com.pelnetro.miaohi.widget.ScrollHelper;
import com.pelnetro.miaohi.widget.mediaplayer.BaseVideoView;
import com.pelnetro.miaohi.widget.mediaplayer.MediaPlayerWrapper;
import com.pelnetro.miaohi.widget.mediaplayer.VideoViewWrap;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情的一页（最热 sortType 1 / 最新 sortType 2）：话题的作品列表，滑到底加载下一页。
 * 视频在列表里播放，点图片由宿主显示大图。
 */
public class TopicContentFragment extends Fragment implements ScrollHelper.ScrollHelperItem {
    /**
     * A page that returns fewer than this many items is taken as the last page.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Sent as sort_type; only value 1 hands refreshed topic data to the host.
     */
    private int sortType;
    private String topicId;
    /**
     * periodical_id is sent only when this flag is set and periodicalId is non-null; setPeriodical
     * replaces the id.
     */
    private boolean isPeriodical;
    private String periodicalId;
    /**
     * Backs the adapter; only a page-0 load clears it, so later pages append.
     */
    private List<TopicDetailObject> items = new ArrayList<>();
    /**
     * 下一次加载的页
     */
    private int pageIndex;
    /**
     * Set at the start of every load and cleared in each callback path, so the scroll listener
     * does not start a second request while one is running; refreshContent and setPeriodical do
     * not check it.
     */
    private boolean loading;
    /**
     * Starts true so a page with no host-supplied first page can load; each response recomputes it
     * from that page's size.
     */
    private boolean hasMore = true;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter<ItemHolder> adapter;
    private ContentRefreshListener refreshListener;
    private PeriodicalJoinListener joinListener;
    /**
     * One player shared by every row, so starting a video in one row uses the same player as any
     * other row; released only in onDestroy.
     */
    private MediaPlayerWrapper mediaPlayer = new MediaPlayerWrapper();
    /**
     * 被 pausePlayback 暂停，resumePlayback 时接着播
     */
    private boolean pausedByPage;

    /**
     * A host that implements neither interface leaves both listeners null, and pull refresh, topic
     * data, comment input and image preview are then skipped.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ContentRefreshListener) {
            refreshListener = (ContentRefreshListener) context;
        }
        if (context instanceof PeriodicalJoinListener) {
            joinListener = (PeriodicalJoinListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // Bundle carrying these keys.
        sortType = arguments.getInt("sortType");
        topicId = arguments.getString("topicId");
        isPeriodical = arguments.getBoolean("isperiodical");
        periodicalId = arguments.getString("periodical_id");
        List<TopicDetailObject> firstPage = arguments.getParcelableArrayList("topicdetaillist");
        // 宿主已带来第一页时从第二页加载
        if (firstPage != null) {
            items.addAll(firstPage);
            pageIndex = 1;
            // Example: the host brings 20 works, so hasMore is true and the next load asks for
            // page 1; with 7 works hasMore is false and scrolling never loads more.
            hasMore = firstPage.size() >= PAGE_SIZE;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<ItemHolder>() {
            @Override
            public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ItemHolder(parent);
            }

            @Override
            public void onBindViewHolder(ItemHolder holder, int position) {
                holder.refreshData(items.get(position), position);
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        recyclerView.setAdapter(adapter);
        // onScrolled fires on each scroll step, so the loading and hasMore checks keep the bottom
        // of the list from requesting the same page repeatedly.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down, i.e. its
                // bottom is reached; with pageIndex 2 this loads page 2.
                if (!loading && hasMore && !view.canScrollVertically(1)) {
                    loadPage(pageIndex, false);
                }
            }
        });
        // pageIndex 0 means the host supplied no first page; otherwise content is already present
        // and pull refresh is enabled now, since no page-0 response will do it.
        if (pageIndex == 0) {
            loadPage(0, false);
        } else if (refreshListener != null) {
            refreshListener.enablePullRefresh();
        }
        return recyclerView;
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * 下拉刷新：重新加载第一页，完成后发 TopicRefreshEvent；最热页把新的话题数据交给宿主
     */
    public void refreshContent() {
        // refresh true makes both the success and the failure path post TopicRefreshEvent.
        loadPage(0, true);
    }

    /**
     * 换一期：加载这一期的作品
     */
    public void setPeriodical(Periodical periodical) {
        // Pauses the shared player first so a video does not keep playing while the list is
        // reloaded; page 0 replaces the items on success, and refresh is false, so no
        // TopicRefreshEvent is posted.
        periodicalId = periodical.getPeriodical_id();
        pausePlayback();
        loadPage(0, false);
    }

    /**
     * 列表回到顶部
     */
    public void resetScrollPosition() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 暂停正在播放的视频
     */
    public void pausePlayback() {
        // pausedByPage is set only when a video was actually playing, so resumePlayback never
        // starts a video the user had stopped.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            pausedByPage = true;
        }
    }

    /**
     * 本页显示着时，接着播放 pausePlayback 暂停的视频
     */
    public void resumePlayback() {
        // getUserVisibleHint limits resuming to the page that is currently shown; the flag is
        // cleared before starting so a second call does nothing.
        if (pausedByPage && getUserVisibleHint()) {
            pausedByPage = false;
            mediaPlayer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Going through pausePlayback records the pause, so resumePlayback can continue the same
        // video later.
        pausePlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }

    /**
     * Fetches page index; index 0 replaces the list and refresh marks a pull-to-refresh, which
     * posts TopicRefreshEvent however the request ends.
     */
    private void loadPage(final int index, final boolean refresh) {
        loading = true;
        RequestParams params = new RequestParams();
        params.put("topic_id", topicId);
        // Numbers are sent as strings because RequestParams holds only String values.
        params.put("sort_type", "" + sortType);
        params.put("page_index", "" + index);
        params.put("page_size", "" + PAGE_SIZE);
        if (isPeriodical && periodicalId != null) {
            params.put("periodical_id", periodicalId);
        }
        HttpManager.getInstance().request(TopicDetailResponse.class, "gettopicinfo", params, new ResponseCallback<TopicDetailResponse>() {
            @Override
            public void onSuccess(TopicDetailResponse response) {
                loading = false;
                TopicDetailData data = response.getData();
                List<TopicDetailObject> page = data.getObject_list();
                // A page-0 response replaces the list, so a refresh or a new periodical does not
                // append to the old works.
                if (index == 0) {
                    items.clear();
                }
                items.addAll(page);
                // Counted from the page that arrived, not from the previous pageIndex, so a page-0
                // reload resets paging to page 1.
                pageIndex = index + 1;
                // Example: a 20-item page keeps loading enabled, while a 13-item page ends it.
                hasMore = page.size() >= PAGE_SIZE;
                // The adapter is null until onCreateView runs; the items are still stored and the
                // adapter created later reads them.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (refreshListener != null) {
                    // Pull refresh is enabled only after a first page has arrived.
                    if (index == 0) {
                        refreshListener.enablePullRefresh();
                    }
                    // After a refresh of sortType 1, the host gets the new topic data, with the
                    // periodical being viewed marked selected.
                    if (refresh && sortType == 1) {
                        // 期刊条和参与按钮跟着正在看的一期，而不是回到第一期
                        Periodical shown = null;
                        // For a topic that is not periodical, an empty list is iterated, so shown
                        // stays null and no selection is passed on.
                        for (Periodical periodical : isPeriodical ? data.getPeriodical_list() : new ArrayList<Periodical>()) {
                            // If several entries match periodicalId, each is marked selected and
                            // the last one becomes shown.
                            if (periodical.getPeriodical_id().equals(periodicalId)) {
                                periodical.setSelected(true);
                                shown = periodical;
                            }
                        }
                        // The host receives the new topic data first, and then the activity is
                        // told which periodical is selected.
                        refreshListener.bindTopicData(data);
                        if (shown != null && getActivity() instanceof PeriodicalAdapter.PeriodicalAdapterListener) {
                            ((PeriodicalAdapter.PeriodicalAdapterListener) getActivity()).onPeriodicalClick(shown);
                        }
                    }
                }
                if (refresh) {
                    EventBus.getDefault().post(new TopicRefreshEvent());
                }
            }

            @Override
            public void onFailure(String message) {
                // super logs the message; the request then ends like a failed one, so loading is
                // cleared and a refresh indicator is still dismissed.
                super.onFailure(message);
                onFinishedWithoutData();
            }

            @Override
            public void onError(String message) {
                // Reached both for parse errors and, through ResponseCallback.onNetworkError, for
                // network errors.
                super.onError(message);
                onFinishedWithoutData();
            }

            /**
             * 失败也要收起刷新指示
             */
            private void onFinishedWithoutData() {
                loading = false;
                if (refresh) {
                    EventBus.getDefault().post(new TopicRefreshEvent());
                }
            }
        });
    }

    /**
     * 一个作品：作者、封面（视频在这里播放）、说明、点赞数、评论数（点它打开评论输入栏）
     */
    private class ItemHolder extends BaseHolder<TopicDetailObject> {
        /**
         * Views of one row, looked up once per holder and reused on every bind.
         */
        private TextView userName;
        private View media;
        private BaseVideoView videoView;
        private ImageView cover;
        private ImageView playIcon;
        private TextView note;
        private TextView praise;
        private TextView comment;

        ItemHolder(ViewGroup parent) {
            super(R.layout.item_topic_content, parent, 0);
            userName = (TextView) itemView.findViewById(R.id.tv_item_topic_user);
            media = itemView.findViewById(R.id.fl_item_topic_media);
            videoView = ((VideoViewWrap) itemView.findViewById(R.id.vvw_item_topic)).getVideoView();
            cover = (ImageView) itemView.findViewById(R.id.iv_item_topic_cover);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_item_topic_play);
            note = (TextView) itemView.findViewById(R.id.tv_item_topic_note);
            praise = (TextView) itemView.findViewById(R.id.tv_item_topic_praise);
            comment = (TextView) itemView.findViewById(R.id.tv_item_topic_comment);
        }

        @Override
        public void refreshData(final TopicDetailObject item, int position) {
            // Object type 1 is a video; any other value is shown as a photo with the photo note
            // and thumbnail.
            final boolean isVideo = item.getObject_type() == 1;
            userName.setText(item.getUser_name());
            note.setText(isVideo ? item.getVideo_note() : item.getPhoto_note());
            // The praise count is cast to int and formatted, e.g. 25300 becomes "2.5万".
            praise.setText("赞 " + NumberFormatUtils.format((int) item.getPraiseSrcCount()));
            comment.setText("评论 " + item.getComment_count());
            // 宽占满，高按作品宽高比，宽或高为0时为正方形
            int width = ScreenUtils.getScreenWidth(itemView.getContext()) - DensityUtils.dip2px(itemView.getContext(), 30);
            // Example: a media width of 1000 px and a 1920x1080 work give 1000 * 1080 / 1920 = 562
            // px; a 0 width or height gives a 1000 px square.
            media.getLayoutParams().height = (item.getWidth() == 0 || item.getHeight() == 0) ? width : (int) (width * item.getHeight() / item.getWidth());
            media.requestLayout();
            ImageLoader.getInstance().displayImage(UrlUtils.completeUrl(isVideo ? item.getVideo_cover_uri() : item.getPhoto_thumb_uri()), cover);
            videoView.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            // The play state is kept on the item, not the holder, so a recycled row shows the
            // cover or the playing video according to the item it is bound to now.
            showCover(!isVideo || item.getVideoViewState() != BaseVideoView.VideoViewState.PLAYING, isVideo);
            // Replaced on each bind so the callbacks act on the item currently bound;
            // ON_START_PLAY_CLICK starts playback and is not stored as a state.
            videoView.setVideoControlListener(new BaseVideoView.VideoControlListener() {
                @Override
                public void onStateChanged(BaseVideoView.VideoViewState state, int position) {
                    if (state == BaseVideoView.VideoViewState.ON_START_PLAY_CLICK) {
                        play(item);
                        return;
                    }
                    item.setVideoViewState(state);
                    showCover(state != BaseVideoView.VideoViewState.PLAYING, true);
                }
            });
            // Tapping the cover plays a video, or for a photo asks the host to show the thumbnail
            // first and then the full image.
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isVideo) {
                        play(item);
                    } else if (joinListener != null) {
                        joinListener.showPreview(UrlUtils.completeUrl(item.getPhoto_thumb_uri()), UrlUtils.completeUrl(item.getPhoto_uri()));
                    }
                }
            });
            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (joinListener != null) {
                        joinListener.getKeyBoardView().show();
                    }
                }
            });
        }

        /**
         * Plays the item's video URL as an HLS source in the shared player; clearing pausedByPage
         * keeps a later resumePlayback from restarting an earlier video.
         */
        private void play(TopicDetailObject item) {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setHls_uri(UrlUtils.completeUrl(item.getVideo_uri()));
            pausedByPage = false;
            videoView.play(mediaPlayer, videoInfo);
        }

        /**
         * 封面盖住视频，直到视频播放起来
         */
        private void showCover(boolean visible, boolean isVideo) {
            // The play icon appears only on video rows, and only while the cover is shown.
            cover.setVisibility(visible ? View.VISIBLE : View.GONE);
            playIcon.setVisibility(visible && isVideo ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 刷新相关，由宿主实现
     */
    public interface ContentRefreshListener {
        /**
         * 内容有了，可以下拉刷新
         */
        void enablePullRefresh();

        /**
         * 最热页刷新得到的新话题数据
         */
        void bindTopicData(TopicDetailData topicDetailData);
    }

    /**
     * 评论输入和看大图，由宿主实现
     */
    public interface PeriodicalJoinListener {
        /**
         * The comment count's click listener calls show() on the view returned here.
         */
        KeyBoardView getKeyBoardView();

        /**
         * @param previewUrl 预览（小）图
         * @param url        原图
         */
        void showPreview(String previewUrl, String url);
    }
}
