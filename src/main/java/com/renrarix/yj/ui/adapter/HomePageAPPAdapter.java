package com.renrarix.yj.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.entity.HomeAppEntity;
import com.renrarix.yj.manager.XxtUtil;
import com.renrarix.yj.util.manager.BroadcastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's apps, one row each on its colour; a tap is broadcast (21) to HomeActivity.
 */
public class HomePageAPPAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<HomeAppEntity> mApps = new ArrayList<HomeAppEntity>();

    public HomePageAPPAdapter(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setApps(List<HomeAppEntity> apps) {
        mApps = apps;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mApps.size();
    }

    @Override
    public Object getItem(int position) {
        return mApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();

            convertView = mLayoutInflater.inflate(R.layout.item_home_app, null);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final HomeAppEntity item = mApps.get(position);

        holder.tvName.setText(item.getName());
        // As in AppAdapter: ids longer than four characters are looked up with "0"; no icon, ic_xk.
        int iconID = XxtUtil.getApplicationIcon(item.getPictureID(), item.getPictureID().length() > 4 ? "0" : "");
        holder.ivIcon.setImageResource(iconID == 0 ? R.drawable.ic_xk : iconID);
        convertView.setBackgroundResource(XxtUtil.getHomePageAppBackground(item.getColor()));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BroadcastManager.getFullAction(mContext, 21));
                intent.putExtra("extra_object", item);
                mContext.sendBroadcast(intent);
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        public ImageView ivIcon;
        public TextView tvName;
    }
}
