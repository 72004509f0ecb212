/*
 * Base RecyclerView holder that inflates its own item layout from a resource id.
 */
package com.pelnetro.miaohi.bean;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 *
 * 基础Holder
 *
 */
public class BaseHolder<T> extends RecyclerView.ViewHolder {

  public BaseHolder(int resourceId, ViewGroup viewGroup, int type) {
    // Inflates with the parent for layout params but without attaching the view to it.
    super(((LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resourceId, viewGroup, false));
  }

  public void refreshData(T t, int position) {

  }
}
