package com.calrenor.norsatia.ui.message;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.NorsatiaApplication;
import com.calrenor.norsatia.adapter.SystemMessageAdapter;
import com.calrenor.norsatia.model.MessageModel;
import com.calrenor.norsatia.ui.base.BaseListFragment;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.SharePreferenceUtil;

import java.util.List;
import java.util.Map;

/**
 * Lists the messages of one type. Each server result is cached under a per-type key for offline
 * display.
 */
public class SystemMessageFragment extends BaseListFragment<MessageModel> {

    private int readMsgPosition = -1;
    private int msgType = 1;

    /**
     * The type travels in the arguments Bundle so it is still available when the system recreates
     * the fragment.
     */
    public static SystemMessageFragment newInstance(int type) {
        SystemMessageFragment s = new SystemMessageFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("msgtype",type);
        s.setArguments(bundle);
        return s;
    }


    @Override
    public void onAttach(Activity activity) {
        // Read before super.onAttach so msgType is set before any base-class setup. It defaults to
        // 1 when missing.
        msgType = getArguments().getInt("msgtype", 1);
        super.onAttach(activity);
    }

    @Override
    protected int getLayout() {
        return R.layout.message_system_fragment;
    }


    @Override
    public void initView() {
        adapter = new SystemMessageAdapter(mContext, msgType);
        super.initView();
        setNodataImage(R.drawable.icon_nomsg, "暂无消息");
        // Marks this whole type as read on the server as soon as the list opens. The reply is
        // ignored.
        readAllMessage();
    }

    @Override
    public List<MessageModel> getCacheData() {
        // Keys must match those in parseResultToList. Types outside 1–4 get no type-specific key.
        String cachekey = "";
        switch (msgType){
            case 1: cachekey = "msg_cache_type1";break;
            case 2: cachekey = "msg_cache_type2";break;
            case 3: cachekey = "msg_cache_type3";break;
            case 4: cachekey = "msg_cache_type4";break;

        }
        return parseStringToList(SharePreferenceUtil.getInstance(mContext).getString(cachekey, ""));
    }

    @Override
    public void initRequestParams() {
        String alias = ((MessageActivity) getActivity()).getWlApplication().getAlias();
        url = "/message/v1/message_list";
        paramMap = ObjectUtil.newHashMap();
        paramMap.put("messageType", "" + msgType);
        paramMap.put("alias", alias);
        // Tags are sent empty here, while read_all sends the application's tags.
        paramMap.put("tags", "");
    }

    @Override
    public List<MessageModel> parseStringToList(String result) {
        // An empty string gives null rather than an empty list.
        return !TextUtils.isEmpty(result)? JSON.parseArray(result, MessageModel.class) : null;
    }

    @Override
    public List<MessageModel> parseResultToList(RequestResultBean resultInfo) {
        List<MessageModel> msgs;
        String data = resultInfo.getData();
        // Only a non-empty body other than the literal "null" is cached, so an empty reply keeps
        // the last good list for offline use. The body is still parsed and returned.
        if (!TextUtils.isEmpty(data) && !data.equals("null")) {
            String cachekey = "";
            switch (msgType){
                case 1: cachekey = "msg_cache_type1";break;
                case 2: cachekey = "msg_cache_type2";break;
                case 3: cachekey = "msg_cache_type3";break;
                case 4: cachekey = "msg_cache_type4";break;

            }
            SharePreferenceUtil.getInstance(mContext).setString(cachekey, data);
        }
        msgs = parseStringToList(data);
       return msgs;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void readAllMessage() {
        Map<String, String> paramMap = ObjectUtil.newHashMap();
        paramMap.put("alias", ((NorsatiaApplication) getActivity().getApplication()).getAlias());
        paramMap.put("tags", ((NorsatiaApplication) getActivity().getApplication()).getTags());
        paramMap.put("messageType", "" + msgType);//1:系统消息，2：楼盘消息，3：客户消息， 4：佣金消息
        HttpUtil.exec("/message/v1/read_all", paramMap, new RequestListener() {
            @Override
            public void requestCallback(RequestResultBean resultInfo) {
            }
        });

    }


}
