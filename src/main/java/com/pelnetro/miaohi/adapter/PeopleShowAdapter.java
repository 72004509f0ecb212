/*
 * RecyclerView adapter that shows each DiscoveryPeopleObj of the given list as one row of banner
 * image, title and note. The list is held by reference, so the caller's changes to it appear after
 * the caller notifies the adapter. Each bind reads the item at its position and hands it to a
 * PeopleHolder.
 */
package com.pelnetro.miaohi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.bean.BaseHolder;
import com.pelnetro.miaohi.bean.DiscoveryPeopleObj;

import java.util.List;

/**
 * 达人秀列表：达人图片、标题、描述
 */
public class PeopleShowAdapter extends RecyclerView.Adapter<PeopleShowAdapter.PeopleHolder> {
    private Context context;
    private List<DiscoveryPeopleObj> peopleShows;

    public PeopleShowAdapter(Context context, List<DiscoveryPeopleObj> peopleShows) {
        this.context = context;
        this.peopleShows = peopleShows;
    }

    @Override
    public PeopleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PeopleHolder(parent);
    }

    @Override
    public void onBindViewHolder(PeopleHolder holder, int position) {
        holder.refreshData(peopleShows.get(position), position);
    }

    @Override
    public int getItemCount() {
        return peopleShows.size();
    }

    /**
     * Static because a row needs nothing from the adapter. Its views are looked up once here and
     * reused when the row is recycled.
     */
    static class PeopleHolder extends BaseHolder<DiscoveryPeopleObj> {
        private ImageView banner;
        private TextView title;
        private TextView note;

        PeopleHolder(ViewGroup parent) {
            super(R.layout.item_people_show, parent, 0);
            banner = (ImageView) itemView.findViewById(R.id.iv_people_banner);
            title = (TextView) itemView.findViewById(R.id.tv_people_title);
            note = (TextView) itemView.findViewById(R.id.tv_people_note);
        }

        @Override
        public void refreshData(DiscoveryPeopleObj people, int position) {
            // The image loads through the shared ImageLoader set up at app start, and each bind
            // requests the new item's URL for the reused view.
            ImageLoader.getInstance().displayImage(people.getBannerUrl(), banner);
            title.setText(people.getTitle());
            note.setText(people.getNote());
        }
    }
}
