/*
 * Lets the user pick friends to mention and returns them to the caller. The list itself is a
 * CommonUserFragment added into fl_container. The static selectedUsers map is the shared state: it
 * is emptied in onCreate and read when leaving. Each exit path shown here (the left navigation
 * button, the confirm button and the back key) goes through submitSelection, which packs the map
 * into the result and finishes.
 */
package com.pelnetro.miaohi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.base.BaseActivity;
import com.pelnetro.miaohi.fragment.CommonUserFragment;
import com.pelnetro.miaohi.utils.DensityUtils;
import com.pelnetro.miaohi.view.CommonNavigation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @ 好友
 */
public class AtFriendActivity extends BaseActivity {
    /**
     * Maps user id to display name. It is static, so code outside this instance can write to it
     * without a reference to the activity, which is why onCreate must clear it.
     */
    public static HashMap<String, String> selectedUsers = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_at_friend);
        selectedUsers.clear();
        initView();
    }

    private void initView() {
        CommonNavigation navigation = (CommonNavigation) findViewById(R.id.navigation);

        ImageView rightImage = new ImageView(context);
        // 12 dip is converted to pixels so the search icon keeps the same right inset across
        // screen densities.
        rightImage.setPadding(0, 0, DensityUtils.dip2px(context, 12.0F), 0);
        rightImage.setImageResource(R.drawable.search_right_black);

        navigation.setRightLayoutView(rightImage);
        navigation.setOnRightLayoutClickListener(new CommonNavigation.OnRightClickListener() {
            @Override
            public void onClick(View rightLayout) {
                Intent intent = new Intent(context, FindFriendActivity.class);
                startActivity(intent);
            }
        });

        navigation.setOnLeftLayoutClickListener(new CommonNavigation.OnLeftClickListener() {
            @Override
            public void onClick(View leftLayout) {
                submitSelection();
            }
        });

        findViewById(R.id.tv_conform).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSelection();
            }
        });

        CommonUserFragment fragment = new CommonUserFragment();
        fragment.setType(25, null);

        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the default finish is skipped and the selection
        // is returned instead; other keys fall through to the superclass.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            submitSelection();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    private void submitSelection() {
        ArrayList<String> userIds = new ArrayList<>();
        ArrayList<String> nameList = new ArrayList<>();

        for(Map.Entry<String, String> entry : selectedUsers.entrySet()) {
            userIds.add(entry.getKey());
            nameList.add("@" + entry.getValue() + " ");
        }

        Intent intent = new Intent();
        intent.putStringArrayListExtra("userIds", userIds);
        intent.putStringArrayListExtra("nameList", nameList);
        setResult(102, intent);
        finish();
        // Called after finish so the closing animation replaces the default one.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

}
