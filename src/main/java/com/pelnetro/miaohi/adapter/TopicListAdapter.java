/*
 * Lists topics for picking. A selected topic gets a check mark after its name and red text, and
 * the others get dark grey. The adapter only reports clicks with the item's position, and the
 * listener decides what selection changes. The topics list belongs to the caller and addData grows
 * it in place.
 */
package com.pelnetro.miaohi.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.bean.BaseHolder;
import com.pelnetro.miaohi.bean.TopicObject;
import com.pelnetro.miaohi.widget.OnItemClickListener;

import java.util.List;

/**
 * 选择话题列表，已选的话题打勾
 */
public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.TopicHolder> {
    private List<TopicObject> topics;
    private OnItemClickListener onItemClickListener;

    public TopicListAdapter(List<TopicObject> topics) {
        this.topics = topics;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 追加到构造时给的列表并刷新
     */
    public void addData(List<TopicObject> newTopics) {
        // Appends to the caller's list, so the caller sees the new items too. Existing positions
        // don't shift, so positions already handed to click listeners still match.
        topics.addAll(newTopics);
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
     * Inner because clicks reach the adapter's listener field, which is read at click time, so a
     * listener set later still applies.
     */
    class TopicHolder extends BaseHolder<TopicObject> {
        private TextView topicName;

        TopicHolder(ViewGroup parent) {
            super(R.layout.item_choose_topic, parent, 0);
            topicName = (TextView) itemView.findViewById(R.id.tv_topic_name);
        }

        /**
         * position 是本adapter列表中的位置（外面包了头部时也不变）
         */
        @Override
        public void refreshData(TopicObject topic, final int position) {
            // Text and colour are set for both states, so a recycled row doesn't keep the previous
            // topic's look.
            topicName.setText(topic.isSelected() ? topic.getTopic_name() + "  ✓" : topic.getTopic_name());
            topicName.setTextColor(topic.isSelected() ? Color.parseColor("#FF5A5F") : Color.parseColor("#333333"));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, a click does nothing.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
