/*
 * Shows a paged, pull-to-refresh list of users, either the follow list or search results,
 * depending on the type given to setType before the view is created. Pages come from HttpManager
 * under "getfollowlist" or "searchuser". pageIndex is the next page to ask for: refresh and search
 * reset it to 0, and each successful page raises it. Picks live in the static
 * AtFriendActivity.selectedUsers map keyed by user id. Rows read that map for their check boxes,
 * and onResume redraws from it, so picks made on another screen show up here.
 */
package com.pelnetro.miaohi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.activity.AtFriendActivity;
import com.pelnetro.miaohi.bean.BaseHolder;
import com.pelnetro.miaohi.bean.UserObject;
import com.pelnetro.miaohi.net.HttpManager;
import com.pelnetro.miaohi.net.RequestParams;
import com.pelnetro.miaohi.net.ResponseCallback;
import com.pelnetro.miaohi.response.UserListResponse;
import com.pelnetro.miaohi.utils.UrlUtils;
import com.pelnetro.miaohi.widget.pulltorefreshview.PullToRefreshBase;
import com.pelnetro.miaohi.widget.pulltorefreshview.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表：点一行在 AtFriendActivity.selectedUsers 中选中或取消该用户；搜索结果点一行则加入并关闭页面
 */
public class CommonUserFragment extends Fragment {
    /**
     * 我关注的人
     */
    public static final int TYPE_FOLLOW = 25;
    /**
     * 搜索用户，search(keyword)后加载；选中一个即关闭页面
     */
    public static final int TYPE_SEARCH = 26;
    /**
     * A reply of this size is taken to mean that more pages may follow.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Stays 0 if setType is never called; then nothing loads on creation, and refresh uses the
     * follow-list request.
     */
    private int type;
    /**
     * 搜索前下拉刷新时按空关键字搜索
     */
    private String keyword = "";
    /**
     * Zero-based index of the next page to request. It grows only after a successful reply, so a
     * failed load asks for the same page again.
     */
    private int pageIndex;
    /**
     * Kept across reloads and cleared only when page 0 arrives.
     */
    private List<UserObject> users = new ArrayList<>();
    private PullToRefreshRecyclerView listView;
    private RecyclerView.Adapter<UserHolder> adapter;

    /**
     * 列表类型；userId是列表所属的用户，空为自己（服务端只有自己的关注列表）
     */
    public void setType(int type, String userId) {
        // Must run before the view is created, since onCreateView checks the type to decide on the
        // first load.
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (PullToRefreshRecyclerView) inflater.inflate(R.layout.fragment_common_user, container, false);
        RecyclerView recyclerView = listView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is anonymous and reads users directly, so every change to users must be
        // followed by a notify call.
        adapter = new RecyclerView.Adapter<UserHolder>() {
            @Override
            public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new UserHolder(parent);
            }

            @Override
            public void onBindViewHolder(UserHolder holder, int position) {
                holder.refreshData(users.get(position), position);
            }

            @Override
            public int getItemCount() {
                return users.size();
            }
        };
        recyclerView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pulling down restarts from page 0, and onSuccess then clears the old rows.
                pageIndex = 0;
                loadUsers();
            }

            @Override
            public void onLoadMore() {
                // Loading more keeps pageIndex, which already points past the last page received.
                loadUsers();
            }
        });
        // Only the follow list loads at once; search waits for search() and its keyword.
        if (type == TYPE_FOLLOW) {
            listView.showRefreshing();
            loadUsers();
        }
        return listView;
    }

    /**
     * 回到页面时刷新选中状态（搜索页可能选了人）
     */
    @Override
    public void onResume() {
        super.onResume();
        // Rebinding makes each row's check box read the shared map again.
        adapter.notifyDataSetChanged();
    }

    /**
     * 按关键字从第一页重新搜索
     */
    public void search(String keyword) {
        // Uses listView, so it can only be called after onCreateView.
        this.keyword = keyword;
        pageIndex = 0;
        listView.showRefreshing();
        loadUsers();
    }

    private void loadUsers() {
        RequestParams params = new RequestParams();
        // Values are sent as strings; for example, the third page goes as page_index "2" with
        // page_size "20".
        params.put("page_index", "" + pageIndex);
        params.put("page_size", "" + PAGE_SIZE);
        String method = "getfollowlist";
        // Any type other than search, including 0, uses the follow-list request and sends no
        // keyword.
        if (type == TYPE_SEARCH) {
            params.put("keyword", keyword);
            method = "searchuser";
        }
        HttpManager.getInstance().request(UserListResponse.class, method, params, new ResponseCallback<UserListResponse>() {
            @Override
            public void onSuccess(UserListResponse response) {
                List<UserObject> page = response.data.object_list;
                // Page 0 replaces the rows instead of appending to them, which is how a refresh or
                // a new search drops old results.
                if (pageIndex == 0) {
                    users.clear();
                }
                users.addAll(page);
                // For example, a page of 20 users reports that more may be available, and a page
                // of 7 reports none.
                adapter.notifyDataSetChanged();
                // A full page means there may be more.
                listView.onRefreshComplete(page.size() == PAGE_SIZE);
                // The empty view shows only when no page so far has produced a row.
                if (users.isEmpty()) {
                    listView.showEmptyView();
                } else {
                    listView.showContent();
                }
                // Raised last, after the page is stored, so the next load asks for the following
                // page.
                pageIndex++;
            }

            @Override
            public void onNetworkError(String message) {
                // Errors report true, which leaves loading more available so the same page can be
                // tried again.
                listView.onRefreshComplete(true);
                listView.showNetworkErrorView();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                listView.onRefreshComplete(true);
                // A failure shows the server message as a toast but keeps the current list on
                // screen.
                Toast.makeText(listView.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 一行：头像、名字、是否已选
     */
    private class UserHolder extends BaseHolder<UserObject> {
        private ImageView portrait;
        private TextView name;
        private CheckBox picked;

        /**
         * Inner class because clicks need the fragment's type and its activity.
         */
        UserHolder(ViewGroup parent) {
            super(R.layout.item_common_user, parent, 0);
            portrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            name = (TextView) itemView.findViewById(R.id.tv_user_name);
            picked = (CheckBox) itemView.findViewById(R.id.cb_picked);
        }

        @Override
        public void refreshData(final UserObject user, int position) {
            // The portrait path may be relative, so it is completed to a full URL before loading.
            ImageLoader.getInstance().displayImage(UrlUtils.completeUrl(user.getPortrait_uri()), portrait);
            name.setText(user.getUser_name());
            // The checked state comes from the shared map on each bind, since a recycled row would
            // otherwise keep the previous user's state.
            picked.setChecked(AtFriendActivity.selectedUsers.containsKey(user.getUser_id()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == TYPE_SEARCH) {
                        // Search adds the user, replacing the name if the id is already there, and
                        // then finishes the hosting activity.
                        AtFriendActivity.selectedUsers.put(user.getUser_id(), user.getUser_name());
                        getActivity().finish();
                    } else {
                        // remove returns null when the id was absent, so one call both unselects a
                        // picked user and tells whether to add an unpicked one; for example,
                        // tapping twice adds and then removes.
                        if (AtFriendActivity.selectedUsers.remove(user.getUser_id()) == null) {
                            AtFriendActivity.selectedUsers.put(user.getUser_id(), user.getUser_name());
                        }
                        // Updates only this check box instead of rebinding the whole list.
                        picked.setChecked(AtFriendActivity.selectedUsers.containsKey(user.getUser_id()));
                    }
                }
            });
        }
    }
}
