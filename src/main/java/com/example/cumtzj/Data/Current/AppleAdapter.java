/*
 * Binds a list of Apple records to rows built from the currenttemplate layout, one row per record
 * in list order. The constructor keeps the list and activity and loads a typeface from assets.
 * getView then inflates a new row or reuses a recycled one, and copies the record's fields into
 * that row's text views.
 */
package com.example.cumtzj.Data.Current;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cumtzj.R;

import java.util.List;

public class AppleAdapter extends BaseAdapter
{
    /**
     * The list is stored, not copied, and getCount and getView read it afresh on each call.
     */
    List< Apple> list;
    Activity _activity;

    Typeface iconFont;
    public AppleAdapter(List<Apple> list, Activity _activity)
    {
        this.list = list;
        this._activity = _activity;

        // Reads iconfont.ttf from the activity's assets once per adapter, not once per row.
        iconFont = Typeface.createFromAsset(_activity.getAssets(), "iconfont.ttf");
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

        // A new row is inflated only when the widget offers no recycled one. A reused row keeps
        // its old text until each field below overwrites it.
        if (convertView == null)
        {
            view = inflater.inflate(R.layout.currenttemplate, null);
        }
        else
        {
            view = convertView;
        }

        TextView indextext = view.findViewById(R.id.index);

        TextView nametext = view.findViewById(R.id.Name_Text);
        TextView pubdatetext = view.findViewById(R.id.Pubdate_Text);

        TextView firstvaluetext = view.findViewById(R.id.FirstValue_Text);
        TextView secondvaluetext = view.findViewById(R.id.SecondValue_Text);
        TextView firstsorttext = view.findViewById(R.id.FirstSort_Text);
        TextView secondsorttext = view.findViewById(R.id.SecondSort_Text);

        // Row numbers start at 1, so position 0 shows "1".
        indextext.setText("" + (position + 1));

        nametext.setText(list.get(position).Name);
        // Joining with an empty string turns a null field into the text "null" instead of passing
        // null to setText.
        pubdatetext.setText("" + list.get(position).PubDate);

        firstvaluetext.setText(list.get(position).FirstValue);
        secondvaluetext.setText(list.get(position).SecondValue);

        firstsorttext.setText("" + list.get(position).FirstSort);
        secondsorttext.setText("" + list.get(position).SecondSort);

        return view;
    }
}
