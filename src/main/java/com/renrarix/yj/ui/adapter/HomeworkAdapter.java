package com.renrarix.yj.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.entity.homework.HomeworkEntity;
import com.renrarix.yj.manager.XxtUtil;
import com.renrarix.yj.util.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Homework rows: those still being published first, then the loaded ones. Teachers may delete a
 * row; a student's tap on an unread row marks it read.
 */
public class HomeworkAdapter extends BaseAdapter {
    private BaseActivity mBaseActivity;
    private List<HomeworkEntity> mHomeworks = new ArrayList<HomeworkEntity>();
    private List<HomeworkEntity> mHomeworkPublish = new ArrayList<HomeworkEntity>();
    private OpertionListener mOpertionListener;

    public HomeworkAdapter(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
    }

    /**
     * Keeps the caller's list, so its later changes show on notifyDataSetChanged.
     */
    public void setHomeworks(List<HomeworkEntity> homeworks) {
        mHomeworks = homeworks;
        notifyDataSetChanged();
    }

    public void setHomeworkPublish(List<HomeworkEntity> homeworks) {
        mHomeworkPublish = homeworks;
        notifyDataSetChanged();
    }

    public void setOpertionListener(OpertionListener opertionListener) {
        mOpertionListener = opertionListener;
    }

    @Override
    public int getCount() {
        return mHomeworkPublish.size() + mHomeworks.size();
    }

    @Override
    public Object getItem(int position) {
        return position < mHomeworkPublish.size() ? mHomeworkPublish.get(position)
            : mHomeworks.get(position - mHomeworkPublish.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();

            convertView = mBaseActivity.getLayoutInflater().inflate(R.layout.item_homework, null);
            holder.tvCourse = (TextView) convertView.findViewById(R.id.tv_course);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            holder.btnDelete = convertView.findViewById(R.id.btn_delete);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final HomeworkEntity item = (HomeworkEntity) getItem(position);
        final boolean teacher = XxtUtil.isTeacherAccount(mBaseActivity);

        holder.tvCourse.setText(item.getCourseName());
        holder.tvContent.setText(item.getContent());
        holder.tvTime.setText(XxtUtil.getMessageTime(item.getPublishTime()));
        // Publishing rows say so; a student's unread rows are marked.
        if (item.isPublishing()) {
            holder.tvState.setText(R.string.hw_publishing);
        } else {
            holder.tvState.setText(!teacher && !item.isRead() ? mBaseActivity.getString(R.string.hw_unread) : "");
        }
        holder.btnDelete.setVisibility(teacher && !item.isPublishing() ? View.VISIBLE : View.GONE);
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOpertionListener != null) {
                    mOpertionListener.DelHomeWork(item);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!teacher && !item.isRead() && !item.isPublishing() && mOpertionListener != null) {
                    mOpertionListener.readHomeWork(item);
                }
            }
        });

        return convertView;
    }

    public interface OpertionListener {
        void DelHomeWork(HomeworkEntity homework);

        void readHomeWork(HomeworkEntity homework);
    }

    public static class ViewHolder {
        public TextView tvCourse;
        public TextView tvContent;
        public TextView tvTime;
        public TextView tvState;
        public View btnDelete;
    }
}
