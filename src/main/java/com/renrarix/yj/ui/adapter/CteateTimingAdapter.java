/*
 * Lists people with avatar and name for a timing screen, in create or preview mode fixed at
 * construction. In create mode each row has a delete icon that passes the person to the
 * DelListener. The adapter never changes its own list; it redraws only when setPersons is called
 * again.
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
import com.renrarix.yj.data.entity.PersonEntity;
import com.renrarix.yj.manager.XxtUtil;
import com.renrarix.yj.util.network.downloads.image.ImageTask;
import com.renrarix.yj.util.ui.activity.BaseActivity;
import com.renrarix.yj.util.ui.widget.DynamicImageView;

import java.util.ArrayList;
import java.util.List;

public class CteateTimingAdapter extends BaseAdapter {

    /**
     * Mode values for the constructor; only TYPE_CREATE shows delete icons.
     */
    public static final int TYPE_CREATE = 0;
    public static final int TYPE_PREVIEW = 1;

    private BaseActivity mContext;
    private List<PersonEntity> mPersons = new ArrayList<PersonEntity>();
    private LayoutInflater mLayoutInflater;
    private int mType;

    private DelListener mDelListener;

    public CteateTimingAdapter(BaseActivity context, int type) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mType = type;
    }

    public void setDelListener(DelListener delListener) {
        mDelListener = delListener;
    }

    public void setPersons(List<PersonEntity> persons) {
        mPersons = persons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPersons.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PersonEntity item = mPersons.get(position);
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();

            convertView = mLayoutInflater.inflate(R.layout.item_create_timing, null);
            holder.divAvatar = (DynamicImageView) convertView.findViewById(R.id.div_avatar);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ivDel = (ImageView) convertView.findViewById(R.id.iv_del);
            // Visibility is set only when a row is inflated, and that is enough because mType is
            // assigned once in the constructor and never changes.
            holder.ivDel.setVisibility(mType == TYPE_CREATE ? View.VISIBLE : View.GONE);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        String url = XxtUtil.getAvatarUrl(mContext, item.getSN(), true);
        // 图片下载
        mContext.addBroadcastView(holder.divAvatar);
        // The default avatar is set first, so a recycled row does not show the previous person's
        // picture while the new one loads.
        int resId = XxtUtil.getDefaultAvatarResid(item.getSN());
        holder.divAvatar.setImageResource(resId);
        holder.divAvatar.setDefaultSrcResId(resId);
        holder.divAvatar.setImageType(ImageTask.ImageType.ROUND);
        holder.divAvatar.requestImage(url);

        holder.tvName.setText(item.getRealName());// 姓名
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setDelListener must have been called before a delete icon is tapped in create
                // mode; the adapter's list is not changed here.
                mDelListener.deleteUser(item);
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        public DynamicImageView divAvatar;
        public TextView tvName;
        public ImageView ivDel;
    }

    public interface DelListener {
        void deleteUser(PersonEntity item);
    }

}
