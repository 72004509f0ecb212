/*
 * Shows a paged list of topics with pull-to-refresh and load-more. loadTopics requests pageIndex
 * with a page size of 20; on success showTopics fills or replaces topicList, then pageIndex
 * advances. Refresh resets pageIndex to 0 so the reply replaces the list, and load-more reuses the
 * current index to append.
 */
package com.pelnetro.miaohi.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.base.BaseActivity;
import com.pelnetro.miaohi.adapter.TopicMoreAdapter;
import com.pelnetro.miaohi.bean.TopicMoreObject;
import com.pelnetro.miaohi.net.HttpManager;
import com.pelnetro.miaohi.net.RequestParams;
import com.pelnetro.miaohi.net.ResponseCallback;
import com.pelnetro.miaohi.response.TopicMoreResponse;
import com.pelnetro.miaohi.view.CommonNavigation;
import com.pelnetro.miaohi.widget.pulltorefreshview.PullToRefreshBase;
import com.pelnetro.miaohi.widget.pulltorefreshview.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题列表-话题页
 */
public class TopicMoreActivity extends BaseActivity {

  private CommonNavigation navigation;

  /**
   * Next page to request; starts at 0 and rises by one per successful load.
   */
  private int pageIndex;
  private PullToRefreshRecyclerView pullRefreshView;
  private RecyclerView recyclerView;
  private TopicMoreAdapter adapter;
  private List<TopicMoreObject> topicList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_topicmore);

    navigation = (CommonNavigation) findViewById(R.id.cn_topicmore);

    pullRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.ptrrv_topicmore);
    recyclerView = pullRefreshView.getRefreshableView();
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(linearLayoutManager);

    topicList = new ArrayList<>();
    loadTopics();
    pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
      @Override
      public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Reset first so showTopics clears the old items when this reply arrives.
        pageIndex = 0;
        loadTopics();
      }

      @Override
      public void onLoadMore() {
        loadTopics();
      }
    });
  }

  private void loadTopics() {
    RequestParams params = new RequestParams();
    params.put("page_index", pageIndex + "");
    params.put("page_size", "20");

    HttpManager.getInstance().request(TopicMoreResponse.class, "getmoretopic", params, new ResponseCallback<TopicMoreResponse>() {
      @Override
      public void onSuccess(TopicMoreResponse response) {
        List<TopicMoreObject> objectList = response.getData().getObject_list();
        showTopics(objectList);
        // A null or empty page turns load-more off; a page with items turns it on.
        if (objectList == null || objectList.size() == 0) {
          pullRefreshView.setLoadMoreEnabled(false);
        } else {
          pullRefreshView.setLoadMoreEnabled(true);
        }
        // Raised after showTopics so that method still sees the index of the page just shown; e.g.
        // after the first load it is 1, so the next load-more asks for page_index 1.
        pageIndex++;
      }

      @Override
      public void onFailure(String message) {
        if (adapter == null) {
          pullRefreshView.setRefreshing(false);
        }
        // pageIndex was not advanced, so re-enabling load-more lets the same page be asked for
        // again.
        pullRefreshView.setLoadMoreEnabled(true);
      }

      @Override
      public void onError(String message) {
        super.onError(message);
        if (adapter == null) {
          pullRefreshView.setRefreshing(false);
        }
        pullRefreshView.setLoadMoreEnabled(true);
      }
    });
  }

  private void showTopics(List<TopicMoreObject> newTopicList) {
    if (newTopicList == null) {
      newTopicList = new ArrayList<>();
    }
    // The empty view appears only for an empty first page; an empty later page keeps the existing
    // items.
    if (pageIndex == 0 && newTopicList.isEmpty()) {
      pullRefreshView.showEmptyView();
    } else {
      pullRefreshView.showContent();
    }

    // The first success builds the adapter over topicList; later replies clear the list on page 0,
    // append, then call updateData.
    if (adapter == null) {
      topicList.addAll(newTopicList);
      adapter = new TopicMoreAdapter(context, topicList);
      recyclerView.setAdapter(adapter);
    } else {
      if (pageIndex == 0) {
        topicList.clear();
      }
      topicList.addAll(newTopicList);
      adapter.updateData();
    }
  }
}
