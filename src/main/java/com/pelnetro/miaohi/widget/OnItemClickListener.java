package com.pelnetro.miaohi.widget;

import android.view.View;

/**
 * 列表条目点击
 */
public interface OnItemClickListener {
    /**
     * @param position 条目在所属adapter数据中的位置
     */
    void onItemClick(View view, int position);
}
