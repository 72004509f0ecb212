/*
 * Search screen for friends: a CommonUserFragment in search mode fills the container, and tapping
 * the search text sends it the trimmed keyword. The fragment itself records the chosen user and
 * closes the screen.
 */
package com.pelnetro.miaohi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.base.BaseActivity;
import com.pelnetro.miaohi.fragment.CommonUserFragment;

/**
 * 搜索好友：选中的用户加入 AtFriendActivity.selectedUsers 后关闭
 */
public class FindFriendActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_friend);

        final EditText keywordView = (EditText) findViewById(R.id.et_keyword);
        final CommonUserFragment fragment = new CommonUserFragment();
        // Set before the fragment is added, so onCreateView sees TYPE_SEARCH and waits for a
        // keyword instead of loading at once.
        fragment.setType(CommonUserFragment.TYPE_SEARCH, null);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();

        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.search(keywordView.getText().toString().trim());
            }
        });
    }
}
