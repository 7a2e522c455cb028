/*
 * Dialog built on CommonDialog that lists e-mail addresses. The static getInstance overloads pass
 * texts and button labels to initData, refill the static emailList and return one shared instance
 * that is created lazily. initDailogView then inflates a ListView bound to emailList and passes it
 * to replaceContent(View). Each row's delete icon and address text start requests through
 * HttpUtil.exec, and any non-200 status is shown as a toast. Because the list and the instance are
 * static, each getInstance call changes what later showings display.
 */
package com.calrenor.norsatia.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.RegexUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HistoryEmailDialog extends CommonDialog {

	/**
	 * Shared by all overloads; the adapter built in initDailogView reads its items from here.
	 */
	private static List<String> emailList = new ArrayList<String>();
	private ListView listView;
	private HistoryEmailAdapter adapter = null;
	/**
	 * Created on first use and then returned by every overload; nothing in this class resets it.
	 */
	private static HistoryEmailDialog mInstance = null;

	/**
	 * The public overloads call this while holding the class lock, so the lazy creation happens
	 * under that lock when reached through them.
	 */
	protected static HistoryEmailDialog getInstance() {
		if(mInstance == null) {
			mInstance = new HistoryEmailDialog();
		}
		return mInstance;
	}
	
	/**
	 * The content string is used twice: as the dialog's message, and as the comma-separated source
	 * that parseStringToList turns into addresses. A null content would throw at split.
	 */
	public static synchronized HistoryEmailDialog getInstance(String content, String leftBtn) {
		initData(false, "", content, true, leftBtn, "");
		parseStringToList(content);
		return HistoryEmailDialog.getInstance();
	}
	
	public static synchronized HistoryEmailDialog getInstance(List<String> emails, String leftBtn, String rightBtn) {
		initData(false, "", "", false, leftBtn, rightBtn);
		// The caller's items are copied into the shared list, so the caller's own list is never
		// cleared by this or a later call.
		emailList.clear();
		if(emails != null) emailList.addAll(emails);
		return HistoryEmailDialog.getInstance();
	}
	
	/**
	 * Same as the list overload, but the caller also chooses the title and whether only one button
	 * is shown.
	 */
	public static synchronized HistoryEmailDialog getInstance(boolean hasTitle, String title, List<String> emails, boolean singleBtn, String leftBtn, String rightBtn) {
		initData(hasTitle, title, "", singleBtn, leftBtn, rightBtn);
		emailList.clear();
		if(emails != null) emailList.addAll(emails);
		return HistoryEmailDialog.getInstance();
	}
	
	private static void parseStringToList(String content) {
		String[] email = content.split(",");
		if(email != null) {
			emailList.clear();
			for(int i = 0; i < email.length; i++) {
				if(RegexUtil.isEmail(email[i])) {
					emailList.add(email[i]);
				}
			}
		}
	}
	
	/**
	 * super runs first so the base dialog's view is set up before the list layout is handed to
	 * replaceContent(View).
	 */
	public void initDailogView(View view) {
		super.initDailogView(view);
		View child = LayoutInflater.from(getActivity()).inflate(R.layout.history_email_layout, null);
		listView = (ListView) child.findViewById(R.id.history_list);
		adapter = new HistoryEmailAdapter(getActivity());
		adapter.initItems(emailList);
		listView.setAdapter(adapter);
		replaceContent(child);
	}
	
	@Override
	protected String replaceContent() {
		return super.replaceContent();
	}
	
	/**
	 * Posts paramMap to the delEmail path. On status 200 it only tells the adapter to redraw; any
	 * other status shows the server's error message as a toast.
	 */
	private void delEmail() {
		Map<String, String> paramMap = ObjectUtil.newHashMap();
		paramMap.put("userId", "");
		paramMap.put("email", "");
		HttpUtil.exec("/microShop/v1/delEmail", paramMap, new RequestListener() {
			@Override
			public void requestCallback(RequestResultBean resultInfo) {
				if (resultInfo.getStatus() == 200) {
					adapter.notifyDataSetChanged();
				} else {
	                AndroidUtils.showToastMsg(getActivity(), resultInfo.getErrorMsg());
				}
			}
		});
	}
	
	/**
	 * Same request shape as delEmail, on the sendEmail path; a 200 response triggers nothing here,
	 * and other statuses show a toast.
	 */
	private void sendEmail() {
		Map<String, String> paramMap = ObjectUtil.newHashMap();
		paramMap.put("userId", "");
		paramMap.put("email", "");
		HttpUtil.exec("/microShop/v1/sendEmail", paramMap, new RequestListener() {
			@Override
			public void requestCallback(RequestResultBean resultInfo) {
				if (resultInfo.getStatus() == 200) {
				} else {
	                AndroidUtils.showToastMsg(getActivity(), resultInfo.getErrorMsg());
				}
			}
		});
	}
	
	/**
	 * Row adapter over String addresses; each row has the address text and a delete icon.
	 */
	final class HistoryEmailAdapter extends WlBaseAdapter<String> {

		public HistoryEmailAdapter(Context context) {
			super(context);
		}

		@Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        Holder holder;
	        // A row is inflated only when none is being recycled, and its Holder is kept in the
	        // tag so later binds skip findViewById.
	        if (convertView == null) {
	            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.history_email_item_layout, null);
	            holder = new Holder();
	            holder.emailAddr = (TextView) convertView.findViewById(R.id.emailAddr);
	            holder.emailDelete = (ImageView) convertView.findViewById(R.id.emailDelete);
	            convertView.setTag(holder);
	        } else {
	            holder = (Holder) convertView.getTag();
	        }
	        holder.emailAddr.setText(getItem(position));
	        // Both listeners are set again on every bind because a recycled row may now show
	        // another position; neither listener reads position.
	        holder.emailDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delEmail();
				}
			});
	        holder.emailAddr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendEmail();
				}
			});
	        return convertView;
	    }
		
		class Holder {
			TextView emailAddr;
			ImageView emailDelete;
		}
	}
}
