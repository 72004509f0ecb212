/*
 * Shows the caller's topic list as rows of banner, name, note and content count, and tapping a row
 * opens that topic's detail page. The list is held by reference: the caller edits it and calls
 * updateData to redraw. Each bind sizes the banner from the topic's stored image dimensions before
 * loading it, so the row height is fixed before the image arrives.
 */
package com.pelnetro.miaohi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.activity.TopicDetailActivity;
import com.pelnetro.miaohi.bean.BaseHolder;
import com.pelnetro.miaohi.bean.TopicMoreObject;
import com.pelnetro.miaohi.utils.ScreenUtils;

import java.util.List;

/**
 * 话题列表：横幅、名称、说明、内容数，点击进入话题详情
 */
public class TopicMoreAdapter extends RecyclerView.Adapter<TopicMoreAdapter.TopicHolder> {
    private Context context;
    private List<TopicMoreObject> topics;

    public TopicMoreAdapter(Context context, List<TopicMoreObject> topics) {
        this.context = context;
        this.topics = topics;
    }

    /**
     * 话题列表（构造时给的同一个列表）已变，刷新显示
     */
    public void updateData() {
        // Every row is rebound because the caller's changes to the list aren't tracked item by
        // item.
        notifyDataSetChanged();
    }

    @Override
    public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicHolder(parent);
    }

    @Override
    public void onBindViewHolder(TopicHolder holder, int position) {
        holder.refreshData(topics.get(position), position);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    /**
     * Inner because binding and clicks need the adapter's context, both for the screen width and
     * for starting the detail activity.
     */
    class TopicHolder extends BaseHolder<TopicMoreObject> {
        private ImageView banner;
        private TextView name;
        private TextView note;
        private TextView count;

        TopicHolder(ViewGroup parent) {
            super(R.layout.item_topic_more, parent, 0);
            banner = (ImageView) itemView.findViewById(R.id.iv_topicmore_banner);
            name = (TextView) itemView.findViewById(R.id.tv_topicmore_name);
            note = (TextView) itemView.findViewById(R.id.tv_topicmore_note);
            count = (TextView) itemView.findViewById(R.id.tv_topicmore_count);
        }

        @Override
        public void refreshData(final TopicMoreObject topic, int position) {
            // 横幅按图片宽高比铺满屏幕宽度；没有宽高时按图片自身大小
            ViewGroup.LayoutParams params = banner.getLayoutParams();
            // For example, a 750×375 banner on a screen 1080 pixels wide gets 1080 * 375 / 750 =
            // 540 pixels. Checking that the width is above 0 also keeps it from dividing by zero.
            params.height = topic.getTopic_banner_width() > 0
                    ? (int) (ScreenUtils.getScreenWidth(context) * topic.getTopic_banner_height() / topic.getTopic_banner_width())
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            // Applied on every bind, since a recycled row still carries the previous topic's
            // height.
            banner.setLayoutParams(params);
            ImageLoader.getInstance().displayImage(topic.getTopic_banner(), banner);
            name.setText(topic.getTopic_name());
            note.setText(topic.getTopic_note());
            // The count is joined with the text, so 12 reads "12条内容".
            count.setText(topic.getTopic_content_count() + "条内容");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TopicDetailActivity.class);
                    // The detail page gets the topic's id and name as the "topicId" and
                    // "topicName" extras.
                    intent.putExtra("topicId", topic.getTopic_id());
                    intent.putExtra("topicName", topic.getTopic_name());
                    context.startActivity(intent);
                }
            });
        }
    }
}
