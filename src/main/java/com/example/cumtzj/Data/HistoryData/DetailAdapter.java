/*
 * Shows Detail records in a RecyclerView using the historydatatemplate row. onCreateViewHolder
 * inflates a row, keeps its text views in a ViewHolder and registers one click listener per
 * holder. onBindViewHolder then copies the record at a position into those views and colours the
 * last value green and the density value red.
 */
package com.example.cumtzj.Data.HistoryData;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cumtzj.R;

import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.ViewHolder>
{
    private List<Detail> mDetailList;

    /**
     * Looks up the row's views once, so binding a recycled row needs no further findViewById
     * calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder
    {
        View detailView;

        ImageView detailImage;
        TextView indextext;
        TextView lastvaluetext;
        TextView densityvaluetext;
        TextView pubdatetext;

        public ViewHolder(View view)
        {
            super(view);

            detailView = view;

            indextext = view.findViewById(R.id.index);
            lastvaluetext = view.findViewById(R.id.lastValue);
            densityvaluetext = view.findViewById(R.id.densityValue);
            pubdatetext = view.findViewById(R.id.pubdate);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // With attachToRoot set to false, the row takes its layout params from the RecyclerView
        // without being added to it yet.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.historydatatemplate, parent, false);

        ViewHolder holder = new ViewHolder(view);

        holder.detailView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // 通过注册实现用户的单击功能
                int position = holder.getAdapterPosition();
                // While the list is changing, a holder can have no adapter position, and there is
                // then no record to look up.
                if (position == RecyclerView.NO_POSITION)
                {
                    return;
                }
                Detail detail = mDetailList.get(position);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        Detail detail = mDetailList.get(position);

        // Index comes from the record, not from the position, unlike the list adapters.
        holder.indextext.setText(detail.Index);
        holder.lastvaluetext.setText(detail.LastValue);
        holder.densityvaluetext.setText(detail.DensityValue);
        holder.pubdatetext.setText(detail.PubDate);

        // The colours are set on every bind, so a recycled row always shows them.
        holder.lastvaluetext.setTextColor(Color.parseColor("#009900"));
        holder.densityvaluetext.setTextColor(Color.RED);

    }

    @Override
    public int getItemCount()
    {
        return mDetailList.size();
    }

    /**
     * Keeps the caller's list by reference, and getItemCount reads its size on each call.
     */
    public DetailAdapter(List<Detail> detailList)
    {
        mDetailList = detailList;
    }
}
