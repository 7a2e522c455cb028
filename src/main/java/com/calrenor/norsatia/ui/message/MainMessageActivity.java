package com.calrenor.norsatia.ui.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.MainMessageBean;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.norsatia.core.adapter.WlBaseAdapter;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.SharePreferenceUtil;
import com.norsatia.core.utils.StringUtils;
import com.norsatia.core.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Top-level message screen. It shows one row per message category, and tapping a row opens
 * MessageActivity for that category's msgtype.
 */
public class MainMessageActivity extends BaseActivity {
    private ListView list;
    private SimpleAdapter adapter;
    private final static int READ_MSG = 1;

    @Override
    public int getLayout() {
        return R.layout.main_message_layout;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("消息");
    }

    @Override
    public void initView() {
        super.initView();
        list = UIUtils.findView(this, R.id.list);
        adapter = new SimpleAdapter(mContext);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row position maps to msgtype as position + 1 (0→1 … 3→4). Any other position
                // launches nothing, but the unread reset below still runs for it.
                switch (position){
                    case 0:
                        uMengOnEvent("click_syst_news");
                        Intent sysIntent = new Intent(mContext, MessageActivity.class);
                        sysIntent.putExtra("msgtype", 1);
                        startActivityForResult(sysIntent, READ_MSG); break;
                    case 1:
                        uMengOnEvent("click_push_news");
                        Intent pushintent = new Intent(mContext, MessageActivity.class);
                        pushintent.putExtra("msgtype", 2);
                        startActivityForResult(pushintent, READ_MSG); break;
                    case 2:
                        uMengOnEvent("click_reward_news");
                        Intent rewardintent = new Intent(mContext, MessageActivity.class);
                        rewardintent.putExtra("msgtype", 3);
                        startActivityForResult(rewardintent, READ_MSG); break;
                    case 3:
                        uMengOnEvent("click_activity_news");
                        Intent actintent = new Intent(mContext, MessageActivity.class);
                        actintent.putExtra("msgtype", 4);
                        startActivityForResult(actintent, READ_MSG); break;
                }

                //刷新列表
                List<MainMessageBean> msgs = adapter.getItems();
                // The unread count is cleared locally at once, without waiting for the server. The
                // reload in onActivityResult later replaces this list with server data. This
                // relies on rows being in type order 1–4.
                msgs.get(position).setNewMessageCount(0);
                adapter.refreshItems(msgs);
                //更新缓存
                boolean hasnew = false;
                // The user info is re-saved to "user_cache" only when no row has new messages
                // left. While any category is still unread, the cache is left untouched.
                for(MainMessageBean mainMessageBean:msgs){
                    if(mainMessageBean.getNewMessageCount()>0){
                        hasnew = true;
                        break;
                    }
                }
                if(!hasnew){
                    UserModel uinfo = getWlApplication().getUserInfo();
                    SharePreferenceUtil.getInstance(getApplicationContext()).setString("user_cache", JSON.toJSONString(uinfo));
                }
            }
        });

        // First load happens when the view is built. Later loads happen only on return from
        // MessageActivity.
        getMessages();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from MessageActivity reloads, whatever the resultCode. Its fragment marks
        // that category read on the server, so the counts here are refreshed.
        if(requestCode == READ_MSG){
            getMessages();
        }
    }

    /**
     * Online, fetches the category summary and caches the raw JSON. Offline, uses the cached JSON,
     * or four empty placeholder rows when nothing usable is cached.
     */
    private void getMessages(){
        if (toCheckNetWorkValid()){
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("alias", getWlApplication().getAlias());
            paramMap.put("flag", "true");
            paramMap.put("tags", getWlApplication().getTags());
            HttpUtil.exec("/message/v1/message", paramMap, new RequestListener() {
                @Override
                public void requestCallback(RequestResultBean resultInfo) {
                    if (resultInfo.getStatus() == 200) {
                        String msg = resultInfo.getData();
                        // Only a non-empty body other than the literal "null" replaces the cache.
                        // An empty reply keeps the last good summary for offline use, but it is
                        // still parsed and shown.
                        if (!TextUtils.isEmpty(msg) && !msg.equals("null")) {
                            SharePreferenceUtil.getInstance(mContext).setString("totalmsg_cache", msg);
                        }
                        List<MainMessageBean> msgs = JSON.parseArray(msg, MainMessageBean.class);
                        adapter.refreshItems(msgs);

                    } else {
                        AndroidUtils.showToastMsg(mContext, resultInfo.getErrorMsg());
                    }
                }
            });
        }else {
            String msg = SharePreferenceUtil.getInstance(mContext).getString("totalmsg_cache", "");
            List<MainMessageBean> msgs ;
            if(!TextUtils.isEmpty(msg)&&!msg.equals("null")){
                msgs = JSON.parseArray(msg, MainMessageBean.class);
            }else {
                // Placeholders follow the same type order 1–4 as the click switch, with zero
                // unread each. Tapping row n therefore still opens msgtype n + 1 when offline.
                msgs = new ArrayList<MainMessageBean>();
                msgs.add(new MainMessageBean(R.drawable.icon_msg_sys, 1, "", "", 0));
                msgs.add(new MainMessageBean(R.drawable.icon_msg_push, 2, "", "", 0));
                msgs.add(new MainMessageBean(R.drawable.icon_msg_award, 3, "", "", 0));
                msgs.add(new MainMessageBean(R.drawable.icon_msg_activity, 4, "", "", 0));
            }

            adapter.refreshItems(msgs);
        }


    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Renders one category row: icon, name, latest time, and either an unread badge or a preview
     * text.
     */
    class SimpleAdapter extends WlBaseAdapter<MainMessageBean> {

        public SimpleAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder ;
            if(convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.main_message_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            MainMessageBean item = getItem(position);
            if(item != null){

                // Every visibility is reset first because convertView is recycled. Without this, a
                // badge, separator or hidden divider from an earlier row would carry over.
                holder.txtCount.setVisibility(View.GONE);
                holder.v_line_h.setVisibility(View.VISIBLE);

                holder.v_separate.setVisibility(View.GONE);
                // The bean's own icon is used only for types outside 1–4. The switch below
                // overwrites it for known types.
                holder.imgHeader.setImageResource(item.getMsgIcon());
                switch (item.getType()){
                    case 1:
                        holder.txtName.setText(item.getTypeName());
                        holder.imgHeader.setImageResource(R.drawable.icon_msg_sys);break;
                    case 2:
                        holder.txtName.setText(item.getTypeName());
                        holder.imgHeader.setImageResource(R.drawable.icon_msg_push);break;
                    case 3:
                        holder.txtName.setText(item.getTypeName());
                        holder.imgHeader.setImageResource(R.drawable.icon_msg_award);break;
                    case 4:
                        holder.txtName.setText(item.getTypeName());
                        holder.imgHeader.setImageResource(R.drawable.icon_msg_activity);break;
                }
                holder.txtTime.setText(item.getNewMsgTime());

                // The separator appears only when there is a latest-message time to separate.
                if(!TextUtils.isEmpty(item.getNewMsgTime())){
                    holder.v_separate.setVisibility(View.VISIBLE);
                }
                // An unread count takes priority over the preview. With unread > 0 the description
                // shows the count, not the last message.
                if(item.getNoRead()>0){
                    holder.txtCount.setVisibility(View.VISIBLE);
                    holder.txtCount.setText(""+item.getNoRead());
                    holder.txtDes.setText("您有"+item.getNoRead()+"条未读取消息");
                }else {
                    if(StringUtils.IsNullOrEmptyString(item.getNewMsg())){
                        holder.txtDes.setText("暂无新消息");
                    }else {
                        holder.txtDes.setText(item.getNewMsg());
                    }
                }
                // The last row hides its bottom divider. INVISIBLE rather than GONE keeps the row
                // height the same as the others.
                if(position==getCount()-1){
                    holder.v_line_h.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }

        /**
         * Holds the row's views so findViewById runs once per inflated row, not on every bind.
         */
        class ViewHolder {
            TextView txtName;
            TextView txtTime;
            TextView txtDes;
            TextView txtCount;
            ImageView imgHeader;
            View v_line_h;
            View v_separate;
            public ViewHolder(View view) {
                txtName = (TextView) view.findViewById(R.id.txtName);
                txtTime = (TextView) view.findViewById(R.id.txtTime);
                txtDes = (TextView) view.findViewById(R.id.txtDes);
                txtCount = (TextView) view.findViewById(R.id.txtCount);
                imgHeader = (ImageView) view.findViewById(R.id.imgHeader);
                v_line_h = view.findViewById(R.id.v_line_h);
                v_separate = view.findViewById(R.id.v_separate);
            }
        }
    }

}
