/*
 * Lists classes or courses for a homework option screen in one of two modes set by
 * setClassAndCourses. In course mode a row tap returns the chosen entity to the calling activity
 * and closes it. In the other mode each row carries a check button, and tapping the row or the
 * button toggles the entity's checked flag. The flag lives in the entity and is read back on every
 * redraw.
 */
package com.renrarix.yj.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.entity.homework.ClassAndCourseEntity;
import com.renrarix.yj.ui.activity.application.homework.HWOptionActivity;
import com.renrarix.yj.util.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ClassAndCourseAdapter extends BaseAdapter {

    private BaseActivity mContext;

    private LayoutInflater mLayoutInflater;

    private List<ClassAndCourseEntity> mClassAndCourses = new ArrayList<ClassAndCourseEntity>();

    /**
     * Compared with HWOptionActivity.EXTRA_TYPE_COURSE to choose between picking one entry and
     * checking several.
     */
    private int mType;

    public ClassAndCourseAdapter(BaseActivity context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setClassAndCourses(List<ClassAndCourseEntity> classAndCourses, int type) {
        mClassAndCourses = classAndCourses;
        mType = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mClassAndCourses.size();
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

            convertView = mLayoutInflater.inflate(R.layout.item_class_course, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ibCheck = (ImageButton) convertView.findViewById(R.id.ib_check);
            convertView.setTag(holder);
        }

        final ClassAndCourseEntity item = mClassAndCourses.get(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvName.setText(item.getName());
        holder.ibCheck.setVisibility(mType == HWOptionActivity.EXTRA_TYPE_COURSE ? View.GONE : View.VISIBLE);
        // The drawable is set on every bind, so a recycled row shows this item's state and not
        // that of the item it showed before.
        holder.ibCheck.setBackgroundResource(item.isChecked() ? R.drawable.ic_checked : R.drawable.ic_unchecked);
        holder.ibCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the flag on the entity itself, so the caller's list holds the selection.
                item.setChecked(!item.isChecked());
                notifyDataSetChanged();
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == HWOptionActivity.EXTRA_TYPE_COURSE) {
                    Intent intent = new Intent();
                    // Putting the entity in an Intent extra requires it to be Serializable or
                    // Parcelable; the mode is sent back with it.
                    intent.putExtra("extra_entity", item);
                    intent.putExtra("extra_type", mType);
                    mContext.setResult(Activity.RESULT_OK, intent);
                    mContext.finish();
                } else {
                    item.setChecked(!item.isChecked());
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        public TextView tvName;

        public ImageButton ibCheck;
    }
}
