/*
 * Collects a customer's name, phone number and chosen project, then reports the customer to
 * "/customer/v1/bao_bei". While the view is set up it reads a preselected project from the
 * launching intent and the stored city code, and requests that city's project list, which the
 * project dialog later offers. Name and phone can come from the system contact picker: a contact
 * with one number fills the fields directly, while one with several is handed to
 * ContactInfoActivity, whose choice returns through onActivityResult. Submitting requires a
 * logged-in user whose status is not 2 and input that passes checkInput, and iswaiting blocks
 * repeat submits until the response arrives.
 */
package com.calrenor.norsatia.ui.customer;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.adapter.SimpleProjectAdapter;
import com.calrenor.norsatia.bean.PropertyListModel;
import com.calrenor.norsatia.dialog.ProjectBottomDialogFragment;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.ui.main.BottomActivity;
import com.calrenor.norsatia.ui.user.ContactInfoActivity;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.ui.activity.ActivityManager;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.LogUtil;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.RegexUtil;
import com.norsatia.core.utils.SharePreferenceUtil;
import com.norsatia.core.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报备客户
 */
public class CustomerOperatorActivity extends BaseActivity {
    private EditText edtName;
    private EditText edtPhone;
    private ImageView imgFromContacts;
    private Button btnSubmit;
    private TextView txtProjectName;
    private RelativeLayout r_selectProject;
    /**
     * -1 means no project chosen; checkInput rejects any negative id, so the user must pick a
     * project unless the intent supplied one.
     */
    private long propertyId = -1;
    private SimpleProjectAdapter adapter;
    private List<PropertyListModel> projects;
    /**
     * Request code for the system contact picker; it differs from SELECT_PHONE_CODE so
     * onActivityResult can tell the two results apart.
     */
    private static final int REQUEST_CONTACT = 510;
    private String cityId;
    private String propertyName = "";
    /**
     * Set true just before the report request is sent and cleared in its callback; submit clicks
     * in between are ignored.
     */
    private boolean iswaiting = false;

    @Override
    public int getLayout() {
        return R.layout.customer_add_layout;
    }

