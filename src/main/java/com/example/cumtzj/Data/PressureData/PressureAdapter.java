/*
 * Fills a list view with pressure records. Each row is inflated from the pressure template, or
 * reused from a recycled row, and shows a one-based index with the record's name, average
 * pressure, and start and end times. The row count is the size of the list given at construction,
 * which must not be null.
 */
package com.example.cumtzj.Data.PressureData;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cumtzj.R;

import java.util.List;

public class PressureAdapter extends BaseAdapter {

    List<Pressure> list;
    Activity _activity;

    public PressureAdapter(List<Pressure> list, Activity activity) {
        this.list = list;
        this._activity = activity;
    }

    @Override
    public int getCount() {
        //返回数据项的数目
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        //返回position位置的数据项
        return null;
    }

    @Override
    public long getItemId(int i) {
        //返回position位置的数据项的id
        return 0;
    }

    /**
     * Shows position+1 as the index, so position 0 shows 1; the "" + prefix makes it text, because
     * setText with an int looks up a string resource.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //每个数据项显示的形式
        LayoutInflater inflater = _activity.getLayoutInflater();
        View view = convertView;//每个数据项布局实例
        // Inflate only when there is no recycled row; every field is set below, so a reused row
        // never shows stale text.
        if (view == null) {
            view = inflater.inflate(R.layout.pressuretemplate, null);
        }
        //定义每个数据项的各个组件
        TextView indextext = view.findViewById(R.id.index);
        TextView nametext = view.findViewById(R.id.Name_Text);
        TextView avgpressuretext = view.findViewById(R.id.AvgPressure_Text);
        TextView starttimetext = view.findViewById(R.id.StartTime_Text);
        TextView endtimetext = view.findViewById(R.id.EndTime_Text);

        //为每个数据项的各组件赋值
        indextext.setText("" + (position + 1));
        nametext.setText(list.get(position).Name);
        avgpressuretext.setText(list.get(position).AvgPressure);
        starttimetext.setText(list.get(position).StartTime);
        endtimetext.setText(list.get(position).EndTime);
        return view;
    }
}
