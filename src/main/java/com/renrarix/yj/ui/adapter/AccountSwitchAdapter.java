/*
 * Shows the saved accounts as a list with avatar, name and school code, marks the account that
 * matches the stored school code and user id, and lets the user switch to another account or, in
 * edit mode, delete one. setAccounts and setEdit replace state and redraw, and getView uses mEdit
 * and the stored current user to decide which icon each row shows and what a tap does. A switch
 * starts a school server info request that carries the chosen account's credentials. A delete goes
 * through a confirmation dialog and then removes the account from the database and the list.
 */
package com.renrarix.yj.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.database.HHAccountSet;
import com.renrarix.yj.data.entity.HHAccountEntity;
import com.renrarix.yj.data.entity.ServerInfoEntity;
import com.renrarix.yj.http.request.GetSchoolServerInfoRequest;
import com.renrarix.yj.http.response.GetSchoolServerInfoResponse;
import com.renrarix.yj.manager.ShareManager;
import com.renrarix.yj.manager.XxtUtil;
import com.renrarix.yj.util.network.downloads.image.ImageTask;
import com.renrarix.yj.util.network.http.HttpManager;
import com.renrarix.yj.util.ui.activity.BaseActivity;
import com.renrarix.yj.util.ui.widget.DynamicImageView;

import java.util.ArrayList;
import java.util.List;

public class AccountSwitchAdapter extends BaseAdapter {
    private BaseActivity mBaseActivity;
    private List<HHAccountEntity> mAccounts = new ArrayList<HHAccountEntity>();
    private LayoutInflater mLayoutInflater;
    /**
     * True while in edit mode: rows show a delete icon instead of the current-account mark, and a
     * tap asks to delete the account instead of switching to it.
     */
    private boolean mEdit;

    public AccountSwitchAdapter(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
        mLayoutInflater = (LayoutInflater) baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setAccounts(List<HHAccountEntity> account) {
        // Keeps the caller's list itself, not a copy, so deletions made in showDelDialog also
        // remove entries from that list.
        mAccounts = account;
        notifyDataSetChanged();
    }

    public void setEdit(boolean edit) {
        mEdit = edit;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAccounts.size();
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

            convertView = mLayoutInflater.inflate(R.layout.item_account, null);
            holder.divAvatar = (DynamicImageView) convertView.findViewById(R.id.div_avatar);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvCode = (TextView) convertView.findViewById(R.id.tv_code);
            holder.ivState = (ImageView) convertView.findViewById(R.id.iv_state);
            holder.ivDel = (ImageView) convertView.findViewById(R.id.iv_del);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final HHAccountEntity item = mAccounts.get(position);

        String url = XxtUtil.getAvatarUrl(mBaseActivity, item.getSn(), true);
        // 图片下载
        mBaseActivity.addBroadcastView(holder.divAvatar);
        // The default avatar is set before the download is requested, so a recycled row does not
        // keep showing the previous account's avatar while the new one loads.
        int resId = XxtUtil.getDefaultAvatarResid(item.getSn());
        holder.divAvatar.setImageResource(resId);
        holder.divAvatar.setDefaultSrcResId(resId);
        holder.divAvatar.setImageType(ImageTask.ImageType.CIRCLE);
        holder.divAvatar.requestImage(url);

        holder.tvName.setText(item.getAccountName());// 姓名
        holder.tvCode.setText(item.getSchoolCode());// 学校编号
        // 图标
        holder.ivState.setVisibility(item.getSchoolCode().equals(ShareManager.getUserSchoolCode(mBaseActivity))
            && item.getAccountName().equals(ShareManager.getUserId(mBaseActivity)) && !mEdit ? View.VISIBLE
            : View.GONE);
        // The current account is the one whose school code and name equal the stored school code
        // and user id. Outside edit mode only that row gets the state mark. In edit mode every
        // other row gets the delete icon, so the current account can never be offered for
        // deletion; with mEdit false no row shows a delete icon.
        holder.ivDel.setVisibility(item.getSchoolCode().equals(ShareManager.getUserSchoolCode(mBaseActivity))
            && item.getAccountName().equals(ShareManager.getUserId(mBaseActivity)) || !mEdit ? View.GONE
            : View.VISIBLE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the current account does nothing in either mode.
                if (item.getSchoolCode().equals(ShareManager.getUserSchoolCode(mBaseActivity))
                    && item.getAccountName().equals(ShareManager.getUserId(mBaseActivity))) {
                    return;
                }

                if (mEdit) {
                    showDelDialog(item);
                } else {
                    mBaseActivity.showLoadingView();
                    GetSchoolServerInfoRequest request = new GetSchoolServerInfoRequest(ServerInfoEntity.class,
                        item.getSchoolCode());
                    // The response is filled with the account's school code, name and password
                    // before the request starts, so these values are at hand when the reply is
                    // handled.
                    GetSchoolServerInfoResponse response = new GetSchoolServerInfoResponse();
                    response.setSchoolCode(item.getSchoolCode());
                    response.setUserName(item.getAccountName());
                    response.setPasscode(item.getAccountPassword());
                    HttpManager.startRequest(mBaseActivity, request, response);
                }
            }
        });

        return convertView;
    }

    private void showDelDialog(final HHAccountEntity item) {
        // Deletion happens only after the user confirms: the account is removed from the database
        // by school code and name, then the same instance is removed from the list and the list
        // redrawn.
        DialogInterface.OnClickListener confirm = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // 从SQLite数据库中删除
                HHAccountSet.deleteAccount(mBaseActivity, item.getSchoolCode(), item.getAccountName());
                // 从集合中删除
                mAccounts.remove(item);
                notifyDataSetChanged();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(mBaseActivity);
        builder.setTitle(R.string.prompt);
        builder.setMessage(R.string.account_switch_del);
        builder.setPositiveButton(R.string.confirm, confirm);
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    public static class ViewHolder {
        public DynamicImageView divAvatar;
        public TextView tvName;
        public TextView tvCode;
        public ImageView ivState;
        public ImageView ivDel;
    }
}
