/*
 * Shows a paged list of featured people and sets the page title from the server response. A
 * pull-to-refresh resets pageIndex to 0, while load-more keeps it. Each load sends the current
 * page; on success refreshList merges the page into peopleShows before pageIndex is incremented.
 * The adapter is created on the first success and only notified afterwards, since it holds the
 * same peopleShows list.
 */
package com.pelnetro.miaohi.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.base.BaseActivity;
import com.pelnetro.miaohi.adapter.PeopleShowAdapter;
import com.pelnetro.miaohi.bean.DiscoveryPeopleObj;
import com.pelnetro.miaohi.net.HttpManager;
import com.pelnetro.miaohi.net.RequestParams;
import com.pelnetro.miaohi.net.ResponseCallback;
import com.pelnetro.miaohi.response.PeopleShowResponse;
import com.pelnetro.miaohi.view.CommonNavigation;
import com.pelnetro.miaohi.widget.pulltorefreshview.PullToRefreshBase;
import com.pelnetro.miaohi.widget.pulltorefreshview.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 达人秀页面
 */
public class PeopleShowActivity extends BaseActivity {
    private CommonNavigation navigation;
    private PullToRefreshRecyclerView pullRefreshView;
    private RecyclerView recyclerView;
    private int pageIndex;
    private List<DiscoveryPeopleObj> peopleShows;
    private PeopleShowAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peopleshow);

        initView();
        // Created after initView but before the first load; it is only touched from the request
        // callback, so this order is enough.
        peopleShows=new ArrayList<>();

        //自动下拉
        pullRefreshView.showRefreshing();
        // The first load is started directly, with pageIndex at its default 0.
        loadPeopleShows();
    }

    /**
     * 初始化页面
     */
    private void initView(){
        navigation=(CommonNavigation)findViewById(R.id.cn_peopleshow);
        pullRefreshView=(PullToRefreshRecyclerView)findViewById(R.id.ptrr_peopleshow);

        recyclerView=pullRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                pageIndex=0;
                loadPeopleShows();
            }

            @Override
            public void onLoadMore() {
                loadPeopleShows();
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadPeopleShows(){
        //组装参数
        RequestParams params=new RequestParams();
        params.put("page_index",""+pageIndex);
        params.put("page_size",""+20);

        HttpManager.getInstance().request(PeopleShowResponse.class,"getpeoplelist", params, new ResponseCallback<PeopleShowResponse>() {
            @Override
            public void onSuccess(PeopleShowResponse response) {
                List<DiscoveryPeopleObj> shows = response.getData().getObject_list();
                refreshList(shows);
                //整体刷新完成之后
                if (shows == null || shows.size() == 0) {
                    // The flag follows this page: an empty page means there is no more.
                    pullRefreshView.onRefreshComplete(false);
                } else {
                    pullRefreshView.onRefreshComplete(true);
                }

                // The title is taken from every response, so each page, even an empty one, sets it
                // again, and pageIndex then advances even after an empty page.
                navigation.setTitle(response.getData().getPeople_module_name());

                //页码加1
                pageIndex++;

            }

            @Override
            public void onNetworkError(String responseString) {
                //界面刷新完成
                pullRefreshView.onRefreshComplete(true);
                // On the first page a network error replaces the screen with the error view. On
                // later pages the loaded items stay and only a toast is shown.
                if (pageIndex != 0) {
                    showToast("好像断网了");
                } else {
                    pullRefreshView.showNetworkErrorView();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                pullRefreshView.onRefreshComplete(true);
                showToast(errorMsg);
            }
        });
    }

    /**
     * 刷新列表数据
     * @param shows
     */
    private void refreshList(List<DiscoveryPeopleObj> shows){
        // && binds tighter than ||, so content is shown when this page has items or when it is not
        // the first page; only an empty or null first page shows the empty view. For example, page
        // 0 with 0 items shows the empty view, while page 3 with 0 items keeps the content.
        if (shows != null && !shows.isEmpty() || pageIndex != 0) {
            pullRefreshView.showContent();
        } else {
            pullRefreshView.showEmptyView();
        }
        // Runs while pageIndex still holds the page just requested, since onSuccess increments it
        // afterwards; page 0 therefore replaces the list and later pages append to it.
        if (pageIndex == 0) {
            peopleShows.clear();
        }
        if (shows != null) {
            peopleShows.addAll(shows);
        }
        if (adapter == null) {
            adapter=new PeopleShowAdapter(context,peopleShows);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
