package com.renrarix.yj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.entity.homework.CourseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The courses in the homework filter popup; a tap reports its position.
 */
public class HWCourseAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<CourseEntity> mCourses = new ArrayList<CourseEntity>();
    private OnPopReportTypeListener mOnPopReportTypeListener;

    public HWCourseAdapter(Context context) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setCourses(List<CourseEntity> courses) {
        mCourses = courses;
        notifyDataSetChanged();
    }

    public void setOnPopReportTypeListener(OnPopReportTypeListener onPopReportTypeListener) {
        mOnPopReportTypeListener = onPopReportTypeListener;
    }

    @Override
    public int getCount() {
        return mCourses.size();
    }

    @Override
    public Object getItem(int position) {
        return mCourses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_hw_course, null);
        }
        ((TextView) convertView).setText(mCourses.get(position).getAlias());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPopReportTypeListener != null) {
                    mOnPopReportTypeListener.OnPopReportType(position);
                }
            }
        });

        return convertView;
    }

    public interface OnPopReportTypeListener {
        void OnPopReportType(int position);
    }
}
