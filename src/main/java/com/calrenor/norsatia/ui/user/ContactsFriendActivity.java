package com.calrenor.norsatia.ui.user;

import android.database.Cursor;
import android.graphics.Color;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.adapter.ContactAdapter;
import com.calrenor.norsatia.bean.ContactBean;
import com.calrenor.norsatia.bean.ContactInfo;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.widget.Chinese2PY;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 通讯录好友
 * 
 * @功能描述 通讯录好友
 */
public class ContactsFriendActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private static final String TAG = "ContactsFriendActivity";

    private TextView contactsCount;
    private ListView contactsListView;
    private Button contactsButton;
    private TextView contactsPinnedView;

    private List<ContactBean> contactList = null;
    private ContactAdapter adapter = null;
    private ContactBean selectBean;
    private int selectedCount = 0;
    /**
     * A comma-terminated list of selected numbers, such as "A,B,". The last character is cut
     * before sending.
     */
    private String selectedPhones = "";
    private Toast toast;
    /**
     * Makes the hint toast appear only on the first refresh.
     */
    private boolean isFirst = true;

    @Override
    public void onClickListener(View view) {
        switch (view.getId()) {
        case R.id.btnReLoad:
            allPhoneContacts();
            break;
        default:
            super.onClickListener(view);
            break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.contacts_friend_layout;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("通讯录好友");
    }

    @Override
    public void initView() {
        super.initView();

        contactsCount = (TextView) findViewById(R.id.contacts_count);
        contactsListView = (ListView) findViewById(R.id.contacts_list);
        contactsButton = (Button) findViewById(R.id.contacts_btn);
        // selectedCount is zero when the view is created, so the button starts in its unselected
        // color.
        if (selectedCount == 0) {
            contactsButton.setTextColor(Color.parseColor("#8fc5f0"));
        }
        contactsPinnedView = (TextView) findViewById(R.id.pinned_letter);

        contactsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 未选择联系人时不发送
                if (selectedPhones.length() == 0) {
                    return;
                }
                Map<String, String> paramMap = ObjectUtil.newHashMap();
                // Drops the trailing comma: "A,B," becomes "A,B".
                String phones = selectedPhones.substring(0, selectedPhones.length() - 1).replace(",", ",");
                paramMap.put("phone", phones);
                HttpUtil.exec("/agent/v1/invite", paramMap, new RequestListener() {
                    @Override
                    public void requestCallback(RequestResultBean resultInfo) {
                        if (resultInfo.getStatus() == 200) {
                            toShowToast("邀请已送达");
                        } else {
                            toShowToast("发送失败,请稍后再试");
                        }
                    }
                });
            }
        });
        contactsListView.setOnItemClickListener(this);
        contactsListView.setOnScrollListener(this);
        adapter = new ContactAdapter(mContext);
        allPhoneContacts();
    }

    /**
     * 获得好友关注和注册
     * 
     * @param phones
     */
    private void readRegisterAlready(String phones) {
        // Without a network nothing calls refreshList, so the contact list is not shown.
        if (toCheckNetWorkValid()) {
            // 请求网络获取数据
            Map<String, String> paramMap = ObjectUtil.newHashMap();
            paramMap.put("phones", phones);
            HttpUtil.exec("/agent/v1/to_invite", paramMap, new RequestListener() {
                @Override
                public void requestCallback(RequestResultBean resultInfo) {
                    if (resultInfo.getStatus() == 200) {
                        ContactInfo phoneList = JSON.parseObject(resultInfo.getData(),
                                new TypeReference<ContactInfo>() {
                        });
                        refreshList(phoneList);
                    } else {
                        // A failed lookup still fills the list, just without registered flags.
                        refreshList(null);
                    }
                }
            });
        }
    }

    /**
     * 刷新列表
     * 
     * @param info
     */
    private void refreshList(ContactInfo info) {
        if (isFirst) {
            showContactsToast();
            isFirst = false;
        }
        if (contactList == null || contactList.size() == 0) {
            showNoDataView();
            contactsCount.setText("通讯录共[0]人，注册用户[0]人，其中好友[0]人");
            return;
        }

        List<String> phoneList = null;
        if (info != null) {
            phoneList = info.getRegisterStaff();
            if (phoneList != null && phoneList.size() != 0) {
                int size = phoneList.size();
                for (int i = 0; i < size; i++) {
                    for (int j = 0; j < contactList.size(); j++) {
                        // Dashes, spaces and "+86" are removed before comparing with the server
                        // list, so "+86 138-0000-0000" matches "13800000000". The cost is
                        // registered count times contact count.
                        String phoneNumber = contactList.get(j).getPhone().replace("-", "").replace(" ", "").replace("+86", "");
                        if (phoneList.get(i).equals(phoneNumber)) {
                            contactList.get(j).setReg(true);
                        }
                    }
                }
            }
        }

        showContentView();
        // Sorting uses ContactBean's own ordering and happens after the registered flags are set.
        Collections.sort(contactList);
        adapter.initItems(contactList);
        contactsListView.setAdapter(adapter);

        if (info != null && phoneList != null) {
            contactsCount.setText("通讯录共[" + contactList.size() + "]人, 注册用户[" + phoneList.size() + "]人, 其中好友[" + info.getInvitedCount() + "]人");
        } else {
            contactsCount.setText("通讯录共[" + contactList.size() + "]人, 注册用户[0]人, 其中好友[0]人");
        }
    }

    /**
     * 查询所有联系人电话，按姓名排序
     * 
     * @return
     */
    private Cursor findAllPhoneContacts() {
        // Returns one row per phone entry, so a contact with several numbers appears several
        // times. Rows are ordered by display name using localized collation.
        return getContentResolver().query(Phone.CONTENT_URI, null, null, null,
                Phone.DISPLAY_NAME + "  COLLATE LOCALIZED ASC ");
    }

    /**
     * 加载所有电话信息
     */
    private void allPhoneContacts() {
        showLoadingView();
        // This shadows the field; the field is replaced only after the whole cursor is read.
        List<ContactBean> contactList = new ArrayList<ContactBean>();
        StringBuilder builder = new StringBuilder();
        Chinese2PY chinese2Py = new Chinese2PY();
        Cursor c = findAllPhoneContacts();
        while (c.moveToNext()) {
            ContactBean contactBean = new ContactBean();
            String phone = c.getString(c.getColumnIndexOrThrow(Phone.NUMBER));
            String name = c.getString(c.getColumnIndexOrThrow(Phone.DISPLAY_NAME));
            contactBean.setLetter(chinese2Py.getStringPinYin(name));
            contactBean.setName(name);
            contactBean.setPhone(phone);
            contactList.add(contactBean);
            builder.append(phone + ",");
        }
        c.close();
        this.contactList = contactList;
        // The new items come unchecked, so nothing stays selected.
        selectedCount = 0;
        selectedPhones = "";
        contactsButton.setTextColor(Color.parseColor("#8fc5f0"));
        contactsButton.setText("发送邀请");
        // With no numbers found, no lookup is sent and refreshList is skipped, so the count text
        // is not updated.
        if (builder.length() > 0) {
            // The numbers joined with commas, with the trailing comma removed.
            String phones = builder.substring(0, builder.length() - 1);
            readRegisterAlready(phones);
        } else {
            showContentView();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            selectBean = adapter.getItem(position);
            // Registered contacts cannot be selected for an invite.
            if (selectBean.isReg()) {
                toShowToast("该联系人已经注册过了");
            } else {
                selectBean.setChecked(!selectBean.isChecked());
                adapter.notifyDataSetChanged();
                if (selectBean.isChecked()) {
                    selectedCount++;
                    selectedPhones = selectedPhones +  selectBean.getPhone() + ",";
                } else {
                    selectedCount--;
                    // Removes the first entry equal to the number from the list.
                    selectedPhones = ("," + selectedPhones).replaceFirst("," + Pattern.quote(selectBean.getPhone()) + ",", ",").substring(1);
                }
                if (selectedCount == 0) {
                    contactsButton.setTextColor(Color.parseColor("#8fc5f0"));
                } else {
                    contactsButton.setTextColor(Color.WHITE);
                }
                contactsButton.setText("发送邀请(" + selectedCount + ")");
            }
        }
    }

    /**
     * 邀请好友
     * 
     * @param phone
     */
    private void writeInviteContact(String phone) {
        if (toCheckNetWorkValid()) {
            Map<String, String> paramMap = ObjectUtil.newHashMap();
            paramMap.put("phone", phone);
            HttpUtil.exec("/agent/v1/invite", paramMap, new RequestListener() {
                @Override
                public void requestCallback(RequestResultBean resultInfo) {
                    if (resultInfo.getStatus() != 200) {
                        toShowToast(resultInfo.getErrorMsg());
                    }
                }
            });
        }
    }

    /**
     * 显示Toast
     */
    private void showContactsToast() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.contacts_friend_toast_layout, null);
        // The padding and the toast offset are given in dp and converted to pixels.
        layout.setPadding(0, AndroidUtils.dip2px(mContext, 10.0F), 0, AndroidUtils.dip2px(mContext, 10.0F));

        toast = new Toast(mContext);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, AndroidUtils.dip2px(mContext, 80.0F));
        toast.setView(layout);
        toast.show();
    }

    /**
     * 取消Toast
     */
    private void cancelContactsToast() {
        if (toast != null) toast.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelled on pause so the long toast does not stay over other screens.
        cancelContactsToast();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (adapter == null) return;
        // Exceptions are swallowed, for example substring on an empty letter, and the pinned
        // letter then keeps its old text.
        try {
            ContactBean firstBean = adapter.getItem(firstVisibleItem);
            contactsPinnedView.setText(firstBean.getLetter().substring(0, 1).toUpperCase(Locale.ENGLISH));
        } catch (Exception e) {
        }

    }
}
