/*
 * Shows a horizontal list of periodicals and keeps the selection in the isSelected flag of the
 * Periodical objects in the caller's list, changing them in place. The constructor selects an item
 * when none is selected, and each bind paints a row from its flag. A click makes the clicked item
 * the only selected one, rebinds every row and then tells the listener.
 */
package com.pelnetro.miaohi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.bean.BaseHolder;
import com.pelnetro.miaohi.bean.Periodical;

import java.util.List;

/**
 * 期刊横向列表：选中的一期标出，点一期选中它并通知监听
 */
public class PeriodicalAdapter extends RecyclerView.Adapter<PeriodicalAdapter.PeriodicalHolder> {
    private Context context;
    private List<Periodical> periodicals;
    private PeriodicalAdapterListener listener;

    /**
     * 都没选中时选中第一期（页面默认显示的一期）
     */
    public PeriodicalAdapter(Context context, List<Periodical> periodicals) {
        this.context = context;
        this.periodicals = periodicals;
        // With any item already selected, the existing selection is left untouched. For example,
        // with three items and none selected, item 0 becomes selected.
        for (Periodical periodical : periodicals) {
            if (periodical.isSelected()) {
                return;
            }
        }
        // An empty list has nothing to select and is left as it is.
        if (!periodicals.isEmpty()) {
            periodicals.get(0).setSelected(true);
        }
    }

    public void setListener(PeriodicalAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public PeriodicalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PeriodicalHolder(parent);
    }

    @Override
    public void onBindViewHolder(PeriodicalHolder holder, int position) {
        holder.refreshData(periodicals.get(position), position);
    }

    @Override
    public int getItemCount() {
        return periodicals.size();
    }

    /**
     * Inner rather than static because clicks need the adapter's list, listener and
     * notifyDataSetChanged.
     */
    class PeriodicalHolder extends BaseHolder<Periodical> {
        private TextView name;
        private TextView date;

        PeriodicalHolder(ViewGroup parent) {
            super(R.layout.item_periodical, parent, 0);
            name = (TextView) itemView.findViewById(R.id.tv_periodical_name);
            date = (TextView) itemView.findViewById(R.id.tv_periodical_date);
        }

        @Override
        public void refreshData(final Periodical periodical, int position) {
            name.setText(periodical.getPeriodical_name());
            date.setText(periodical.getPeriodical_date());
            // The selected state and the text colour are both set on every bind, since a recycled
            // row may carry the previous item's state.
            itemView.setSelected(periodical.isSelected());
            name.setTextColor(context.getResources().getColor(periodical.isSelected() ? R.color.color_333 : R.color.color_999));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (Periodical p : periodicals) {
                        // Compares by identity, so only this exact object ends up selected; for
                        // example, clicking item 2 of 3 clears items 0 and 1.
                        p.setSelected(p == periodical);
                    }
                    // Every row is rebound because the previously selected row, wherever it is,
                    // must lose its mark.
                    notifyDataSetChanged();
                    // The listener may be unset; the selection still changes.
                    if (listener != null) {
                        listener.onPeriodicalClick(periodical);
                    }
                }
            });
        }
    }

    /**
     * 点了一期
     */
    public interface PeriodicalAdapterListener {
        void onPeriodicalClick(Periodical periodical);
    }
}
