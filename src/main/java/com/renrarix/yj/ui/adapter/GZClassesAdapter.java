/*
 * Shows class names, each with an unread marker when the class has unread items; setClasses
 * replaces the list and redraws it.
 */
package com.renrarix.yj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.entity.gradezone.GZClassEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级列表适配器
 * 
 * 
 */
public class GZClassesAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;

    private List<GZClassEntity> mClasses = new ArrayList<GZClassEntity>();

    public GZClassesAdapter(Context context) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 设置班级列表
     * 
     * @param classes
     */
    public void setClasses(List<GZClassEntity> classes) {
        mClasses = classes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mClasses.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the class entity, so AdapterView.getItemAtPosition gives the clicked class to
        // item click handlers.
        return mClasses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_gz_classes, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ivUnread = (ImageView) convertView.findViewById(R.id.iv_gz_unread);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        GZClassEntity item = mClasses.get(position);
        holder.tvName.setText(item.getClassName());
        // The marker shows for counts above zero. INVISIBLE keeps its space in the layout when the
        // marker is hidden.
        holder.ivUnread.setVisibility(item.getUnreadCount() > 0 ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }

    public static class ViewHolder {
        public TextView tvName;
        public ImageView ivUnread;
    }
}
