/*
 * Binds messages to rows showing title, content, send time and an icon chosen by the adapter's
 * type, and adds a share button for messages not yet shared. Share clicks go to the
 * MessageActivity, which gets the clicked message itself from the button's tag. The first row gets
 * a larger top margin than the rest.
 */
package com.calrenor.norsatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.model.MessageModel;
import com.calrenor.norsatia.ui.message.MessageActivity;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.CommonUtil;
import com.norsatia.core.utils.UIUtils;

public class SystemMessageAdapter extends WlBaseAdapter<MessageModel> {

	private MessageActivity activity;
	
	/**
	 * Fixed for the adapter's life: 1 system, 2 push, 3 award, 4 activity. Any other value sets no
	 * icon, so the row keeps whatever the layout or a recycled row left there.
	 */
	private int type ;

	public SystemMessageAdapter(Context context, int type) {
		super(context);
		// The context must be a MessageActivity; any other context makes this cast throw
		// ClassCastException.
		activity = (MessageActivity) context;
		this.type = type ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.message_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MessageModel message = getItem(position);
		if (message != null) {
			// Hidden first so a recycled row that last showed an unshared message stops showing
			// the share block; only an unshared message makes it visible again below.
			holder.l_share_des.setVisibility(View.GONE);
			holder.txtContent.setText(message.getContent());
			holder.txtDes.setText(message.getTitle());
			holder.txtTime.setText(CommonUtil.DateToString(message.getSendTime()));
			switch (type) {
			case 1:
				//系统消息
				holder.imgMsg.setImageResource(R.drawable.icon_msg_sys);
				break;
			case 2:
				//推送消息
				holder.imgMsg.setImageResource(R.drawable.icon_msg_push);
				break;
			case 3:
				//悬赏消息
				holder.imgMsg.setImageResource(R.drawable.icon_msg_award);
				break;
			case 4:
				//活动信息
				holder.imgMsg.setImageResource(R.drawable.icon_msg_activity);
				break;
			}
			
			// Unshared messages show the share block and button. The message itself is the tag read
			// by the activity's click handler.
			if(!message.isSharedFlag()){
				holder.l_share_des.setVisibility(View.VISIBLE);
				holder.imgShare.setImageResource(R.drawable.icon_msg_share);
				holder.imgShare.setOnClickListener(activity);
				holder.imgShare.setTag(message);
			}
			
			if (!message.isSharedFlag()) {
				holder.imgShare.setVisibility(View.VISIBLE);
			} else {
				holder.imgShare.setVisibility(View.GONE);
			}
			
			// Margins are set in both branches because rows are recycled, and a row first used at
			// position 0 would otherwise keep its top gap further down. Only the second value
			// differs: 20dp at position 0 and 0 for every later row.
			if(position==0){
				UIUtils.setMargins(holder.l_content,
						AndroidUtils.dip2px(mContext, 15), AndroidUtils.dip2px(mContext, 20),
						AndroidUtils.dip2px(mContext, 20), AndroidUtils.dip2px(mContext, 20));
			}else{
				UIUtils.setMargins(holder.l_content,
						AndroidUtils.dip2px(mContext, 15), 0,
						AndroidUtils.dip2px(mContext, 20), AndroidUtils.dip2px(mContext, 20));
			}
		}

		return convertView;
	}

	class ViewHolder {
		View l_content;
		
		View l_share_des ;
		
		TextView txtContent;
		TextView txtDes;
		TextView txtTime;

		ImageView imgMsg;
		ImageView imgShare;
		
		public ViewHolder(View view) {
			
			l_content = view.findViewById(R.id.content) ;
			l_share_des =view.findViewById(R.id.l_share_des) ;
			txtContent = (TextView) view.findViewById(R.id.txtContent);
			txtDes = (TextView) view.findViewById(R.id.txtDes);
			txtTime = (TextView) view.findViewById(R.id.txtTime);
			imgMsg = (ImageView) view.findViewById(R.id.imgMsg);
			imgShare = (ImageView) view.findViewById(R.id.imgShare);
		}
	}
}
