/*
 * Sets up the activity-template screen's views: a pull-to-refresh vertical list, plus a separately
 * inflated header holding a banner, description and selection-result texts, a join label and a
 * horizontal list. onCreate sets the layout first, then calls initView, then initHeader. Both
 * methods look up views, so they must run after setContentView, and both use the context field
 * from BaseActivity.
 */
package com.pelnetro.miaohi.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.base.BaseActivity;
import com.pelnetro.miaohi.view.CommonNavigation;
import com.pelnetro.miaohi.widget.pulltorefreshview.PullToRefreshRecyclerView;

/**
 * 活动模板页面
 */
public class ActivityTemplateActivity extends BaseActivity{
    private CommonNavigation navigation;
    private PullToRefreshRecyclerView pullRefreshView;
    private RecyclerView recyclerView; //整体recyclerView，有一个headerView
    private View headerView;
    private ImageView bannerImage;
    private TextView describeTitle;
    private TextView describeContent;
    private TextView selectResultTitle;
    private TextView selectResultContent;
    private TextView joinWork;
    private RecyclerView headerRecyclerView; //headerView中含有的recyclerView

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activitytemplate);

        initView();
        initHeader();
    }

    /**
     * 初始化基本的前端显示
     */
    private void initView(){
        navigation=(CommonNavigation)findViewById(R.id.cn_activitytemplate);
        pullRefreshView=(PullToRefreshRecyclerView)findViewById(R.id.ptrr_activitytemplate);
        // The inner RecyclerView belongs to the pull-to-refresh wrapper, so the layout manager is
        // set on that instance rather than on a view found by id.
        recyclerView=pullRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
    }

    /**
     * 初始化头部视图
     */
    private void initHeader(){
        // Inflated with no parent, so the root's XML layout params are not applied and this call
        // attaches it nowhere. Its children are looked up through headerView, not findViewById,
        // because they are not in the activity's content view.
        headerView=View.inflate(context,R.layout.header_activitytemplate,null);

        //获取各个控件的view
        bannerImage=(ImageView)headerView.findViewById(R.id.iv_activitytemplatebanner);
        describeTitle=(TextView)headerView.findViewById(R.id.tv_atdescribetitle);
        describeContent=(TextView)headerView.findViewById(R.id.tv_atdescribecontent);
        selectResultTitle=(TextView)headerView.findViewById(R.id.tv_atselectresulttitle);
        selectResultContent=(TextView)headerView.findViewById(R.id.tv_atselectresultcontent);
        joinWork=(TextView)headerView.findViewById(R.id.tv_atjoinwork);
        headerRecyclerView=(RecyclerView)headerView.findViewById(R.id.rv_activitytemplate);
        // Horizontal orientation makes this inner list scroll sideways inside the vertically
        // scrolling outer list.
        headerRecyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
    }
}
