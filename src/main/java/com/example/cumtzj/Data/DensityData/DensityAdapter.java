/*
 * Shows a list of Density records as rows built from the densitytemplate layout. getView reuses a
 * recycled row when one is given, or inflates a new one. It then fills the row's index, name,
 * average density and time-span views from the record at that position.
 */
package com.example.cumtzj.Data.DensityData;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cumtzj.R;

import java.util.List;

public class DensityAdapter extends BaseAdapter
{
    /**
     * Kept by reference, so getCount and getView always see the caller's current contents.
     */
    List<Density> list;
    Activity _activity;

    public DensityAdapter(List<Density> list, Activity _activity)
    {
        this.list = list;
        this._activity = _activity;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = _activity.getLayoutInflater();

        View view;

        // A recycled row keeps its old text until the four setText calls below replace it.
        if (convertView == null)
        {
            view = inflater.inflate(R.layout.densitytemplate, null);
        }
        else
        {
            view = convertView;
        }

        TextView indextext = view.findViewById(R.id.index);

        TextView nametext = view.findViewById(R.id.Name_Text);
        TextView avedensitytext = view.findViewById(R.id.AvgDensity_Text);
        TextView starttimetext = view.findViewById(R.id.StartTime_Text);
        TextView endtimetext = view.findViewById(R.id.EndTime_Text);

        // The shown index is the position plus one, so the first row reads "1".
        indextext.setText("" + (position + 1));

        nametext.setText(list.get(position).Name);
        avedensitytext.setText(list.get(position).AveDensity);
        starttimetext.setText(list.get(position).StartTime);
        endtimetext.setText(list.get(position).EndTime);

        return view;
    }
}