    private void initExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra this keeps -1, and property_name may be null, which is why
            // initView checks it with TextUtils.isEmpty before showing it.
            propertyId = intent.getLongExtra("propertyId", -1);
            propertyName = intent.getStringExtra("property_name");

        }
    }

    @Override
    public void initView() {
        super.initView();
        initExtra();
        Log.i("xyl", "propertyId" + propertyId + "propertyName" + propertyName);

        imgRight.setVisibility(View.GONE);
        // The stored long is turned into text, so a missing code gives "-1" (getProjects then
        // sends no cityId) and a stored 5 gives "5".
        cityId = SharePreferenceUtil.getInstance(mContext).getLong("city_code", -1) + "";

        edtName = (EditText) findViewById(R.id.edtName);
        edtPhone = (EditText) findViewById(R.id.edtPhone);
        imgFromContacts = (ImageView) findViewById(R.id.imgFromContacts);
        imgFromContacts.setOnClickListener(this);

        txtProjectName = (TextView) findViewById(R.id.txtProjectName);
        if (!TextUtils.isEmpty(propertyName)) {
            txtProjectName.setText(propertyName);
        }
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        txtTitle.setText("报备客户");
        btnSubmit.setText("立即报备");
        r_selectProject = (RelativeLayout) findViewById(R.id.r_selectProject);
        r_selectProject.setOnClickListener(this);
        // The request is asynchronous, so projects stays null until it answers, and tapping the
        // project row before then shows the no-projects toast.
        getProjects();

    }

    @Override
    public void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.imgFromContacts:
                openConcact();
                break;
            case R.id.r_selectProject:
                uMengOnEvent("click_intent_house");
                // A null list (not loaded yet or request failed) and an empty list are both
                // treated as the city having no projects.
                if (projects == null || projects.size() <= 0) {
                    AndroidUtils.showToastMsg(mContext, "您所在的城市暂无楼盘信息");
                    return;

                }
                LogUtil.i("******************:" + propertyId);
                // Passes the current selection, -1 if nothing is chosen yet, to the dialog.
                showProjectsDialog(propertyId);

                break;
            case R.id.btnSubmit:
                if (!iswaiting) {
                    addCustomer();
                }
                break;
            default:
                super.onClickListener(v);
                break;
        }
    }

    private void openConcact() {
        uMengOnEvent("click_contacts");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, REQUEST_CONTACT);
    }

    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.TYPE};
    private static final int SELECT_PHONE_CODE = 17;

    /**
     * Reads every phone row of the picked contact and builds telList with a type label per number.
     * No rows shows a not-found toast, one row fills name and phone directly, and more rows open
     * ContactInfoActivity with the list, the name and the contact's first email.
     */
    private void getPhoneContacts(String contact_id) {
        Cursor phoneCursor = null;
        try {
            // 获得联系人的电话号码列表
            String name = "";
            phoneCursor = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    PHONES_PROJECTION,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                    new String[]{contact_id}, null);
            ArrayList<HashMap<String, String>> telList = new ArrayList<HashMap<String, String>>();
            while (phoneCursor.moveToNext()) {
                name = phoneCursor
                        .getString(phoneCursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String strPhoneNumber = phoneCursor
                        .getString(phoneCursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                int type = phoneCursor
                        .getInt(phoneCursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                HashMap<String, String> telMap = new HashMap<String, String>();
                telMap.put("phone", strPhoneNumber);
                telMap.put("phoneType", getTypeName(type));
                telList.add(telMap);

            }
            // Zero rows also land here: moveToFirst then fails and the not-found toast appears.
            // For one row the cursor is rewound and read again.
            if (telList.size() <= 1) {
                if (phoneCursor.moveToFirst()) {
                    name = phoneCursor
                            .getString(phoneCursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String strPhoneNumber = phoneCursor
                            .getString(phoneCursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    edtName.setText(name);
                    // Dashes go first, then spaces, then "+86", so "+86 138-1234-5678" becomes
                    // "13812345678".
                    strPhoneNumber = strPhoneNumber.replace("-", "")
                            .replace(" ", "").replace("+86", "");
                    edtPhone.setText(strPhoneNumber);

                } else {
                    Toast.makeText(CustomerOperatorActivity.this, "找不到联系人！", Toast.LENGTH_LONG).show();
                }
            } else if (telList.size() > 1) {
                // With several numbers, the phone cursor is closed and the variable is reused for
                // the contact's email rows. Only the first email, if any, is passed on.
                phoneCursor.close();
                phoneCursor = getContentResolver()
                        .query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Email.CONTACT_ID
                                        + "=?", new String[]{contact_id}, null);

                // name holds the display name of the last phone row read by the loop above.
                Intent intent = new Intent(mContext, ContactInfoActivity.class);
                // An ArrayList of HashMaps is Serializable, so the whole list travels as one
                // extra.
                intent.putExtra("telList", telList);
                intent.putExtra("name", name);
                if (phoneCursor.moveToFirst())
                    intent.putExtra(
                            "email",
                            phoneCursor
                                    .getString(phoneCursor
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));
                startActivityForResult(intent, SELECT_PHONE_CODE);

            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            // Closes whichever cursor the variable holds last; in the several-number branch that
            // is the email cursor, which is why the phone cursor was closed before the variable
            // was reused.
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
    }

    /**
     * Any type not listed here, such as TYPE_WORK or TYPE_OTHER, gets an empty label.
     */
    private String getTypeName(int type) {
        String tName = "";
        switch (type) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                tName = "住宅";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                tName = "手机";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                tName = "单位传真";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                tName = "家庭传真";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                tName = "单位电话";
                break;
        }
        return tName;
    }

    /**
     * The selection callback indexes the activity's projects list with the returned position, so
     * it relies on the dialog listing the same list in the same order. Nothing is shown once
     * isDestroyed is set.
     */
    private void showProjectsDialog(long id) {
        FragmentManager fm = getSupportFragmentManager();
        ProjectBottomDialogFragment fragment = ProjectBottomDialogFragment
                .newInstance(projects, id);

        fragment.setOnItemClickListener(new ProjectBottomDialogFragment.OnItemSelectListener() {
            @Override
            public void OnItemSelectCallback(int position) {
                txtProjectName.setText(projects.get(position).getName());
                propertyId = projects.get(position).getId();

            }
        });

        if (!isDestroyed) {
            fragment.show(fm, "fragment_edit_name");

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so backing out of either picker leaves the fields
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CONTACT:
                    try {
                        if (data != null) {
                            Uri result = data.getData();
                            // The URI returned by the contact picker ends in the contact's row id,
                            // which getPhoneContacts matches against Phone.CONTACT_ID.
                            String contact_id = result.getLastPathSegment();
                            getPhoneContacts(contact_id);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SELECT_PHONE_CODE:
                    try {
                        if (data != null) {
                            edtName.setText(data.getStringExtra("name"));
                            String strPhoneNumber = data.getStringExtra("phone");
                            // Same normalisation as the single-number path. If the phone extra is
                            // missing, replace throws and the catch logs it after the name has
                            // already been set.
                            strPhoneNumber = strPhoneNumber.replace("-", "")
                                    .replace(" ", "").replace("+86", "");
                            edtPhone.setText(strPhoneNumber);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Omits cityId when no city is stored. A 200 response replaces projects with the parsed data
     * array; any other status shows the server message and leaves projects as it was.
     */
    private void getProjects() {
        Map<String, String> paramMap = ObjectUtil.newHashMap();
        if (!cityId.equals("-1")) {
            paramMap.put("cityId", cityId);
        }

        HttpUtil.exec("/project/v1/list", paramMap, new RequestListener() {

            @Override
            public void requestCallback(RequestResultBean resultInfo) {
                if (resultInfo.getStatus() == 200) {

                    String s = resultInfo.getData();

                    projects = JSON.parseArray(s, PropertyListModel.class);
                    LogUtil.i("niu", "pro:" + projects);
                } else {
                    AndroidUtils.showToastMsg(mContext, resultInfo.getErrorMsg());
                }
            }
        });
    }

    /**
     * 验证用户输入
     */
    private boolean checkInput() {
        // Checks run in order (name, empty phone, phone format, project), and only the first
        // failure is toasted before returning false.
        boolean checkOk = false;
        if (UIUtils.isViewTextEmpty(edtName)) {
            AndroidUtils.showToastMsg(mContext, "请输入客户姓名");
        } else {
            // The phone is trimmed only for validation; addCustomer sends the untrimmed field
            // text.
            String phone = UIUtils.getViewText(edtPhone).trim();
            if (TextUtils.isEmpty(phone)) {
                AndroidUtils.showToastMsg(mContext, "请输入手机号");
            } else if (!RegexUtil.isCellPhone(phone)) {
                AndroidUtils.showToastMsg(mContext, "请输入正确的手机号");
            } else {
                if (propertyId < 0) {
                    AndroidUtils.showToastMsg(mContext, "请选择楼盘");

                } else {
                    checkOk = true;
                }


            }
        }
        return checkOk;
    }

    private void addCustomer() {
        // Login and status are checked before input, so an unlogged user never sees input errors.
        UserModel user = getWlApplication().getUserInfo();
        if (user == null) {
            toShowToast("请先登录");
            return;
        } else if (user.getStatus() == 2) {
            toShowToast("挂靠审核中");
            return;
        }

        if (checkInput()) {


            // Set before the request goes out so that further taps on submit are dropped while it
            // runs.
            iswaiting = true;


            Map<String, String> paramMap = ObjectUtil.newHashMap();
            paramMap.put("phone", UIUtils.getViewText(edtPhone));
            paramMap.put("name", UIUtils.getViewText(edtName));

            // propertyId is known to be non-negative here because checkInput passed.
            paramMap.put("projectId", propertyId + "");
            HttpUtil.exec("/customer/v1/bao_bei", paramMap, new RequestListener() {

                @Override
                public void requestCallback(RequestResultBean resultInfo) {
                    // Cleared on every response, success or error, so the user can submit again
                    // after a failure.
                    iswaiting = false;
                    if (resultInfo.getStatus() == 200) {
                        uMengOnEvent("click_recommend");
                        // Closes every tracked activity, this one included, then starts
                        // BottomActivity with curIndex 2 and customerTab 1 so it opens on the
                        // customer page.
                        ActivityManager.newInstance().finishAllActivity();
                        AndroidUtils.showToastMsg(mContext, "添加成功");

                        Intent intent = new Intent(mContext,
                                BottomActivity.class);
                        intent.putExtra("curIndex", 2);
                        intent.putExtra("customerTab", 1);
                        startActivity(intent);

                    } else {
                        AndroidUtils.showToastMsg(mContext, resultInfo.getErrorMsg());
                    }
                }
            });

        }
    }


}
