/*
 * Binds a conversation's MessageEntity list to a ListView with thirteen row types, one per message
 * kind and direction. getView asks getItemViewType for the row type and hands off to one builder
 * per type. Most builders get a ViewHolder through initConvertView, then call setTime, setAvatar
 * and setMessageStatus before wiring their own content and click handlers. Long presses open a
 * shared action dialog whose choices go back to the owner through OnMessageOpertionListener. Audio
 * playing state lives in flags on the entities, so starting one row, or calling mediaPlayComplete,
 * clears the other rows' flags and redraws the list.
 */
package com.renrarix.yj.ui.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.database.message.MessageSet;
import com.renrarix.yj.data.entity.MessageEntity;
import com.renrarix.yj.data.entity.chat.ChatEntity;
import com.renrarix.yj.data.entity.sp.SpMsgEntity;
import com.renrarix.yj.http.request.chat.StartVideoCallRequest;
import com.renrarix.yj.http.request.chat.StartVoiceCallRequest;
import com.renrarix.yj.http.response.chat.StartVideoCallResponse;
import com.renrarix.yj.http.response.chat.StartVoiceCallResponse;
import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.manager.XxtUtil;
import com.renrarix.yj.ui.activity.account.WebActivity;
import com.renrarix.yj.ui.activity.addressbook.StudentInfoActivity;
import com.renrarix.yj.util.android.NormalUtil;
import com.renrarix.yj.util.io.FileUtil;
import com.renrarix.yj.util.manager.MediaPlayerMachine;
import com.renrarix.yj.util.network.downloads.FileDownloadManager;
import com.renrarix.yj.util.network.downloads.FileTask;
import com.renrarix.yj.util.network.downloads.FileTask.FileType;
import com.renrarix.yj.util.network.downloads.image.ImageTask.ImageType;
import com.renrarix.yj.util.network.http.HttpManager;
import com.renrarix.yj.util.normal.StringUtil;
import com.renrarix.yj.util.ui.activity.BaseActivity;
import com.renrarix.yj.util.ui.activity.VideoViewActivity;
import com.renrarix.yj.util.ui.activity.ViewImageActivity;
import com.renrarix.yj.util.ui.widget.AudioPlayButton;
import com.renrarix.yj.util.ui.widget.DynamicImageView;
import com.renrarix.yj.util.umeng.UmShareManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PersonalMessageAdapter extends BaseAdapter
{
	/**
	 * Operation codes passed to OnMessageOpertionListener when an entry in the long-press dialog
	 * is chosen; the adapter only reports them, and the listener performs the change.
	 */
	public static final int TYPE_OPERTION_DELETE_ITEM = 1;
	public static final int TYPE_OPERTION_DELETE_ALL = 2;
	public static final int TYPE_OPERTION_RESEND = 3;
	public static final int TYPE_OPERTION_UMENG_SHARE = 4;

	/**
	 * Row type ids. They must stay in the range 0 to VIEW_COUNT - 1, because the list recycles
	 * views per type and expects getItemViewType to return values below getViewTypeCount.
	 */
	private static final int VIEW_TEXT_SEND = 0;
	private static final int VIEW_TEXT_RECEIVE = 1;
	private static final int VIEW_IMAGE_SEND = 2;
	private static final int VIEW_IMAGE_RECEIVE = 3;
	private static final int VIEW_AUDIO_SEND = 4;
	private static final int VIEW_AUDIO_RECEIVE = 5;
	private static final int VIEW_SP_RECEIVE = 6;
	private static final int VIEW_VIDEO_SEND = 7;
	private static final int VIEW_VIDEO_RECEIVE = 8;
	private static final int VIEW_VIDEO_CHAT_SEND = 9;
	private static final int VIEW_VIDEO_CHAT_RECEIVE = 10;
	private static final int VIEW_VOICE_CHAT_SEND = 11;
	private static final int VIEW_VOICE_CHAT_RECEIVE = 12;

	private static final int VIEW_COUNT = 13;

	private BaseActivity mBaseActivity;
	private LayoutInflater mLayoutInflater;

	/**
	 * Holds the caller's list itself, not a copy, so flag changes made here (display time, audio
	 * playing, unread) land on the caller's entities.
	 */
	private List<MessageEntity> mMessages;

	private OnMessageOpertionListener mOnMessageOpertionListener;

	private UmShareManager umShareManager;

	/**
	 * Bitmap of the last image row that was long-pressed; it is passed to umShareManager before
	 * the action dialog opens.
	 */
	private Bitmap shareBitmap = null;

	public PersonalMessageAdapter(BaseActivity activity)
	{
		mMessages = new ArrayList<MessageEntity>();
		mBaseActivity = activity;
		mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setUmShareManager(UmShareManager umShareManager)
	{
		this.umShareManager = umShareManager;
	}

	public void setOnMessageOpertionListener(OnMessageOpertionListener lis)
	{
		mOnMessageOpertionListener = lis;
	}

	/**
	 * Removes by equals() from the current list, which is the caller's list once setMessages has
	 * run, and redraws.
	 */
	public void removeMessage(MessageEntity message)
	{
		mMessages.remove(message);
		notifyDataSetChanged();
	}

	public void setMessages(List<MessageEntity> messages)
	{
		mMessages = messages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return mMessages.size();
	}

	/**
	 * Returns null, so items are not reachable through the adapter; code that needs an entity must
	 * use the list given to setMessages.
	 */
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
	public int getItemViewType(int position)
	{
		int type = 0;
		// Send-side kinds not listed below, such as 3 or 6, leave type at 0, which is
		// VIEW_TEXT_SEND. Receive-side unknown kinds fall to VIEW_TEXT_RECEIVE through the default
		// branch.
		MessageEntity m = mMessages.get(position);

		// message types: 1 text, 2 image, 3 text link, 4 audio, 5 video, 6 sp, 9 voice chat, 10 video chat
		if (m.isSend())
		{
			switch (m.getMsgType())
			{
			case 1:
				type = VIEW_TEXT_SEND;
				break;
			case 2:
				type = VIEW_IMAGE_SEND;
				break;
			case 4:
				type = VIEW_AUDIO_SEND;
				break;
			case 5:
				type = VIEW_VIDEO_SEND;
				break;
			case 10:
				type = VIEW_VIDEO_CHAT_SEND;
				break;
			case 9:
				type = VIEW_VOICE_CHAT_SEND;
				break;
			}
		}
		else
		{
			switch (m.getMsgType())
			{
			case 1:
				type = VIEW_TEXT_RECEIVE;
				break;
			// Kind 3 shares the plain received-text row.
			case 3:
				type = VIEW_TEXT_RECEIVE;
				break;
			case 2:
				type = VIEW_IMAGE_RECEIVE;
				break;
			case 4:
				type = VIEW_AUDIO_RECEIVE;
				break;
			case 5:
				type = VIEW_VIDEO_RECEIVE;
				break;
			case 10:
				type = VIEW_VIDEO_CHAT_RECEIVE;
				break;
			case 9:
				type = VIEW_VOICE_CHAT_RECEIVE;
				break;
			case 6:
				type = VIEW_SP_RECEIVE;
				break;
			default:
				type = VIEW_TEXT_RECEIVE;
				break;
			}
		}
		return type;
	}

	@Override
	public int getViewTypeCount()
	{
		return VIEW_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Each of the thirteen types has a case here; the video-chat and voice-chat pairs share
		// one builder per direction, which checks the type again itself.
		int type = getItemViewType(position);

		switch (type)
		{
		case VIEW_TEXT_SEND:
			convertView = getTextSendView(position, convertView, parent);
			break;

		case VIEW_TEXT_RECEIVE:
			convertView = getTextReceiveView(position, convertView, parent);
			break;

		case VIEW_IMAGE_SEND:
			convertView = getImageSendView(position, convertView, parent);
			break;

		case VIEW_IMAGE_RECEIVE:
			convertView = getImageReceiveView(position, convertView, parent);
			break;

		case VIEW_AUDIO_SEND:
			convertView = getAudioSendView(position, convertView, parent);
			break;

		case VIEW_AUDIO_RECEIVE:
			convertView = getAudioReceiveView(position, convertView, parent);
			break;

		case VIEW_SP_RECEIVE:
			convertView = getSpReceiveView(position, convertView, parent);
			break;

		case VIEW_VIDEO_SEND:
			convertView = getVideoSendView(position, convertView, parent);
			break;

		case VIEW_VIDEO_RECEIVE:
			convertView = getVideoReceiveView(position, convertView, parent);
			break;

		case VIEW_VIDEO_CHAT_SEND:
		case VIEW_VOICE_CHAT_SEND:
			convertView = getChatSendView(position, convertView, parent);
			break;

		case VIEW_VIDEO_CHAT_RECEIVE:
		case VIEW_VOICE_CHAT_RECEIVE:
			convertView = getChatReceiveView(position, convertView, parent);
			break;
		}

		return convertView;
	}

	/**
	 * Decides whether the time header shows by adding up the batch-number gaps since the last
	 * shown header, stored in each entity's pertime. The header shows once the total reaches
	 * 5*60*1000 = 300000, and the total then restarts at 0. Example: previous pertime 120000 and a
	 * gap of 90000 give 210000, so the header is hidden. A further gap of 100000 gives 310000, so
	 * the header shows and the total is reset. The result depends on the previous row having been
	 * bound first, since its stored pertime is read.
	 */
	private void setTime(ViewHolder holder, MessageEntity message, int position)
	{
		boolean visibled = true;
		String time = XxtUtil.getMessageTime(message.getBatchNumber());

		if (position > 0)
		{
			MessageEntity previous = mMessages.get(position - 1);
			long other = message.getBatchNumber() - previous.getBatchNumber();
			// A negative gap, where batch numbers go backwards, counts as zero, so out-of-order
			// rows never lower the running total.
			other = other > 0 ? other : 0;

			message.setPertime(previous.getPertime() + other);

			if (message.getPertime() < 5 * 60 * 1000)
			{
				visibled = false;
			}
			else
			{
				message.setPertime(0);
			}

			// A message already flagged to show its time always shows it and restarts the count,
			// even inside the 300000 window.
			if (message.isDisplayTime())
			{
				visibled = true;
				message.setPertime(0);
			}
		}
		else
		{
			// The first row always shows its time and is flagged so that later passes keep it
			// visible.
			message.setDisplayTime(true);
		}

		holder.tvTime.setVisibility(visibled ? View.VISIBLE : View.GONE);
		// The text is set even when hidden, so the formatted time is ready when a rebind makes the
		// header visible.
		holder.tvTime.setText(time);
	}

	/**
	 * Loads a circular avatar for sn, starting from a default background picked by XxtUtil. When
	 * that default is the SP logo, the SP logo URL (built from sn plus "_0") is requested instead
	 * of the personal avatar URL. Registering with addBroadcastView ties the image view to the
	 * activity's broadcast list; clearDynamicImageView undoes this for the SP sub-rows.
	 */
	private void setAvatar(ViewHolder holder, final String sn, MessageEntity message)
	{
		int resid = XxtUtil.getDefaultAvatarResid(sn);
		holder.divPhoto.setBackgroundResource(resid);
		if (resid == R.drawable.ic_sp_logo)
		{
			String url = XxtUtil.getSpLogoUrl(mBaseActivity, sn + "_0", true);
			mBaseActivity.addBroadcastView(holder.divPhoto);
			holder.divPhoto.setImageType(ImageType.CIRCLE);
			holder.divPhoto.requestImage(url);
		}
		else
		{
			String url = XxtUtil.getAvatarUrl(mBaseActivity, sn, true);
			mBaseActivity.addBroadcastView(holder.divPhoto);
			holder.divPhoto.setImageType(ImageType.CIRCLE);
			holder.divPhoto.requestImage(url);
		}

		if (!message.isSend())
		{
			// Only received messages, viewed by a teacher account, from a non-SP sender other than
			// the one excluded number, get a tap handler that opens StudentInfoActivity with the
			// sender's sn and the send-sms flag set.
			if (XxtUtil.isTeacherAccount(mBaseActivity) && !XxtUtil.isSPAccount(mBaseActivity, sn) && !sn.equals("999990003"))
				holder.divPhoto.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(mBaseActivity, StudentInfoActivity.class);
						intent.putExtra("extra_sn", sn);
						intent.putExtra("extra_type_send_sms", true);
						mBaseActivity.startActivity(intent);
					}
				});
		}
	}

	private void setMessageStatus(ViewHolder holder, MessageEntity message)
	{

		// The code treats status 3 as failed, which shows the status icon, and status 1 as
		// loading, which shows the progress bar; any other status hides both.
		boolean failed = message.getMsgStatus() == 3;

		holder.ivStatus.setVisibility(failed ? View.VISIBLE : View.GONE);

		boolean loading = message.getMsgStatus() == 1;

		holder.pb.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows an action dialog titled with the message's recipient name. The entries are always
	 * delete and clear, then share if text or image, copy if text, and resend if status is 3. The
	 * click handler maps indexes back to these entries; resend sits in whatever slot comes last,
	 * and the final else catches it. Example: a failed image lists delete, clear, share, resend,
	 * so which == 3 with text false falls to the else and sends TYPE_OPERTION_RESEND.
	 */
	private void showOpertionDialog(final boolean text, final boolean image, final MessageEntity msg)
	{
		DialogInterface.OnClickListener lis = new DialogInterface.OnClickListener()
		{
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Each listener call is skipped when no listener is set, so delete, clear, share
				// and resend do nothing until setOnMessageOpertionListener has run.
				if (which == 0)
				{
					if (mOnMessageOpertionListener != null)
						mOnMessageOpertionListener.onMessageOpertion(TYPE_OPERTION_DELETE_ITEM, msg);
				}
				else if (which == 1)
				{
					if (mOnMessageOpertionListener != null)
						mOnMessageOpertionListener.onMessageOpertion(TYPE_OPERTION_DELETE_ALL, msg);
				}
				else if (which == 3 && text)
				{
					// Uses the older android.text.ClipboardManager, which is why the deprecation
					// warning is suppressed.
					ClipboardManager cmb = (ClipboardManager) mBaseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(msg.getSmsContent());
				}
				else if (which == 2 && (text || image))
				{
					if (mOnMessageOpertionListener != null)
					{
						mOnMessageOpertionListener.onMessageOpertion(TYPE_OPERTION_UMENG_SHARE, msg);
					}
				}
				else
				{
					if (mOnMessageOpertionListener != null)
						mOnMessageOpertionListener.onMessageOpertion(TYPE_OPERTION_RESEND, msg);
				}
			}
		};

		List<String> opertions = new ArrayList<String>();
		opertions.add(mBaseActivity.getString(R.string.delete));
		opertions.add(mBaseActivity.getString(R.string.clear));
		if (image || text)
		{
			opertions.add(mBaseActivity.getString(R.string.umeng_share));
		}
		if (text)
		{
			opertions.add(mBaseActivity.getString(R.string.copy));
		}
		if (msg.getMsgStatus() == 3)
		{
			opertions.add(mBaseActivity.getString(R.string.resend));
		}

		// Copies the list into the array form that AlertDialog.Builder.setItems takes; the order
		// fixes the index mapping used in the click handler above.
		String[] strs = new String[opertions.size()];
		for (int i = 0; i < opertions.size(); i++)
		{
			strs[i] = opertions.get(i);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(mBaseActivity);
		builder.setTitle(msg.getRecObjectName());
		builder.setItems(strs, lis);
		builder.create().show();
	}

	/**
	 * Reuses view when it carries a ViewHolder whose field for the given type key is non-null;
	 * otherwise it inflates layout and fills a new holder. The type argument chooses which holder
	 * field to test, not the row's real type, so callers pass whichever key matches a view their
	 * layout has. Keys without a check here, such as VIEW_TEXT_SEND, always inflate. Views a
	 * layout lacks are left null in the holder by findViewById.
	 */
	private View initConvertView(View view, int layout, int type)
	{
		if (view == null || view.getTag() == null)
		{
		}
		else
		{
			ViewHolder holder = (ViewHolder) view.getTag();

			// The list only hands back a recycled view of the same row type, so this field test is
			// an extra check that the tag holds a usable holder.
			if ((type == VIEW_TEXT_RECEIVE || type == VIEW_VIDEO_CHAT_RECEIVE || type == VIEW_VIDEO_CHAT_SEND) && holder.tvContent != null)
				return view;
			if (type == VIEW_IMAGE_SEND && holder.divImage != null)
				return view;
			if (type == VIEW_AUDIO_SEND && holder.apbAudioPlay != null)
				return view;
			if (type == VIEW_AUDIO_RECEIVE && holder.divImage != null)
				return view;
		}

		ViewHolder holder = new ViewHolder();
		// Inflates with no parent; the row is attached later by the ListView.
		view = mLayoutInflater.inflate(layout, null);
		holder.tvTime = (TextView) view.findViewById(R.id.tv_msg_time);
		holder.pb = (ProgressBar) view.findViewById(R.id.pb);
		holder.ivStatus = (ImageView) view.findViewById(R.id.iv_status);
		holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
		holder.divPhoto = (DynamicImageView) view.findViewById(R.id.div_photo);
		holder.divImage = (DynamicImageView) view.findViewById(R.id.div_image);
		holder.tvAudioTime = (TextView) view.findViewById(R.id.tv_audio_time);
		holder.rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
		holder.apbAudioPlay = (AudioPlayButton) view.findViewById(R.id.apb_audio_play);
		holder.ivAudioUnread = (ImageView) view.findViewById(R.id.iv_audio_unread);
		holder.ivVideoPlay = (ImageView) view.findViewById(R.id.iv_video_play);

		view.setTag(holder);
		return view;
	}

	private View getTextSendView(final int position, View convertView, ViewGroup parent)
	{
		// Uses the received-text key because both text layouts are checked by tvContent alone.
		View view = initConvertView(convertView, R.layout.item_msg_text_send, VIEW_TEXT_RECEIVE);
		final MessageEntity item = mMessages.get(position);

		ViewHolder holder = (ViewHolder) view.getTag();

		setTime(holder, item, position);
		// Sent rows show the current account's avatar, found by GlobalManager.getSN, rather than
		// the peer's.
		setAvatar(holder, GlobalManager.getSN(mBaseActivity), item);
		setMessageStatus(holder, item);

		holder.tvContent.setText(item.getSmsContent());
		holder.tvContent.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				showOpertionDialog(true, false, item);
				// Returning false lets the long press go on to other handlers after the dialog
				// opens, unlike the media rows, which return true.
				return false;
			}
		});

		return view;
	}

	private View getTextReceiveView(final int position, View convertView, ViewGroup parent)
	{
		View view = initConvertView(convertView, R.layout.item_msg_text_receive, VIEW_TEXT_RECEIVE);
		final MessageEntity item = mMessages.get(position);

		ViewHolder holder = (ViewHolder) view.getTag();

		setTime(holder, item, position);
		setAvatar(holder, item.getRecObject(), item);
		setMessageStatus(holder, item);

		holder.tvContent.setText(item.getSmsContent());
		holder.tvContent.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				showOpertionDialog(true, false, item);
				return false;
			}
		});

		return view;
	}

	private View getImageSendView(final int position, View convertView, ViewGroup parent)
	{
		View view = initConvertView(convertView, R.layout.item_msg_image_send, VIEW_IMAGE_SEND);
		final MessageEntity item = mMessages.get(position);
		final ViewHolder holder = (ViewHolder) view.getTag();

		setTime(holder, item, position);
		setAvatar(holder, GlobalManager.getSN(mBaseActivity), item);
		setMessageStatus(holder, item);

		mBaseActivity.addBroadcastView(holder.divImage);

		// A sent image is drawn from its local file when that file exists, or when there is no
		// server content yet; only otherwise is the server URL built from the content.
		if (StringUtil.isEmpty(item.getSmsContent()) || !FileUtil.isEmptyFile(item.getFilePath()))
		{
			holder.divImage.requestImage(item.getFilePath(), "");
		}
		else
		{
			String url = XxtUtil.getMsgImageUrl(mBaseActivity, item.getSmsContent(), true);
			holder.divImage.requestImage(url);
		}

		holder.divImage.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Builds a comma-joined list of every image message in list order, each entry
				// followed by a comma, and records the tapped image's index among images only.
				// Example: rows text, imgA with a local file, imgB without one; tapping imgB gives
				// "pathA,urlB," and pos 1. pos ends at the last image whose content equals the
				// tapped one.
				String urls = "";
				int pos = 0;
				int i = 0;
				for (MessageEntity m : mMessages)
				{
					if (m.getMsgType() == 2)
					{
						if (m.getSmsContent().equals(item.getSmsContent()))
						{
							pos = i;
						}

						if (!FileUtil.isEmptyFile(m.getFilePath()))
						{
							urls += m.getFilePath() + ",";
						}
						else
						{
							// The gallery URLs are built with false as the last argument, while
							// the row thumbnail used true.
							String url = XxtUtil.getMsgImageUrl(mBaseActivity, m.getSmsContent(), false);
							urls += url + ",";
						}

						i++;
					}
				}

				Intent intent = new Intent(mBaseActivity, ViewImageActivity.class);
				intent.putExtra("extra_urls", urls);
				intent.putExtra("extra_pos", pos);
				intent.putExtra("extra_default_resid", R.drawable.ic_default_big_img);
				mBaseActivity.startActivity(intent);
			}
		});

		holder.divImage.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				// The bitmap is handed over only if it is loaded. umShareManager must have been
				// set through setUmShareManager before a long press, since it is called without a
				// null check.
				shareBitmap = holder.divImage.getSrcBitmap();
				if (shareBitmap != null)
				{
					umShareManager.setBitmap(shareBitmap);
				}
				showOpertionDialog(false, true, item);
				return true;
			}
		});

		return view;
	}

	private View getImageReceiveView(final int position, View convertView, ViewGroup parent)
	{
		// Uses the sent-image key, whose check on divImage fits the received layout too.
		View view = initConvertView(convertView, R.layout.item_msg_image_receive, VIEW_IMAGE_SEND);
		final MessageEntity item = mMessages.get(position);
		final ViewHolder holder = (ViewHolder) view.getTag();

		setTime(holder, item, position);
		setAvatar(holder, item.getRecObject(), item);
		setMessageStatus(holder, item);

		mBaseActivity.addBroadcastView(holder.divImage);

		String url = XxtUtil.getMsgImageUrl(mBaseActivity, item.getSmsContent(), true);
		// SP senders' images come through getImageUrl with the fixed argument 23 rather than the
		// message image URL.
		if (XxtUtil.isSPAccount(mBaseActivity, item.getRecObject()))
		{
			url = XxtUtil.getImageUrl(mBaseActivity, item.getSmsContent(), 23, true);
		}

		holder.divImage.requestImage(url);
		holder.divImage.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String urls = "";
				int pos = 0;
				int i = 0;
				for (MessageEntity m : mMessages)
				{
					if (m.getMsgType() == 2)
					{
						if (m.getSmsContent().equals(item.getSmsContent()))
						{
							pos = i;
						}

						if (!FileUtil.isEmptyFile(m.getFilePath()))
						{
							urls += m.getFilePath() + ",";
						}
						else
						{
							String url = XxtUtil.getMsgImageUrl(mBaseActivity, m.getSmsContent(), false);
							// The SP test uses the tapped row's sender for every image in the
							// list, not each image's own sender.
							if (XxtUtil.isSPAccount(mBaseActivity, item.getRecObject()))
							{
								url = XxtUtil.getImageUrl(mBaseActivity, m.getSmsContent(), 23, false);
							}
							urls += url + ",";
						}

						i++;
					}
				}

				Intent intent = new Intent(mBaseActivity, ViewImageActivity.class);
				intent.putExtra("extra_urls", urls);
				intent.putExtra("extra_pos", pos);
				intent.putExtra("extra_default_resid", R.drawable.ic_default_big_img);
				mBaseActivity.startActivity(intent);
			}
		});

		holder.divImage.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				shareBitmap = holder.divImage.getSrcBitmap();
				if (shareBitmap != null)
				{
					umShareManager.setBitmap(shareBitmap);
				}
				showOpertionDialog(false, true, item);
				return true;
			}
		});

		return view;
	}

	private View getAudioSendView(final int position, View convertView, ViewGroup parent)
	{
		View view = initConvertView(convertView, R.layout.item_msg_audio_send, VIEW_AUDIO_SEND);
		final MessageEntity item = mMessages.get(position);

		ViewHolder holder = (ViewHolder) view.getTag();

		setTime(holder, item, position);
		setAvatar(holder, GlobalManager.getSN(mBaseActivity), item);
		setMessageStatus(holder, item);

		// Duration comes from the entity, or, when it is not positive, from the first comma field
		// of the content, which holds "duration,tagId". A first field that is not an integer makes
		// parseInt throw.
		int during = item.getDuring();
		if (during <= 0 && !StringUtil.isEmpty(item.getSmsContent()))
		{
			during = Integer.parseInt(item.getSmsContent().split("\\,")[0]);
		}
		holder.tvAudioTime.setText(XxtUtil.getRecordDuringString(during));

		// Bubble width is 100 plus 5 per unit of duration, capped at 200, in dp, then converted to
		// pixels with rounding. Example: duration 12 gives 160 dp, which is 320 px at density 2.0;
		// duration 25 gives 225, capped to 200.
		float scale = mBaseActivity.getResources().getDisplayMetrics().density;
		int width = getAudioLayoutWidth(during);
		holder.rlContent.getLayoutParams().width = (int) (width * scale + 0.5f);

		if (!StringUtil.isEmpty(item.getSmsContent()))
		{
			// The second comma field is the tag id used to build the audio URL. The cached file
			// path is derived from that URL, and a download starts as soon as the row is bound if
			// nothing is cached.
			String tagId = item.getSmsContent().split("\\,")[1];
			String url = XxtUtil.getMsgAudioUrl(mBaseActivity, tagId);
			FileTask task = new FileTask(url);
			task.setFileType(FileType.AUDIO);
			String path = task.getFullPath(mBaseActivity);

			if (FileUtil.isEmptyFile(path))
			{
				FileDownloadManager.requestDownloadFile(mBaseActivity, task);
			}
		}

		holder.apbAudioPlay.setDefaultPlayResId(R.drawable.ic_audio_play3_s);
		holder.apbAudioPlay.setPlayResId1(R.drawable.ic_audio_play1_s);
		holder.apbAudioPlay.setPlayResId2(R.drawable.ic_audio_play2_s);
		holder.apbAudioPlay.setPlayResId3(R.drawable.ic_audio_play3_s);

		// The button animation follows the entity flag, so every redraw after a play or stop
		// brings each visible row's animation in line.
		if (item.isAudioPlaying())
		{
			holder.apbAudioPlay.startAudio();
		}
		else
		{
			holder.apbAudioPlay.stopAudio();
		}

		holder.rlContent.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tapping a playing row stops it. Otherwise it plays the local recording, or the
				// downloaded copy when there is none. If neither exists it returns early, leaving
				// every flag unchanged and skipping the redraw.
				if (item.isAudioPlaying())
				{
					MediaPlayerMachine.stopMedia();
					item.setAudioPlaying(false);
				}
				else
				{
					if (!FileUtil.isEmptyFile(item.getFilePath()))
					{
						MediaPlayerMachine.playMedia(mBaseActivity, item.getFilePath());
					}
					else
					{
						if (StringUtil.isEmpty(item.getSmsContent()))
							return;

						String tagId = item.getSmsContent().split("\\,")[1];
						FileTask task = new FileTask(XxtUtil.getMsgAudioUrl(mBaseActivity, tagId));
						task.setFileType(FileType.AUDIO);
						String path = task.getFullPath(mBaseActivity);
						if (FileUtil.isEmptyFile(path))
							return;

						MediaPlayerMachine.playMedia(mBaseActivity, path);
					}

					// Only one message may be marked playing: all others are cleared before this
					// one is set.
					for (MessageEntity m : mMessages)
					{
						if (!m.equals(item))
							m.setAudioPlaying(false);
					}

					item.setAudioPlaying(true);
				}

				notifyDataSetChanged();
			}
		});

		holder.rlContent.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				showOpertionDialog(false, false, item);
				return true;
			}
		});

		return view;
	}

	private View getAudioReceiveView(final int position, View convertView, ViewGroup parent)
	{
		// Uses the sent-audio key; the check on apbAudioPlay fits both audio layouts.
		View view = initConvertView(convertView, R.layout.item_msg_audio_receive, VIEW_AUDIO_SEND);
		final MessageEntity item = mMessages.get(position);

		ViewHolder holder = (ViewHolder) view.getTag();

		setTime(holder, item, position);
		setAvatar(holder, item.getRecObject(), item);
		setMessageStatus(holder, item);

		holder.ivAudioUnread.setVisibility(item.isAudioUnread() ? View.VISIBLE : View.GONE);

		// Unlike the sent row, a positive stored duration is used as is, and the content is parsed
		// only when it is not positive.
		int during = 0;
		if (item.getDuring() <= 0 && !StringUtil.isEmpty(item.getSmsContent()))
		{
			during = Integer.parseInt(item.getSmsContent().split("\\,")[0]);
		}
		else
			during = item.getDuring();
		holder.tvAudioTime.setText(XxtUtil.getRecordDuringString(during));

		float scale = mBaseActivity.getResources().getDisplayMetrics().density;
		int width = getAudioLayoutWidth(during);
		holder.rlContent.getLayoutParams().width = (int) (width * scale + 0.5f);

		// An empty content leaves the tag id empty, and the URL, cache check and download still
		// run with it.
		String tagId = "";
		if (!StringUtil.isEmpty(item.getSmsContent()))
		{
			tagId = item.getSmsContent().split("\\,")[1];
		}
		String url = XxtUtil.getMsgAudioUrl(mBaseActivity, tagId);
		FileTask task = new FileTask(url);
		task.setFileType(FileType.AUDIO);
		String path = task.getFullPath(mBaseActivity);

		if (FileUtil.isEmptyFile(path))
		{
			FileDownloadManager.requestDownloadFile(mBaseActivity, task);
		}

		// Rotating the play button 180 degrees mirrors it for the incoming side, which reuses the
		// sent row's frames.
		holder.apbAudioPlay.setRotateDegree(180);

		if (item.isAudioPlaying())
		{
			holder.apbAudioPlay.startAudio();
		}
		else
		{
			holder.apbAudioPlay.stopAudio();
		}

		holder.rlContent.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (item.isAudioPlaying())
				{
					MediaPlayerMachine.stopMedia();
					item.setAudioPlaying(false);
				}
				else
				{
					String tagId = "";
					if (!StringUtil.isEmpty(item.getSmsContent()))
					{
						tagId = item.getSmsContent().split("\\,")[1];
					}
					FileTask task = new FileTask(XxtUtil.getMsgAudioUrl(mBaseActivity, tagId));
					task.setFileType(FileType.AUDIO);
					String path = task.getFullPath(mBaseActivity);
					// A received clip plays only from the download cache; if the file is not there
					// yet, the tap does nothing.
					if (FileUtil.isEmptyFile(path))
						return;

					MediaPlayerMachine.playMedia(mBaseActivity, path);

					for (MessageEntity m : mMessages)
					{
						if (!m.equals(item))
							m.setAudioPlaying(false);
					}

					item.setAudioPlaying(true);
					// The first play clears the unread flag and writes the entity back through
					// MessageSet.updateMessage, so the unread dot stays gone after the list
					// reloads.
					item.setAudioUnread(false);
					MessageSet.updateMessage(mBaseActivity, item, 0);
				}

				notifyDataSetChanged();
			}
		});

		holder.rlContent.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				showOpertionDialog(false, false, item);
				return true;
			}
		});

		return view;
	}

	/**
	 * SP rows build and tag their own holder instead of using initConvertView. A recycled view is
	 * reused as is, which relies on the list returning only SP rows for this type.
	 */
	private View getSpReceiveView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			ViewHolder holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_msg_sp_receive, null);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_msg_time);
			holder.llMsg = (LinearLayout) convertView.findViewById(R.id.ll_msg);
			holder.divSpMsg = (DynamicImageView) convertView.findViewById(R.id.div_sp_msg);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvIntroduction = (TextView) convertView.findViewById(R.id.tv_introduction);
			holder.vSplit = convertView.findViewById(R.id.v_split);
			holder.rlReadAll = (RelativeLayout) convertView.findViewById(R.id.rl_read_all);
			holder.llMsgMul = (LinearLayout) convertView.findViewById(R.id.ll_msg_mul);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		final MessageEntity item = mMessages.get(position);

		setTime(holder, item, position);

		// A JSON parse failure is only printed; the row is still drawn from whatever the entity
		// holds after the failed parse.
		final SpMsgEntity spMsg = new SpMsgEntity();
		try
		{
			spMsg.parseEntity(item.getSpMsgContent());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		// With sub-entries, the row shows the lead title and image plus one line per sub-entry,
		// and hides the introduction, divider and read-all bar.
		boolean mul = spMsg.getSpMsgs().size() > 0;

		// The lead image is requested with size argument 200 and sub-entry images with 100; the
		// default background is set first so a recycled row does not show the previous image while
		// loading.
		String url = XxtUtil.getSpMsgUrl(mBaseActivity, spMsg.getTagId(), 200);
		mBaseActivity.addBroadcastView(holder.divSpMsg);
		holder.divSpMsg.setImageResource(R.drawable.bg_sp_msg_img1);
		holder.divSpMsg.setDefaultSrcResId(R.drawable.bg_sp_msg_img1);
		holder.divSpMsg.setThumbnailWidth(NormalUtil.getScreenWidth(mBaseActivity));
		holder.divSpMsg.setThumbnailHeight(NormalUtil.getScreenHeight(mBaseActivity));
		holder.divSpMsg.requestImage(url);
		holder.tvTitle.setText(spMsg.getTitle());
		holder.tvIntroduction.setVisibility(!mul ? View.VISIBLE : View.GONE);
		holder.tvIntroduction.setText(spMsg.getIntroduction());
		holder.vSplit.setVisibility(!mul ? View.VISIBLE : View.GONE);
		holder.rlReadAll.setVisibility(!mul ? View.VISIBLE : View.GONE);

		holder.llMsg.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mBaseActivity, WebActivity.class);
				intent.putExtra("extra_title", spMsg.getTitle());
				intent.putExtra("extra_url", spMsg.getToLink());
				mBaseActivity.startActivity(intent);
			}
		});

		holder.llMsg.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				showOpertionDialog(false, false, item);
				return true;
			}
		});

		holder.llMsgMul.setVisibility(mul ? View.VISIBLE : View.GONE);
		// Old sub-entry views are unregistered and removed before new ones are added, so a
		// recycled row never keeps entries or broadcast registrations from its previous message.
		clearDynamicImageView(holder.llMsgMul);

		for (int i = 0; i < spMsg.getSpMsgs().size(); i++)
		{
			final SpMsgEntity itemMul = spMsg.getSpMsgs().get(i);

			// Each sub-entry opens its own link with its own title in WebActivity, separate from
			// the lead entry's handler on llMsg.
			View v = mLayoutInflater.inflate(R.layout.item_sp_msg_mul, null);
			holder.llMsgMul.addView(v);

			v.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(mBaseActivity, WebActivity.class);
					intent.putExtra("extra_title", itemMul.getTitle());
					intent.putExtra("extra_url", itemMul.getToLink());
					mBaseActivity.startActivity(intent);
				}
			});

			TextView tv = (TextView) v.findViewById(R.id.tv_title_mul);
			tv.setText(itemMul.getTitle());

			DynamicImageView div = (DynamicImageView) v.findViewById(R.id.div_sp_msg_mul);
			String urlMul = XxtUtil.getSpMsgUrl(mBaseActivity, itemMul.getTagId(), 100);
			mBaseActivity.addBroadcastView(div);
			div.setImageResource(R.drawable.bg_sp_msg_img2);
			div.setDefaultSrcResId(R.drawable.bg_sp_msg_img2);
			div.requestImage(urlMul);
		}

		return convertView;
	}

	@SuppressLint("NewApi")
	private View getVideoReceiveView(final int position, View convertView, ViewGroup parent)
	{
		// Uses the audio-receive key, which only needs divImage, so both video layouts can be
		// reused.
		View view = initConvertView(convertView, R.layout.item_msg_video_receive, VIEW_AUDIO_RECEIVE);
		final MessageEntity item = mMessages.get(position);
		final ViewHolder holder = (ViewHolder) view.getTag();

		setTime(holder, item, position);
		setAvatar(holder, item.getRecObject(), item);
		setMessageStatus(holder, item);

		String url = XxtUtil.getVideoUrl(mBaseActivity, item.getSmsContent());

		mBaseActivity.addBroadcastView(holder.divImage);
		holder.divImage.setImageType(ImageType.VIDEO);
		holder.divImage.setFileType(FileType.VIDEO);
		holder.divImage.requestImage(url);

		holder.divImage.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				showOpertionDialog(false, false, item);
				return true;
			}
		});

		holder.divImage.setOnClickListener(new OnClickListener()
		{
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v)
			{
				// The video path comes from a FileTask on the same URL that loads the thumbnail.
				String url = XxtUtil.getVideoUrl(mBaseActivity, item.getSmsContent());
				FileTask task = new FileTask(url);
				task.setFileType(FileType.VIDEO);
				String path = task.getFullPath(mBaseActivity);

				FileTask t = FileDownloadManager.getDoingTask();
				// Shows the still-downloading toast when the cached file is empty or when the
				// download manager's current task has the same tag as this video; only a complete
				// cached file is opened.
				if (FileUtil.isEmptyFile(path) || (t != null && t.getTag().equals(task.getTag())))
				{
					NormalUtil.showToast(mBaseActivity, R.string.send_message_video_download);
				}
				else
				{
					Intent intent = new Intent(mBaseActivity, VideoViewActivity.class);
					intent.putExtra("extra_urls", path);
					mBaseActivity.startActivity(intent);
				}
			}
		});

		return view;
	}

	@SuppressLint("NewApi")
	private View getVideoSendView(final int position, View convertView, ViewGroup parent)
	{
		View view = initConvertView(convertView, R.layout.item_msg_video_send, VIEW_AUDIO_RECEIVE);
		final MessageEntity item = mMessages.get(position);
		final ViewHolder holder = (ViewHolder) view.getTag();

		setTime(holder, item, position);
		setAvatar(holder, GlobalManager.getSN(mBaseActivity), item);
		setMessageStatus(holder, item);

		mBaseActivity.addBroadcastView(holder.divImage);
		holder.divImage.setImageType(ImageType.VIDEO);
		holder.divImage.setFileType(FileType.VIDEO);

		// As with images, a sent video uses its local file when present or when there is no server
		// content; the thumbnail is then taken from that path.
		if (StringUtil.isEmpty(item.getSmsContent()) || !FileUtil.isEmptyFile(item.getFilePath()))
		{
			holder.divImage.requestImage(item.getFilePath(), "");
		}
		else
		{
			String url = XxtUtil.getVideoUrl(mBaseActivity, item.getSmsContent());
			holder.divImage.requestImage(url);
		}

		holder.divImage.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				showOpertionDialog(false, false, item);
				return true;
			}
		});

		holder.divImage.setOnClickListener(new OnClickListener()
		{
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v)
			{
				// Server content with no local file goes through the download cache check;
				// otherwise the local path is played directly, even if it is empty because the
				// content is empty too.
				if (!StringUtil.isEmpty(item.getSmsContent()) && FileUtil.isEmptyFile(item.getFilePath()))
				{
					String url = XxtUtil.getVideoUrl(mBaseActivity, item.getSmsContent());
					FileTask task = new FileTask(url);
					task.setFileType(FileType.VIDEO);
					String path = task.getFullPath(mBaseActivity);

					FileTask t = FileDownloadManager.getDoingTask();
					if (FileUtil.isEmptyFile(path) || (t != null && t.getTag().equals(task.getTag())))
					{
						NormalUtil.showToast(mBaseActivity, R.string.send_message_video_download);
					}
					else
					{
						Intent intent = new Intent(mBaseActivity, VideoViewActivity.class);
						intent.putExtra("extra_urls", path);
						mBaseActivity.startActivity(intent);
					}
				}
				else
				{
					Intent intent = new Intent(mBaseActivity, VideoViewActivity.class);
					intent.putExtra("extra_urls", item.getFilePath());
					mBaseActivity.startActivity(intent);
				}
			}
		});

		return view;
	}

	/**
	 * Video and voice chat rows share one layout and differ only in the icon and the call request
	 * sent on tap. The key passed to initConvertView differs by branch, but both keys test
	 * tvContent. These rows skip setMessageStatus.
	 */
	private View getChatSendView(final int position, View convertView, ViewGroup parent)
	{
		View view;
		if (getItemViewType(position) == VIEW_VIDEO_CHAT_SEND)
		{
			view = initConvertView(convertView, R.layout.item_msg_chat_send, VIEW_VIDEO_CHAT_RECEIVE);
			view.findViewById(R.id.iv_icon).setBackgroundResource(R.drawable.ic_msg_video_chat);
		}
		else
		{
			view = initConvertView(convertView, R.layout.item_msg_chat_send, VIEW_VIDEO_CHAT_SEND);
			view.findViewById(R.id.iv_icon).setBackgroundResource(R.drawable.ic_msg_voice_chat);
		}

		final MessageEntity item = mMessages.get(position);

		ViewHolder holder = (ViewHolder) view.getTag();

		setTime(holder, item, position);
		setAvatar(holder, GlobalManager.getSN(mBaseActivity), item);

		holder.tvContent.setText(item.getSmsContent());
		holder.tvContent.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The type is read again on each tap, so the handler follows the row's current
				// entity at that position, not the one present when it was bound.
				if (getItemViewType(position) == VIEW_VIDEO_CHAT_SEND)
				{
					// Starts a call to the message's recipient with the account token, the current
					// time in milliseconds as a string, and the caller's real name; the response
					// object handles the reply.
					StartVideoCallRequest request = new StartVideoCallRequest(ChatEntity.class, GlobalManager.getToken(mBaseActivity),
							item.getRecObject(), String.valueOf(System.currentTimeMillis()), GlobalManager.getRealName(mBaseActivity));
					StartVideoCallResponse response = new StartVideoCallResponse();
					HttpManager.startRequest(mBaseActivity, request, response);
				}
				else
				{
					StartVoiceCallRequest request = new StartVoiceCallRequest(ChatEntity.class, GlobalManager.getToken(mBaseActivity),
							item.getRecObject(), String.valueOf(System.currentTimeMillis()), GlobalManager.getRealName(mBaseActivity));
					StartVoiceCallResponse response = new StartVoiceCallResponse();
					HttpManager.startRequest(mBaseActivity, request, response);
				}
			}
		});

		holder.tvContent.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				showOpertionDialog(true, false, item);
				// Passing text as true offers copy and share in the dialog for call rows as well.
				return true;
			}
		});

		return view;
	}

	private View getChatReceiveView(final int position, View convertView, ViewGroup parent)
	{
		View view;
		if (getItemViewType(position) == VIEW_VIDEO_CHAT_RECEIVE)
		{
			view = initConvertView(convertView, R.layout.item_msg_chat_receive, VIEW_VIDEO_CHAT_RECEIVE);
			view.findViewById(R.id.iv_icon).setBackgroundResource(R.drawable.ic_msg_video_chat);
		}
		else
		{
			view = initConvertView(convertView, R.layout.item_msg_chat_receive, VIEW_VIDEO_CHAT_SEND);
			view.findViewById(R.id.iv_icon).setBackgroundResource(R.drawable.ic_msg_voice_chat);
		}

		final MessageEntity item = mMessages.get(position);

		ViewHolder holder = (ViewHolder) view.getTag();

		setTime(holder, item, position);
		// For received call rows the avatar is the peer's, and a tap calls back that same peer
		// through getRecObject.
		setAvatar(holder, item.getRecObject(), item);

		holder.tvContent.setText(item.getSmsContent());

		holder.tvContent.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (getItemViewType(position) == VIEW_VIDEO_CHAT_RECEIVE)
				{
					StartVideoCallRequest request = new StartVideoCallRequest(ChatEntity.class, GlobalManager.getToken(mBaseActivity),
							item.getRecObject(), String.valueOf(System.currentTimeMillis()), GlobalManager.getRealName(mBaseActivity));
					StartVideoCallResponse response = new StartVideoCallResponse();
					HttpManager.startRequest(mBaseActivity, request, response);
				}
				else
				{
					StartVoiceCallRequest request = new StartVoiceCallRequest(ChatEntity.class, GlobalManager.getToken(mBaseActivity),
							item.getRecObject(), String.valueOf(System.currentTimeMillis()), GlobalManager.getRealName(mBaseActivity));
					StartVoiceCallResponse response = new StartVoiceCallResponse();
					HttpManager.startRequest(mBaseActivity, request, response);
				}
			}
		});

		holder.tvContent.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				showOpertionDialog(true, false, item);
				return true;
			}
		});

		return view;
	}

	/**
	 * Walks vp depth first, unregistering every DynamicImageView found through
	 * removeBroadcastView, and empties each group it visits. Views that are neither a
	 * DynamicImageView nor a group are just removed.
	 */
	private void clearDynamicImageView(ViewGroup vp)
	{
		for (int i = 0; i < vp.getChildCount(); i++)
		{
			View v = vp.getChildAt(i);

			if (v instanceof DynamicImageView)
			{
				mBaseActivity.removeBroadcastView((DynamicImageView) v);
			}
			else if (v instanceof ViewGroup)
			{
				clearDynamicImageView((ViewGroup) v);
			}
		}

		vp.removeAllViews();
	}

	/**
	 * 处理录音按钮的宽度的算法
	 * 
	 * @param during
	 *            录音时长
	 */
	private int getAudioLayoutWidth(int during)
	{
		// Example: duration 0 gives 100; duration 20 reaches the 200 cap exactly.
		int width = 100;
		width += during * 5;
		width = width > 200 ? 200 : width;

		return width;
	}

	/**
	 * Meant to run when playback ends: clears every playing flag and redraws, so all audio
	 * animations stop.
	 */
	public void mediaPlayComplete()
	{
		for (MessageEntity m : mMessages)
		{
			m.setAudioPlaying(false);
		}

		notifyDataSetChanged();
	}

	/**
	 * Receives the TYPE_OPERTION_* code and the entity chosen in the action dialog.
	 */
	public static interface OnMessageOpertionListener
	{
		public void onMessageOpertion(int type, MessageEntity item);
	}

	/**
	 * One holder type serves every row layout. Each layout fills only the views it contains and
	 * the rest stay null, which initConvertView relies on to tell layouts apart.
	 */
	public static class ViewHolder
	{
		public TextView tvTime;

		public ProgressBar pb;
		public ImageView ivStatus;

		public DynamicImageView divPhoto;
		public TextView tvContent;
		public DynamicImageView divImage;

		public RelativeLayout rlContent;
		public AudioPlayButton apbAudioPlay;
		public ImageView ivAudioPlay;
		public TextView tvAudioTime;
		public ImageView ivAudioUnread;

		public LinearLayout llMsg;
		public DynamicImageView divSpMsg;
		public TextView tvTitle;
		public TextView tvIntroduction;
		public LinearLayout llMsgMul;
		public RelativeLayout rlReadAll;
		public View vSplit;

		public ImageView ivVideoPlay;
	}
}
