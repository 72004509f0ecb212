/*
 * Shows a paged list of topics and returns the one the user taps. pageIndex is shared by every
 * load: onCreate and load-more request the current page, pull-to-refresh resets it to 0 first, and
 * each successful non-empty page advances it. Results go into topics through the adapter, which is
 * wrapped once in a HeaderViewAdapter that adds a fixed "热门话题" header. A topic_id passed in marks
 * the matching topic as selected.
 */
package com.pelnetro.miaohi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.base.BaseActivity;
import com.pelnetro.miaohi.adapter.TopicListAdapter;
import com.pelnetro.miaohi.bean.TopicObject;
import com.pelnetro.miaohi.net.HttpManager;
import com.pelnetro.miaohi.net.RequestParams;
import com.pelnetro.miaohi.net.ResponseCallback;
import com.pelnetro.miaohi.response.TopicListResponse;
import com.pelnetro.miaohi.utils.DensityUtils;
import com.pelnetro.miaohi.utils.StringUtils;
import com.pelnetro.miaohi.widget.HeaderViewAdapter;
import com.pelnetro.miaohi.widget.OnItemClickListener;
import com.pelnetro.miaohi.widget.pulltorefreshview.PullToRefreshBase;
import com.pelnetro.miaohi.widget.pulltorefreshview.PullToRefreshRecyclerView;

import java.util.ArrayList;

/**
 * 选择话题
 */
public class ChooseTopicActivity extends BaseActivity {
    private PullToRefreshRecyclerView topicListView;
    private RecyclerView recyclerView;
    private int pageIndex;
    private TopicListAdapter topicAdapter;
    private HeaderViewAdapter headerAdapter;
    /**
     * Id of the topic the caller already chose, possibly null; it is used only to mark the
     * matching item.
     */
    private String topicId;
    private ArrayList<TopicObject> topics = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_topic);
        topicId = getIntent().getStringExtra("topic_id");

        topicListView = (PullToRefreshRecyclerView) findViewById(R.id.ptr_recycler_view);
        recyclerView = topicListView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        topicAdapter = new TopicListAdapter(topics);
        topicAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // Returns both id and name so the caller can show the choice without another
                // request, then closes this screen.
                intent.putExtra("topic_id", topics.get(position).getTopic_id());
                intent.putExtra("topic_name", topics.get(position).getTopic_name());
                ChooseTopicActivity.this.setResult(0, intent);
                ChooseTopicActivity.this.finish();
            }
        });

        topicListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>(){
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Reset before loading so the request asks for page 0 and the success handler
                // clears the old items.
                pageIndex = 0;
                loadTopics();

            }

            @Override
            public void onLoadMore() {
                loadTopics();
            }
        });

        // The first request runs with pageIndex at its default 0; every callback hides the loading
        // indicator again.
        showLoading();
        loadTopics();
    }

    /**
     * 获取话题列表
     */
    private void loadTopics() {
        //组装参数
        RequestParams params = new RequestParams();
        // Page number and size are sent as strings; for example, after two successful pages
        // pageIndex is 2, so the next load-more sends page_index "2" with page_size "20".
        params.put("page_index", "" + pageIndex);
        params.put("page_size", "" + 20);

        //获取话题列表
        HttpManager.getInstance().request(TopicListResponse.class, "gettopiclist", params, new ResponseCallback<TopicListResponse>() {

            @Override
            public void onSuccess(TopicListResponse topicListResponse) {
                hideLoading();
                // A missing body or list ends the refresh with false and leaves pageIndex
                // unchanged, so a later load-more asks for the same page again.
                if (topicListResponse == null || topicListResponse.data == null || topicListResponse.data.object_list == null) {
                    topicListView.onRefreshComplete(false);
                    return;
                }

                if(topicListResponse.data.object_list.isEmpty()) {
                    // An empty first page means no topics at all. An empty later page only stops
                    // the refresh with false and leaves the list as it is.
                    if (pageIndex == 0) {
                        topicListView.showEmptyView();
                    } else {
                        topicListView.onRefreshComplete(false);
                    }

                } else {
                    topicListView.onRefreshComplete(true);

                    if (!StringUtils.isEmpty(topicId)) {
                        for (TopicObject topic : topicListResponse.data.object_list) {
                            // The topic whose id equals topicId is marked.
                            if (topicId.equals(topic.getTopic_id())) {
                                topic.setSelected(true);
                                break;
                            }
                        }
                    }

                    // Clearing only on page 0 makes a refresh replace the list while load-more
                    // appends to it.
                    if(pageIndex == 0){
                        topics.clear();
                    }
                    topicAdapter.addData(topicListResponse.data.object_list);
                    // The header adapter is built and set on the first non-empty page only. Later
                    // pages just notify it, since it wraps the same topicAdapter.
                    if(headerAdapter == null){
                        headerAdapter = new HeaderViewAdapter(topicAdapter);
                        // The header reuses the topic item layout with a fixed label, 12dp text
                        // and a 35dp height. It is made non-clickable so a tap on it is not taken
                        // as a topic choice.
                        View headerView = View.inflate(context, R.layout.item_choose_topic, null);
                        TextView topicName = (TextView) headerView.findViewById(R.id.tv_topic_name);
                        topicName.setText("热门话题");
                        topicName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        headerView.setClickable(false);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 35.0F));
                        headerView.setLayoutParams(layoutParams);
                        headerAdapter.addHeaderView(headerView);
                        recyclerView.setAdapter(headerAdapter);
                    }else{
                        headerAdapter.notifyDataSetChanged();
                    }

                    // Advanced only after a non-empty page, so an empty or failed response never
                    // skips a page.
                    pageIndex++;
                }
            }

            @Override
            public void onNetworkError(String errorMsg) {
                hideLoading();
                // After a network error the error view replaces the list; pageIndex is unchanged,
                // so a retry reloads the same page.
                topicListView.onRefreshComplete(true);
                topicListView.showNetworkErrorView();
            }

            @Override
            public void onFailure(String errorMsg) {
                hideLoading();
                super.onFailure(errorMsg);
                topicListView.onRefreshComplete(true);
            }
        });

    }
}
