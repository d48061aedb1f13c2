/*
 * Static helpers that support the app's account, media, contact, message and launcher screens,
 * with no instance state. Account checks and default avatars read the two characters at indices 5
 * and 6 of a trimmed account string. Media links are built by appending query parameters to a host
 * address from ShareManager. Device contacts are read into a PersonEntity, and message lists are
 * filtered by a case-insensitive regex. Integer app codes pick the icon and the activity to open,
 * and doLogout tears down the managers, stored settings, service and account table of the current
 * session.
 */
package com.renrarix.yj.manager;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.renrarix.yj.R;
import com.renrarix.yj.data.database.HHAccountSet;
import com.renrarix.yj.data.entity.MessageEntity;
import com.renrarix.yj.data.entity.PersonEntity;
import com.renrarix.yj.data.entity.sp.SpEntity;
import com.renrarix.yj.http.request.sp.GetMySchoolRequest;
import com.renrarix.yj.http.response.sp.GetMySchoolResponse;
import com.renrarix.yj.service.MessageService;
import com.renrarix.yj.ui.activity.application.BrushCardActivity;
import com.renrarix.yj.ui.activity.application.KnowledgeSearchActivity;
import com.renrarix.yj.ui.activity.application.gradezone.GZHomeActivity;
import com.renrarix.yj.ui.activity.application.homework.HWHomeActivity;
import com.renrarix.yj.ui.activity.application.onlinepay.OnlinePayActivity;
import com.renrarix.yj.ui.activity.application.sp.SPListActivity;
import com.renrarix.yj.ui.activity.application.suishenlian.SuiShenLianActivity;
import com.renrarix.yj.ui.activity.application.suishixue.SuiShiXueActivity;
import com.renrarix.yj.ui.activity.application.timing.TimingActivity;
import com.renrarix.yj.ui.activity.application.wrongbook.WrongCategoryActivity;
import com.renrarix.yj.util.manager.BroadcastManager;
import com.renrarix.yj.util.network.downloads.FileDownloadManager;
import com.renrarix.yj.util.network.http.HttpManager;
import com.renrarix.yj.util.normal.StringUtil;
import com.renrarix.yj.util.normal.TimeUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XxtUtil {
	public static final int TYPE_GET_IMAGE_SSL_GROUP_MOBILE = 14;
	public static final int TYPE_GET_IMAGE_SSL_QUESTION_MOBILE = 16;
	public static final int TYPE_GET_IMAGE_SSL_QUESTION_ANALYSIS_MOBILE = 18;
	
	/**
	 * 获取录音时长格式字符串
	 * @param during
	 * @return
	 */
	public static String getRecordDuringString(int during) {
		// Starts empty so that durations under a minute get only the seconds part; for example,
		// 125 gives "2'5\"", 45 gives "45\"" and 0 gives "0\"".
		String duringString = "";
		
		// Integer division yields whole minutes, and the minute part is added only when at least
		// one full minute exists.
		if (during / 60 > 0) {
			duringString += (during / 60) + "'";
		}
		
		duringString += during % 60 + "\"";
		
		return duringString;
	}
	
	/**
	 * 是否教师帐号
	 * @param context
	 * @return
	 */
	public static boolean isTeacherAccount(Context context) {
		boolean isTeacher = false;
		// The account comes from GlobalManager rather than a parameter, so the answer reflects the
		// session stored there.
		String account = GlobalManager.getSN(context);
		
		if (!StringUtil.isEmpty(account)) {
			account = account.trim();
			// The trimmed account must have at least 7 characters, or substring throws
			// StringIndexOutOfBoundsException. Only the code "01" at indices 5 and 6 makes this
			// return true; the "02" branch leaves the result false.
			String spanAccount = account.substring(5, 7);
			if ("01".equals(spanAccount)) {
				isTeacher = true;
			} else if ("02".equals(spanAccount)) {
			}
		}
		
		return isTeacher;
	}
	
	/**
	 * 是否校讯通帐号
	 * @param context
	 * @param account
	 * @return
	 */
	public static boolean isSPAccount(Context context, String account) {
		boolean isSPAccount = false;
		
		if (!StringUtil.isEmpty(account)) {
			account = account.trim();
			// Same 7-character precondition as the teacher check; the code "66" at indices 5 and 6
			// gives true and every other code gives false.
			String spanAccount = account.substring(5, 7);
			if ("66".equals(spanAccount)) {
				isSPAccount = true;
			}
		}
		
		return isSPAccount;
	}
	
	/**
	 * 获取隐藏中间4位的手机号
	 * @param mobile
	 * @return
	 */
	public static String getHidePhoneNumber(String mobile) {
		String hideMobile = "";
		
		if (StringUtil.isEmpty(mobile)) {
			return hideMobile;
		}
		
		// Keeps the first 3 and the characters at indices 7 to 10 and masks the 4 between them, so
		// the input needs at least 11 characters or substring throws. Characters past index 10 are
		// dropped.
		String phone_1 = mobile.substring(0, 3);
		String phone_2 = mobile.substring(7, 11);
		hideMobile = phone_1 + "****" + phone_2;
		
		return hideMobile;
	}
	
	/**
	 * 获取默认头像Resid
	 * @param account
	 * @return
	 */
	public static int getDefaultAvatarResid(String account) {
		// The person avatar is the fallback for null, empty or unmatched accounts. A non-empty
		// account shorter than 7 characters after trimming throws instead.
		int defaultResid = R.drawable.bg_person_avatar;
		
		if (!StringUtil.isEmpty(account)) {
			account = account.trim();
			// Codes at indices 5 and 6 choose the drawable: "11" gives the department avatar, "12"
			// to "14" give the class avatar, "01" the teacher avatar and "66" the SP logo. For
			// example, an account whose sixth and seventh characters are "13" gets
			// bg_class_avatar.
			String spanAccount = account.substring(5, 7);
			if ("11".equals(spanAccount)) {
				defaultResid = R.drawable.bg_dept_avatar;
			} else if ("12".equals(spanAccount) || "13".equals(spanAccount) || "14".equals(spanAccount)) {
				defaultResid = R.drawable.bg_class_avatar;
			} else if ("01".equals(spanAccount)) {
				defaultResid = R.drawable.bg_teacher_avatar;
			} else if ("66".equals(spanAccount)) {
				defaultResid = R.drawable.ic_sp_logo;
			}
		}
		
		return defaultResid;
	}
	
	/**
	 * 获取默认头像Resid
	 * @param account
	 * @return
	 */
	public static int getDefaultCircleAvatarResid(String account) {
		int defaultResid = R.drawable.bg_person_avatar_circle;
		
		if (!StringUtil.isEmpty(account)) {
			account = account.trim();
			// Only "01" and "66" have circle variants here, so department and class codes ("11" to
			// "14") fall back to the person circle avatar.
			String spanAccount = account.substring(5, 7);
			if ("01".equals(spanAccount)) {
				defaultResid = R.drawable.bg_teacher_avatar_circle;
			} else if ("66".equals(spanAccount)) {
				defaultResid = R.drawable.ic_sp_logo_circle;
			}
		}
		
		return defaultResid;
	}
	
	/**
	 * 家长栏默认头像Resid
	 * @param account
	 * @return
	 */
	public static int getGZDefaultAvatarResid(String account) {
		int defaultResid = R.drawable.bg_avatar_big;
		
		if (!StringUtil.isEmpty(account)) {
			account = account.trim();
			// The "01" branch assigns the same drawable as the default, so every path that returns
			// gives bg_avatar_big. The substring still needs at least 7 characters for non-empty
			// input.
			String spanAccount = account.substring(5, 7);
			if ("01".equals(spanAccount)) {
				defaultResid = R.drawable.bg_avatar_big;
			}
		}
		
		return defaultResid;
	}
	
	/**
	 * 获取头像地址
	 * @param account
	 * @param isSmall
	 * @return
	 */
	public static String getAvatarUrl(Context context, String account, boolean isSmall) {
		// The small flag becomes IsSmall=1 or IsSmall=0, and the account goes into TagID as
		// passed.
		String url = ShareManager.getHttpHostAddress(context, 4) + "GetImage?TagID=" + account + "&Type=2&IsSmall=";
		url += isSmall ? 1 : 0;
		
		return url;
	}

	/**
	 * 获取家长栏用户封面图像路径
	 * @param context
	 * @param account
	 * @param isBig
	 */
	public static String getGZAvatarUrl(Context context, String account, boolean isBig) {
		String url = ShareManager.getHttpHostAddress(context, 4) + "GetImage?TagID=" + account + "&Type=2&IsSmall=";
		// Unlike getAvatarUrl, the flag becomes IsSmall=200 when true and 0 when false.
		url += isBig ? 200 : 0;
		
		return url;
	}
	
	/**
	 * 获取Sp Logo地址
	 * @param context
	 * @param account
	 * @return
	 */
	public static String getSpLogoUrl(Context context, String account, boolean isSmall) {
		// Same layout as getAvatarUrl but with Type=21, so the same account can map to a logo that
		// differs from its avatar.
		String url = ShareManager.getHttpHostAddress(context, 4) + "GetImage?TagID=" + account + "&Type=21&IsSmall=";
		url += isSmall ? 1 : 0;
		
		return url;
	}
	
	/**
	 * 获取Sp 消息图片地址
	 * @param context
	 * @param attachId
	 * @param isSmall
	 * @return
	 */
	public static String getSpMsgUrl(Context context, String attachId, int isSmall) {
		String url = ShareManager.getHttpHostAddress(context, 4) + "GetImage?TagID=" + attachId + "&Type=20&IsSmall=";
		// The caller's integer is appended unchanged, so the caller picks the IsSmall value.
		url += isSmall;
		
		return url;
	}
	
	/**
	 * 获取消息图片地址
	 * @param context 
	 * @param attachId
	 * @param isSmall
	 * @return
	 */
	public static String getMsgImageUrl(Context context, String attachId, boolean isSmall) {
		String url = ShareManager.getHttpHostAddress(context, 4) + "GetImage?TagID=" + attachId + "&Type=1&IsSmall=";
		// True appends "200" and false appends "0", the same values getImageUrl uses with its
		// boolean flag.
		url += isSmall ? "200" : "0";

		return url;
	}
	
	/**
	 * 获取消息音频地址
	 * @param context
	 * @param attachId
	 * @return
	 */
	public static String getMsgAudioUrl(Context context, String attachId) {
		// Audio and video use host key 1, while the image URLs in this class use key 4, so these
		// can point at a different server address.
		String url = ShareManager.getHttpHostAddress(context, 1) + "GetAudio?TagID=" + attachId;
		
		return url;
	}
	
	/**
	 * 获取视频地址
	 * @param context
	 * @param attachId
	 * @return
	 */
	public static String getVideoUrl(Context context, String attachId) {
		// The query key is written in lower case as "tagid", unlike the "TagID" of the image and
		// audio URLs.
		String url = ShareManager.getHttpHostAddress(context, 1) + "GetVideo?tagid=" + attachId;
		
		return url;
	}
	
	/**
	 * 获取消息图片地址
	 * @param context
	 * @param attachId
	 * @param type
	 * @return
	 */
	public static String getImageUrl(Context context, String attachId, int type) {
		// This overload adds no IsSmall parameter; the URL ends with the Type value.
		StringBuilder builder = new StringBuilder();
		builder.append(ShareManager.getHttpHostAddress(context, 4))
			   .append("GetImage?TagID=")
			   .append(attachId)
			   .append("&Type=")
			   .append(type);
		
		return builder.toString();
	}
	
	/**
	 * 获取消息图片地址
	 * @param context
	 * @param attachId
	 * @param type
	 * @param isSmall
	 * @return
	 */
	public static String getImageUrl(Context context, String attachId, int type, boolean isSmall) {
		// A general form of getMsgImageUrl: the caller supplies Type, and the size flag maps true
		// to 200 and false to 0.
		String url = ShareManager.getHttpHostAddress(context, 4) + "GetImage?TagID=" + attachId + "&Type=" + type + "&IsSmall=";
		url += isSmall ? "200" : "0";
		
		return url;
	}
	
	/**
	 * 获取家长栏图片地址
	 * @param context
	 * @param attachId
	 * @param type
	 * @param isSmall 小图
	 * @return
	 */
	public static String getGZImageUrl(Context context, String attachId, int type, boolean isSmall) {
		int big = isSmall ? 200 : 0;
		// Sends the id as AttachID rather than TagID. The flag that the Javadoc calls small sets
		// IsSmall=200 when true.
		String url = ShareManager.getHttpHostAddress(context, 4) + "GetImage?AttachID=" + attachId + "&Type=" + type + "&IsSmall=" + big;
		
		return url;
	}
	
	/**
	 * 获取联系人信息
	 * @param context
	 * @param contactId
	 * @return
	 */
	@SuppressLint("NewApi")
	public static PersonEntity getContact(Context context, String contactId) {
		PersonEntity contact = new PersonEntity();
		
		// Matches the contacts table by _ID. An unknown id leaves the returned PersonEntity empty
		// rather than null.
		Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, 
														   null, 
														   ContactsContract.Contacts._ID + " = ? ", 
														   new String[]{ contactId }, 
														   null);
		
		// Check the variable to see if the cursor contains at least one row
		if (cursor != null && cursor.getCount() > 0) {
			// Gets the contact details row for this contact
			if (cursor.moveToFirst()) {
				// The later lookups for phones, IM entries, email and address run only inside this
				// branch, so each one depends on the contact row being found first.
				String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				contact.setRealName(name);
	 
				// Get Phone Numbers
				int hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				// Skips the phone query when the contacts row reports no numbers.
				if (hasPhoneNumber > 0) {
					Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
																			null, 
																			ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", 
																			new String[]{ contactId }, 
																			null);
					
					if (phoneCursor != null && phoneCursor.getCount() > 0) {
						if (phoneCursor.moveToFirst()) {
							do {
								// Spaces are stripped before the length check, so a number stored
								// with spaces is counted by its digits and other characters only.
								String phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "");
								int phoneType = phoneCursor.getInt(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
								// Only the first mobile number found is kept. A longer value is
								// cut to its last 11 characters, so a 14-character number keeps
								// the final 11 and loses its leading prefix.
								if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
									if (StringUtil.isEmpty(contact.getMobile())) {
										if (phone.length() > 11) {
											phone = phone.substring(phone.length() - 11, phone.length());
										}
										
										contact.setMobile(phone);
									}
								} else {
									// Any non-mobile type, such as home or work, fills tel, and
									// only the first one is kept.
									if (StringUtil.isEmpty(contact.getTel())) {
										contact.setTel(phone);
									}
								}
							} while (phoneCursor.moveToNext());
						}
					}
					if (phoneCursor != null) {
						phoneCursor.close();
					}
				}
				
				// Get IM
				String imWhere = ContactsContract.Data.CONTACT_ID + " = ? AND "+ ContactsContract.Data.MIMETYPE + " = ?";     
                String[] imWhereParams = new String[]{ contactId, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE};     
                // Data rows are filtered by contact id and the IM MIME type, so only IM entries
                // are read.
                Cursor imCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, imWhere, imWhereParams, null);
                if (imCursor != null && imCursor.getCount() > 0) {
                	if (imCursor.moveToFirst()) {
						do {
							int imType = imCursor.getInt(imCursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.PROTOCOL));
							String imName = imCursor.getString(imCursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA));
							
							if (imType == ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ) {
								// QQ and MSN are overwritten on every matching row, so the last
								// row of each protocol wins. Other protocols are ignored.
								contact.setQQ(imName);
							} else if (imType == ContactsContract.CommonDataKinds.Im.PROTOCOL_MSN) {
								contact.setMSN(imName);
							}
						} while (imCursor.moveToNext());
                	}
                }
                if (imCursor != null) {
                	imCursor.close();
                }
                
                // Get Email
                Cursor emailCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, 
                																	null, 
                																	ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", 
                																	new String[]{ contactId }, 
                																	null);
                
                // Only the first email row is used.
                if (emailCursor != null && emailCursor.moveToFirst()) {
                	String email = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                	contact.setEmail(email);
				}
                if (emailCursor != null) {
                	emailCursor.close();
                }
                
                // Get Address
                String addrWhere =  ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";     
                String[] addrWhereParams = new String[]{ contactId, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE };
                // Only the first postal row is read, using its street, city and region columns.
                Cursor addrCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, addrWhere, addrWhereParams, null);     
                if (addrCursor != null && addrCursor.moveToFirst()) {
                	String street = addrCursor.getString(addrCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));     
                	String city = addrCursor.getString(addrCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));     
                	String region = addrCursor.getString(addrCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION)); 
                	// Parts are joined region, then city, then street, with no separator, and
                	// empty parts are skipped. A row with all three empty still sets the address
                	// to "".
                	String address = "";
                	if (!StringUtil.isEmpty(region)) {
                		address += region;
                	}
					
					if (!StringUtil.isEmpty(city)) {
						address += city;
                	}
					
					if (!StringUtil.isEmpty(street)) {
						address += street;
					}
					
					contact.setAddress(address);
				}
                if (addrCursor != null) {
                	addrCursor.close();
                }
			}
		}
		// Each inner cursor is closed inside its own branch, and the outer cursor is closed here
		// after them, even when no row matched.
		if (cursor != null) {
			cursor.close();
		}

		return contact;
	}
	
	/**
	 * 当前时间是否在 00:00 到 00:03 之间
	 * @return
	 */
	public static boolean isDayTime() {
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(System.currentTimeMillis());		
		int h = ca.get(Calendar.HOUR_OF_DAY);
		int mi=ca.get(Calendar.MINUTE);
		// True from 00:00:00 up to 00:03:59 in the device's default time zone, because any minute
		// below 4 in hour 0 counts.
		return h == 0 && mi < 4;
	}
	
	
	/**
	 * 获取消息时间
	 * @param timeMillis
	 * @return
	 */
	public static String getMessageTime(long timeMillis) {
		String time = "";
		
		boolean isToday = TimeUtil.isToday(timeMillis);
		if (isToday) {
			// Today's messages show only the time. Older ones add month and day with two spaces
			// before the time, and no year, so dates from different years can look alike.
			time = TimeUtil.getFormatTimeByTimeMillis(timeMillis, "HH:mm");
		} else {
			time = TimeUtil.getFormatTimeByTimeMillis(timeMillis, "MM-dd  HH:mm");
		}
		
		return time;
	}

	/**
	 * 过滤消息列表
	 * @param list
	 * @param sign
	 * @return
	 */
	public static List<MessageEntity> filterMessages(List<MessageEntity> list, String sign) {
		// Delegates to filter. The result is a new list; the input list is not changed.
		List<MessageEntity> filterList = filter(list, sign);
		
		return filterList;
	}
	
	/**
	 * 过滤实现
	 * @param list
	 * @param sign
	 * @return
	 */
	private static List<MessageEntity> filter(List<MessageEntity> list, String sign) {
		Vector<MessageEntity> filterList = new Vector<MessageEntity>();
		
		// A null or empty input returns an empty Vector rather than null.
		if (list != null && list.size() > 0) {
			// The sign must be non-null, because its length is read before anything else. An empty
			// sign copies every entry.
			if (sign.length() > 0) {
				// The sign is compiled as a regular expression, so metacharacters in user text
				// change the match, and an invalid pattern throws PatternSyntaxException.
				Pattern patter = Pattern.compile(sign, Pattern.CASE_INSENSITIVE);
				Matcher matcher;
				
				for (MessageEntity entity : list) {
					String recObjectName = entity.getRecObjectName();
					if (recObjectName != null) {
						// A null name is matched as "", so it only passes when the pattern can
						// match an empty string.
						matcher = patter.matcher(recObjectName);
					} else {
						matcher = patter.matcher("");
					}
					
					// matches() needs the whole name to fit the pattern, ignoring case. For
					// example, the sign "li" keeps "Li" but not "Liming". The second name field is
					// tried only if the first fails, so an entry is added at most once.
					if (matcher.matches()) {
						filterList.add(entity);
					} else if (entity.getRecObjectPName() != null && patter.matcher(entity.getRecObjectPName()).matches()) {
						filterList.add(entity);
					}
				}
			} else {
				for (MessageEntity entity : list) {
					filterList.add(entity);
				}
			}
		}
		
		return filterList;
	}
	
	public static int getAnswerIndex(Context context, String ssl) {
		String[] array = context.getResources().getStringArray(R.array.suishenlian_char);
		
		// Stays -1 when the value is not in the suishenlian_char array. The search is linear and
		// stops at the first equal entry; ssl must be non-null.
		int index = -1;
		for (int i = 0; i < array.length; i++) {
			if (ssl.equals(array[i])) {
				index = i;
				break;
			}
		}
		
		return index;
	}
	
	public static String getAnswerString(Context context, int index) {
		String[] array = context.getResources().getStringArray(R.array.suishenlian_char);
		
		// The index must be within the array bounds; -1 or a value past the end throws
		// ArrayIndexOutOfBoundsException.
		return array[index];
	}
	
	/**
	 * 将A、B、C... 列表中item与index相同的元素取出
	 * @param context
	 * @param id
	 * @return
	 */
	public static String getAnswerString(Context context, int id, String answer) {
		String temp = answer;
		
		// For ids 4 and 5, the answer's position in suishenlian_char picks the entry at the same
		// position in suishenlian_char1 or suishenlian_char2. Every other id returns the answer
		// unchanged. If the answer is not found, the index of -1 throws here.
		if (id == 4) {
			int index = getAnswerIndex(context, answer);
			String[] array = context.getResources().getStringArray(R.array.suishenlian_char1);
			temp = array[index];
		} else if (id == 5) {
			int index = getAnswerIndex(context, answer);
			String[] array = context.getResources().getStringArray(R.array.suishenlian_char2);
			temp = array[index];
		}
		
		return temp;
	}
	
	/**
	 * Integer app codes compared by startActivity. Its range test treats 6 to 9 as a block, so
	 * reordering these values changes routing.
	 */
	public static final int APP_ONLINE_EDU 		= 0x01;
	public static final int APP_EXERCISE			= 0x02;
	public static final int APP_SUISHIXUE 		= 0x03;
	public static final int APP_SCHOOL_SVR 		= 0x04;
	public static final int APP_MY_SCHOOL 		= 0x05;
	public static final int APP_OTHER_SCHOOL 		= 0x06;
	public static final int APP_CLASS_QZONE 		= 0x07;
	public static final int APP_FIND_TUTOR 		= 0x08;
	public static final int APP_STUDY_ABROAD 		= 0x09;
	public static final int APP_TIMING 			= 0x0A;
	public static final int APP_KNOWLEDGE_SEARCH 	= 0x0B;
	public static final int APP_BRUSH_CARD 		= 0x0C;
	public static final int APP_PAY 				= 0x0D;
	public static final int APP_ADD 				= 0x0E;
	public static final int APP_MESSAGE 			= 0x0F;
	public static final int APP_WRONG_BOOK 		= 0x10;
	public static final int APP_HOME_WORK 		= 0x11;
	public static final int APP_ONLINE_WORK 		= 0x12;
	public static final int APP_ROSTER 			= 0x13;
	public static final int APP_XK 				= 0x14;
	public static final int APP_COOK_BOOK 		= 0x15;
	public static final int APP_BABY_VIDEO		= 0x16;
	public static final int APP_CHILD_KNOWLEDGE	= 0x17;
	public static final int APP_SONG				= 0x18;
	public static final int APP_BEDTIME_STORY		= 0x19;
	public static final int APP_OPEN_CLASSROOM	= 0x1A;
	
	/**
	 * String forms of the codes above: each is the decimal value of its integer partner padded to
	 * four digits. For example, APP_TIMING 0x0A matches "0010".
	 */
	public static final String APP_TYPE_ONLINE_EDU 		= "0001";
	public static final String APP_TYPE_EXERCISE 			= "0002";
	public static final String APP_TYPE_SUISHIXUE 		= "0003";
	public static final String APP_TYPE_SCHOOL_SVR 		= "0004";
	public static final String APP_TYPE_MY_SCHOOL 		= "0005";
	public static final String APP_TYPE_OTHER_SCHOOL 		= "0006";
	public static final String APP_TYPE_CLASS_QZONE 		= "0007";
	public static final String APP_TYPE_FIND_TUTOR 		= "0008";
	public static final String APP_TYPE_STUDY_ABROAD 		= "0009";
	public static final String APP_TYPE_TIMING 			= "0010";
	public static final String APP_TYPE_KNOWLEDGE_SEARCH 	= "0011";
	public static final String APP_TYPE_BRUSH_CARD 		= "0012";
	public static final String APP_TYPE_PAY 				= "0013";
	public static final String APP_TYPE_ADD 				= "0014";
	public static final String APP_TYPE_MESSAGE 			= "0015";
	public static final String APP_TYPE_WRONG_BOOK 		= "0016";
	public static final String APP_TYPE_HOME_WORK 		= "0017";
	public static final String APP_TYPE_ONLINE_WORK 		= "0018";
	public static final String APP_TYPE_ROSTER 			= "0019";
	public static final String APP_TYPE_XK 				= "0020";
	public static final String APP_TYPE_COOK_BOOK 		= "0021";
	public static final String APP_TYPE_BABY_VIDEO 		= "0022";
	public static final String APP_TYPE_CHILD_KNOWLEDGE 	= "0023";
	public static final String APP_TYPE_SONG 				= "0024";
	public static final String APP_TYPE_BEDTIME_STORY		= "0025";
	public static final String APP_TYPE_OPEN_CLASSROOM	= "0026";
	
	/**
	 * 通过应用名称获取应用图标
	 * 此方法更需要不断扩展应用名称，谨慎修改
	 * @param appName
	 * @return
	 */
	public static int getApplicationIcon(String appName, String start) {
		// appName must equal a type code followed by the start suffix exactly. A null appName
		// throws, and a null start is appended as the text "null".
		if (appName.equals(APP_TYPE_ONLINE_EDU + start)) {		// 0001
			return R.drawable.ic_online_edu;
		} else if (appName.equals(APP_TYPE_EXERCISE + start)) {	// 0002
			return R.drawable.ic_exercise;
		} else if (appName.equals(APP_TYPE_SUISHIXUE + start)) {// 0003
			return R.drawable.ic_suishixue;
		} else if (appName.equals(APP_TYPE_MY_SCHOOL + start)) {// 0005
			return R.drawable.ic_my_school;
		} else if (appName.equals(APP_TYPE_OTHER_SCHOOL + start)) {	// 0006
			return R.drawable.ic_school_svr;
		} else if (appName.equals(APP_TYPE_CLASS_QZONE + start)) {	// 0007
			return R.drawable.ic_class_qzone;
		} else if (appName.equals(APP_TYPE_FIND_TUTOR + start)) {	// 0008
			return R.drawable.ic_find_tutor;
		} else if (appName.equals(APP_TYPE_STUDY_ABROAD+ start)) {	// 0009
			return R.drawable.ic_study_abroad;
		} else if (appName.equals(APP_TYPE_TIMING + start)) {	// 0010
			return R.drawable.ic_timing;
		} else if (appName.equals(APP_TYPE_KNOWLEDGE_SEARCH + start)) {	// 0011
			return R.drawable.ic_knowledge_search;
		} else if (appName.equals(APP_TYPE_BRUSH_CARD + start)) {	// 0012
			return R.drawable.ic_brush_card;
		} else if (appName.equals(APP_TYPE_PAY + start)) {	// 0013
			return R.drawable.ic_pay;
		} else if (appName.equals(APP_TYPE_WRONG_BOOK + start)) {	// 0016
			return R.drawable.ic_wrong_book;
		} else if (appName.equals(APP_TYPE_HOME_WORK + start)) {	// 0017
			return R.drawable.ic_home_work;
		} else if (appName.equals(APP_TYPE_ONLINE_WORK + start)) {	// 0018
			return R.drawable.ic_online_work;
		} else if (appName.equals(APP_TYPE_ROSTER + start)) {	// 0019
			return R.drawable.ic_roster;
		} else if (appName.equals(APP_TYPE_XK + start)) {	// 0020
			return R.drawable.ic_xk;
		} else if (appName.equals(APP_TYPE_COOK_BOOK+ start)) {	// 0021
			return R.drawable.ic_cook_book;
		} else if (appName.equals(APP_TYPE_BABY_VIDEO + start)) {	// 0022 
			return R.drawable.ic_baby_video;
		} else if (appName.equals(APP_TYPE_CHILD_KNOWLEDGE + start)) {	// 0023
			return R.drawable.ic_knowledge;
		} else if (appName.equals(APP_TYPE_SONG + start)) {	// 0024
			return R.drawable.ic_song;
		} else if (appName.equals(APP_TYPE_BEDTIME_STORY + start)) {	// 0025
			return R.drawable.ic_story;
		} else if (appName.equals(APP_TYPE_OPEN_CLASSROOM + start)) {	// 0026
			return R.drawable.ic_open_classroom;
		}
		
		// Codes 0004, 0014 and 0015 have no icon branch, so they return 0 like any unknown name.
		// Callers must handle 0 as no icon.
		return 0;
	}
	
	/**
	 * 根据颜色获取主页应用背景
	 * @param color
	 * @return
	 */
	public static int getHomePageAppBackground(String color) {
		// Lower-case hex strings are compared exactly. Unknown colours fall back to orange, and a
		// null colour throws.
		if (color.equals("e69c5c")) {
			return R.drawable.bg_home_app_orange;
		} else if (color.equals("bc5ce6")) {
			return R.drawable.bg_home_app_violet;
		} else if (color.equals("5ce695")) {
			return R.drawable.bg_home_app_green;
		} else if (color.equals("5caee6")) {
			return R.drawable.bg_home_app_blue;
		}
		
		return R.drawable.bg_home_app_orange;
	}
	
	/**
	 * 注销
	 */
	public static void doLogout(Context context) {
		// Pending HTTP requests and downloads are stopped first, then GlobalManager's cached
		// session values are cleared.
		HttpManager.destory();//取消请求
		FileDownloadManager.destory();
		//下载管理
		GlobalManager.destory(); //私有变量
		// Empty strings overwrite the stored account and connection info, so the stored account
		// reads as empty afterwards.
		ShareManager.setAccount(context, ""); // 清除账号记录
		ShareManager.setTcpConnectionInfo(context, "");//清除长连接信息
		
		//取消通知
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels only the notification with id 1; any other notifications posted by the app stay.
		notificationManager.cancel(1);
		
		//关闭tcp-长连接 
		Intent iService = new Intent(context, MessageService.class);
		// Stops MessageService by an explicit intent; if it is not running, the call has no
		// effect.
		context.stopService(iService);

		Intent broacastIntent = new Intent(BroadcastManager.getFullAction(context, 5));
		// Other components learn of the logout through this broadcast, whose action is built by
		// BroadcastManager. The account table is deleted afterwards.
		context.sendBroadcast(broacastIntent);
		
		//清空账号信息表
		HHAccountSet.deleteAllAccount(context);
	}
	
	
	/**
	 * 根据类型打开Activity
	 * @param context
	 * @param type
	 */
	public static void startActivity(Context context, int type) {
		String[] titleArray = null;
		String title = "";
		
		if (type == APP_EXERCISE) {
			Intent intent = new Intent(context, SuiShenLianActivity.class);
			context.startActivity(intent);
		} else if (type == APP_SUISHIXUE) {
			// Teacher accounts are refused silently: nothing opens and nothing is shown.
			if(isTeacherAccount(context)){
				return;
			}else{
			Intent intent = new Intent(context, SuiShiXueActivity.class);
			context.startActivity(intent);
			}
		}  else if (type == APP_MY_SCHOOL) {
			// Starts a network request instead of an activity, so what follows depends on how
			// GetMySchoolResponse handles the reply.
			requestGetMySchool(context);
			
		} else if (type == APP_CLASS_QZONE) {	//家长栏
			// Checked before the range test, because APP_CLASS_QZONE (7) lies inside the 6 to 9
			// range and would otherwise open the SP list.
			Intent intentGZ = new Intent(context, GZHomeActivity.class);
			context.startActivity(intentGZ);
		} else if (type >= APP_OTHER_SCHOOL && type <= APP_STUDY_ABROAD) {	// 有服务
			titleArray = context.getResources().getStringArray(R.array.application_list);
			// Codes start at 1 and the array at 0, so type 8 reads entry 7. application_list must
			// have at least 9 entries.
			title = titleArray[type - 1];
			
			Intent intent = new Intent(context, SPListActivity.class);
			// Each of the three reachable codes sets its own extra_sp_type value, which tells
			// SPListActivity which list to show.
			switch (type) {
			case APP_OTHER_SCHOOL:	// 校讯通展示
				intent.putExtra("extra_sp_type", 1);
				break;
				
			case APP_FIND_TUTOR:	// 辅导班
				intent.putExtra("extra_sp_type", 2);
				break;
				
			case APP_STUDY_ABROAD: // 留学咨询
				intent.putExtra("extra_sp_type", 3);
				break;
			}
			
			intent.putExtra("extra_sp_list_title", title);
			context.startActivity(intent);
		} else {
			// Codes with no case here, such as APP_ONLINE_EDU, APP_SCHOOL_SVR, APP_ADD or
			// APP_MESSAGE, reach default and do nothing.
			switch (type) {
			case APP_TIMING:	// 计时
				Intent intent=new Intent(context,TimingActivity.class);
				context.startActivity(intent);
				break;
				
			case APP_KNOWLEDGE_SEARCH: // 知识搜索
				Intent intentSearch = new Intent(context, KnowledgeSearchActivity.class);
				context.startActivity(intentSearch);
				break;
				
			case APP_BRUSH_CARD: // 高拍仪
				Intent intentBrushCard = new Intent(context, BrushCardActivity.class);
				context.startActivity(intentBrushCard);
				break;
				
			case APP_PAY: // 在线支付
				Intent intentPay = new Intent(context, OnlinePayActivity.class);
				context.startActivity(intentPay);
				break;
				
			case APP_WRONG_BOOK: // 错题本
				Intent intentWrongBook = new Intent(context, WrongCategoryActivity.class);
				context.startActivity(intentWrongBook);
				break;
				
			case APP_HOME_WORK: // 家庭作业
				Intent intentHomeWork = new Intent(context, HWHomeActivity.class);
				context.startActivity(intentHomeWork);
				break;
				
			default:
				break;
			}
		}
	}
	
	/**
	 * 请求-我的校讯通
	 * @param context
	 */
	public static void requestGetMySchool(Context context) {
		// The request carries the session token from GlobalManager and SpEntity as its result
		// class. The outcome is handled by the response object given to HttpManager, not returned
		// to the caller.
		GetMySchoolRequest request = new GetMySchoolRequest(SpEntity.class, 
															GlobalManager.getToken(context));
		GetMySchoolResponse response = new GetMySchoolResponse();
		HttpManager.startRequest(context, request, response);
	}
}
