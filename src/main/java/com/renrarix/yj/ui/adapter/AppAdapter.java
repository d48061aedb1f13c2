/*
 * Lays out applications grouped under string keys. Each list row is one group, drawn as rows of up
 * to four icons with names, and the group keys are sorted on every getView call so row positions
 * follow key order. An icon comes from a built-in resource when XxtUtil finds one for the picture
 * id; otherwise it is downloaded from a host address plus that id. A tap is routed through
 * startActivityByType according to the app's type.
 */
package com.renrarix.yj.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.entity.AppEntity;
import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.manager.ShareManager;
import com.renrarix.yj.manager.XxtUtil;
import com.renrarix.yj.ui.activity.account.WebActivity;
import com.renrarix.yj.util.android.NormalUtil;
import com.renrarix.yj.util.ui.activity.BaseActivity;
import com.renrarix.yj.util.ui.widget.DynamicImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用内容适配器
 * 
 */
public class AppAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Maps each group key to its apps; getCount is the number of keys.
     */
    private Map<String, List<AppEntity>> mApps = new HashMap<String, List<AppEntity>>();
    private LayoutInflater mLayoutInflater;
    public AppAdapter(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setApps(Map<String, List<AppEntity>> apps) {
        // Does not call notifyDataSetChanged, so the caller has to call it for the new map to
        // appear.
        mApps = apps;
    }

    @Override
    public int getCount() {
        Object[] key = mApps.keySet().toArray();
        return key.length;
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
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();

            convertView = mLayoutInflater.inflate(R.layout.item_app_group, null);
            holder.llSubApps = (LinearLayout) convertView.findViewById(R.id.ll_sub_apps);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Cleared because a recycled row still holds the icon rows of the group it showed before.
        holder.llSubApps.removeAllViews();
        // 显示应用
        Object[] key = mApps.keySet().toArray();
        // HashMap iteration order is not defined, so the keys are sorted each time to tie
        // positions to key order; for example, keys "b" and "a" put "a" at position 0.
        Arrays.sort(key);
        List<AppEntity> items = mApps.get(key[position]);
        // The row count is size / 4 rounded up: 9 apps give 9 / 4 = 2, plus 1 for the remainder,
        // so 3 rows holding 4, 4 and 1 apps.
        for (int i = 0; i < (items.size() / 4 + (items.size() % 4 > 0 ? 1 : 0)); i++) {
            List<AppEntity> apps = new ArrayList<AppEntity>();
            for (int j = i * 4; j < items.size() && j < (i + 1) * 4; j++) {
                apps.add(items.get(j));
            }
            addSubView(apps, i, holder.llSubApps);
        }

        return convertView;
    }

    /**
     * @param items
     *            当前行显示的数据
     * @param i
     *            当前行
     * @param llSubApps
     */
    private void addSubView(final List<AppEntity> items, int i, LinearLayout llSubApps) {
        // Each call inflates one four-slot row and appends it to llSubApps. items holds at most
        // four apps, and slots past items.size() keep whatever the layout gives them.
        View v = mLayoutInflater.inflate(R.layout.item_app, null);

        final TextView tvApp1 = (TextView) v.findViewById(R.id.tv_app1);
        final TextView tvApp2 = (TextView) v.findViewById(R.id.tv_app2);
        final TextView tvApp3 = (TextView) v.findViewById(R.id.tv_app3);
        final TextView tvApp4 = (TextView) v.findViewById(R.id.tv_app4);
        final List<TextView> mTextViews = new ArrayList<TextView>();
        mTextViews.add(tvApp1);
        mTextViews.add(tvApp2);
        mTextViews.add(tvApp3);
        mTextViews.add(tvApp4);

        final DynamicImageView divApp1 = (DynamicImageView) v.findViewById(R.id.div_app1);
        final DynamicImageView divApp2 = (DynamicImageView) v.findViewById(R.id.div_app2);
        final DynamicImageView divApp3 = (DynamicImageView) v.findViewById(R.id.div_app3);
        final DynamicImageView divApp4 = (DynamicImageView) v.findViewById(R.id.div_app4);
        final List<DynamicImageView> mDivs = new ArrayList<DynamicImageView>();
        mDivs.add(divApp1);
        mDivs.add(divApp2);
        mDivs.add(divApp3);
        mDivs.add(divApp4);

        RelativeLayout rlApp1 = (RelativeLayout) v.findViewById(R.id.rl_app1);
        RelativeLayout rlApp2 = (RelativeLayout) v.findViewById(R.id.rl_app2);
        RelativeLayout rlApp3 = (RelativeLayout) v.findViewById(R.id.rl_app3);
        RelativeLayout rlApp4 = (RelativeLayout) v.findViewById(R.id.rl_app4);
        final List<RelativeLayout> mRlApps = new ArrayList<RelativeLayout>();
        mRlApps.add(rlApp1);
        mRlApps.add(rlApp2);
        mRlApps.add(rlApp3);
        mRlApps.add(rlApp4);

        // index stays below items.size(), which is at most four, so every lookup into the three
        // slot lists stays in range.
        for (int index = 0; index < items.size(); index++) {
            mTextViews.get(index).setText(items.get(index).getName());
            int iconID;
            // Picture ids longer than four characters are passed with "0" as the second argument,
            // and shorter ones with an empty string.
            if (items.get(index).getPictureID().length() > 4) {
                iconID = XxtUtil.getApplicationIcon(items.get(index).getPictureID(), "0");
            } else {
                iconID = XxtUtil.getApplicationIcon(items.get(index).getPictureID(), "");
            }
            // A result of 0 means no built-in icon matched, so the default drawable is shown while
            // the icon is downloaded.
            if (iconID == 0) {
                // 下载图标 没有图标用默认
                String url = ShareManager.getHttpHostAddress(mContext, 13) + items.get(index).getPictureID();
                mDivs.get(index).setImageResource(R.drawable.ic_xk);
                mDivs.get(index).setDefaultSrcResId(R.drawable.ic_xk);
                // The thumbnail size is set to the screen size. The cast on the next line needs
                // mContext to be a BaseActivity whenever an icon has to be downloaded.
                mDivs.get(index).setThumbnailWidth(NormalUtil.getScreenWidth(mContext));
                mDivs.get(index).setThumbnailHeight(NormalUtil.getScreenHeight(mContext));
                ((BaseActivity)mContext).addBroadcastView(mDivs.get(index));
                mDivs.get(index).requestImage(url);
            } else {
                // 有图标用图标
                mDivs.get(index).setBackgroundResource(iconID);
            }

            // A final copy of the loop index lets each listener open the app in its own slot.
            final int pos = index;
            mRlApps.get(pos).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivityByType(items.get(pos).getType(), items.get(pos).getValue(), items.get(pos).getName());
                }
            });
        }
        llSubApps.addView(v);
    }

    /**
     * 启动Activity通过类型
     * 
     * @param type
     * @param value
     * @param name
     */
    public void startActivityByType(int type, String value, String name) {
        // Type 1 opens a built-in screen by the number in value, so parseInt throws if value is
        // not an integer. Type 3 appends "&token=" and the token, so value should already carry a
        // query, e.g. "...?id=5" becomes "...?id=5&token=...". Type 4 opens value as is. Other
        // types do nothing.
        Intent intent;
        switch (type) {
        case 1:
            XxtUtil.startActivity(mContext, Integer.parseInt(value));
            break;
        case 3:
            intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("extra_title", name);
            intent.putExtra("extra_url", value + "&token=" + GlobalManager.getToken(mContext));
            mContext.startActivity(intent);
            break;
        case 4:
            intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("extra_title", name);
            intent.putExtra("extra_url", value);
            mContext.startActivity(intent);
            break;

        default:
            break;
        }
    }

    public static class ViewHolder {
        public LinearLayout llSubApps;
    }
}
