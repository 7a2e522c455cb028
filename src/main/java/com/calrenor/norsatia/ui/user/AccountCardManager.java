/*
 * Collects a debit card binding over two pages of a ViewFlipper and uploads it. Page one takes the
 * bank from a spinner (or a typed name for "其它"), the holder's name, the card number and the
 * opening branch. doNextAction checks these and copies them into fields before moving to page two.
 * On page two a photo comes from the album or the camera and is passed through CropImageActivity;
 * the cropped bitmap enables submit. uploadBankCard then posts the saved fields and the bitmap in
 * one multipart request, and finishes the activity on result code 0.
 */
package com.calrenor.norsatia.ui.user;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.dialog.GetImageTypeDialogFragment;
import com.calrenor.norsatia.model.CardModel;
import com.calrenor.norsatia.model.UserModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.widget.imagecrop.CropImageActivity;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.http.uploadfile.RequestInterface;
import com.norsatia.core.http.uploadfile.RequestResultInfo;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.UIUtils;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SetJavaScriptEnabled")
public class AccountCardManager extends BaseActivity {

    private static final String TAG = "AccountCardManager";
    private Spinner cardTypeView;
    private EditText cardNoView;
    private EditText cardNameView;
    private EditText cardSourceEdit;// 开户行
    private Button cardNextView;
    private List<CardModel> mCardList;
    /**
     * Row index that CardTypeAdapter marks with its check image; -1 matches no row, so no row is
     * marked.
     */
    private int selectedPos = -1;
    private ViewFlipper pageContainer;
    private ImageView cardImgView;
    private Button submitView;
    // 添加银行
    private ImageView bankImgView;
    private PopupWindow mPopWindow;
    private View bankLay;
    private View cardSourceView;//开户行
    private EditText bankName;
    private RelativeLayout bankName_rl;

    private String name;
    /**
     * Holds the spinner's item text, or the typed bank name when "其它" is chosen; it stays null
     * until the spinner reports a selection, and doNextAction treats null as no bank chosen.
     */
    private String type;
    private String account;
    private String cardSource;
    private View pageOneView;// 第一页
    private View pageTwoView;// 第二页
    /**
     * The cropped card photo decoded in onActivityResult; uploadBankCard refuses to send while it
     * is null.
     */
    private Bitmap bitmap;
    private static final int FLAG_CHOOSE_IMG = 5;// Intent请求吗,请求相册
    // 拍照保存的文件名
    private static String localTempImageFileName = "";
    // 照片的命名，目标文件夹
    public static final String IMAGE_PATH = "fangdamai";
    // 存放的SD卡
    public static final File FILE_SDCARD = Environment
            .getExternalStorageDirectory();
    // 整体项目生成的文件夹
    public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
    // 调用照相机返回图片文件
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
            "images/card");
    private static final int FLAG_TAKE_PHOTO = 6;// 拍照时图片的正面
    /**
     * Request code for CropImageActivity. The album and camera paths both end here, and only this
     * result sets the bitmap and enables submit.
     */
    private static final int FLAG_MODIFY_FINISH = 7;
    private ProgressBar progressBar;

    /**
     * Dispatches the clicks registered in initView, plus the title's back arrow; any other id goes
     * to the base class.
     */
    @Override
    public void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.card_next:
                doNextAction();
                break;
            case R.id.card_img:
                showImgSelected();
                break;
            case R.id.card_submit:
                uploadBankCard();
                break;
            // Back from page two returns to page one with the closing animations, so the page-one
            // inputs are kept; only from page one does it close the activity.
            case R.id.imgLeft:
                if (pageContainer.getDisplayedChild() == 0) {
                    finish();
                } else {
                    pageContainer.setInAnimation(mContext,
                            R.anim.activity_close_enter);
                    pageContainer.setOutAnimation(mContext,
                            R.anim.activity_close_exit);
                    pageContainer.setDisplayedChild(pageContainer
                            .getDisplayedChild() - 1);
                }
                break;
            default:
                super.onClickListener(v);
                break;
        }
    }

    /**
     * 调用本地图库还是去拍照
     */
    private void showImgSelected() {
        // Shows the action sheet; its camera and album buttons lead to separate request codes,
        // which onActivityResult turns into the same crop step.
        FragmentManager fm = getSupportFragmentManager();
        GetImageTypeDialogFragment dialog = GetImageTypeDialogFragment
                .newInstance();
        dialog.setOnItemClickListener(new GetImageTypeDialogFragment.OnActionSheetItemClickListener() {
            @Override
            public void OnActionSheetItemClick(View v) {
                switch (v.getId()) {
                    case R.id.btnFromCamera:
                        // 拍照
                        doGoToCamera();
                        break;
                    case R.id.btnFromAlbum:
                        // 调用本地图库
                        doGoToImg();
                        break;
                }
            }
        });
        dialog.show(fm, "fragment_getimagetype");
    }

    /**
     * doGoToImg(去选择照片). <br/>
     */
    public void doGoToImg() {
        // ACTION_PICK with an image type lets the user pick from the gallery; the chosen item's
        // Uri comes back in the result data under FLAG_CHOOSE_IMG.
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, FLAG_CHOOSE_IMG);
    }

    public void doGoToCamera() {
        // Runs only while external storage is mounted, since the photo is written there; otherwise
        // the tap does nothing.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                localTempImageFileName = "";
                // The file name is the current time in milliseconds plus ".png". It is kept in a
                // static field, and in the saved state for a process killed meanwhile, because the
                // FLAG_TAKE_PHOTO result rebuilds the same path from it.
                localTempImageFileName = String
                        .valueOf((new Date()).getTime()) + ".png";
                File filePath = FILE_PIC_SCREENSHOT;
                // mkdirs creates the full images/card chain under the app folder on first use, so
                // the camera has a directory to write into.
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                Intent intent = new Intent(
                        "android.media.action.IMAGE_CAPTURE");

                File f = new File(filePath, localTempImageFileName);
                Uri u = Uri.fromFile(f);
                intent.putExtra("orientation", 0);
                // EXTRA_OUTPUT makes the camera write the full image to this file, which is why
                // the FLAG_TAKE_PHOTO branch reads the file, not the returned Intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, FLAG_TAKE_PHOTO);
            } catch (ActivityNotFoundException ex) {
            }
        }

    }

    /**
     * Validates page one in a fixed order and stops at the first failure with a toast: bank
     * chosen, bank name for "其它", holder name, card number present, number format, opening branch.
     * Only when all pass are the values kept in fields for uploadBankCard and page two shown.
     */
    private void doNextAction() {

        if (type != null) {
            // The spinner's prompt entry is a real item, so selecting it sets type to this text
            // and must be rejected like null.
            if ("请选择银行".equals(type)) {
                toShowToast("请选择银行");
                return;
            }
            // Reads the spinner itself, not type, because type may already hold a typed bank name
            // from an earlier pass through this method.
            if ("其它".equals("" + cardTypeView.getSelectedItem())) {
                if (TextUtils.isEmpty(UIUtils.getViewText(bankName))) {
                    toShowToast("请输入银行名称");
                    return;
                } else {
                    // For "其它", type is replaced by the typed bank name, and that text is uploaded
                    // as cardType. The spinner still shows "其它", so a later edit is read again.
                    type = UIUtils.getViewText(bankName);
                }
            }
        } else {
            toShowToast("请选择银行");
            return;
        }

        name = cardNameView.getText().toString();
        if (TextUtils.isEmpty(name)) {
            toShowToast("请填写您的真实姓名");
            return;
        }

        account = cardNoView.getText().toString();
        if (TextUtils.isEmpty(account)) {
            toShowToast("请输入借记卡卡号，否则将提现失败");
            return;
        }

        // A non-empty number can still fail the format check, for example "0123456789012345"
        // because it starts with zero.
        if (!checkBankCard(account)) {
            toShowToast("请输入正确的借记卡卡号");
            return;
        }
        //开户行
        cardSource = cardSourceEdit.getText().toString();
        if (TextUtils.isEmpty(cardSource)) {
            toShowToast("请填写您的开户行信息");
            return;
        }

        // Hides the keyboard before the page slides, so it does not stay over page two.
        closeInputMethod();
        pageContainer
                .setInAnimation(mContext, R.anim.activity_open_enter);
        pageContainer
                .setOutAnimation(mContext, R.anim.activity_open_exit);
        // Moves forward one child; page two holds the card image and the submit button.
        pageContainer.setDisplayedChild(pageContainer.getDisplayedChild() + 1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("绑定提现账号");
    }

    @Override
    public int getLayout() {
        return R.layout.account_card_manager_layout;
    }

    private ArrayAdapter<CharSequence> bankAdapter;

    @Override
    public void initView() {
        super.initView();
        pageContainer = (ViewFlipper) findViewById(R.id.page_container);
        pageOneView = findViewById(R.id.card_page_one);
        cardTypeView = (Spinner) findViewById(R.id.card_type);
        bankAdapter = ArrayAdapter.createFromResource(mContext,
                R.array.bankType,
                R.layout.bank_list_layout);
        cardTypeView.setAdapter(bankAdapter);
        cardTypeView.setOnItemSelectedListener(new SpinnerSelectedListener());

        cardNoView = (EditText) findViewById(R.id.card_num);
        cardNameView = (EditText) findViewById(R.id.card_name);
        UserModel userModel = getWlApplication().getUserInfo();
        // Pre-fills the holder name from the stored user when one exists; the field stays editable
        // and doNextAction reads whatever it holds.
        if (userModel != null) {
            cardNameView.setText(userModel.getName());
        }
        cardNextView = (Button) findViewById(R.id.card_next);
        pageTwoView = findViewById(R.id.card_page_two);
        cardImgView = (ImageView) findViewById(R.id.card_img);
        submitView = (Button) findViewById(R.id.card_submit);
        // Submit starts disabled; only the FLAG_MODIFY_FINISH result enables it, so an upload
        // always has a photo unless the bitmap decode failed.
        submitView.setEnabled(false);
        bankImgView = (ImageView) findViewById(R.id.bank_img);
        bankLay = findViewById(R.id.bank_img_lay);
        progressBar = (ProgressBar) findViewById(R.id.progress_card);
        bankName = (EditText) findViewById(R.id.bank_name);
        bankName_rl = (RelativeLayout) findViewById(R.id.bank_name_rl);
        cardSourceView = findViewById(R.id.card_open_lay);
        cardSourceEdit = (EditText) findViewById(R.id.card_open);

        pageContainer.setDisplayedChild(0);
        cardNextView.setOnClickListener(this);
        cardImgView.setOnClickListener(this);
        bankImgView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    /**
     * 正则表达校验银行卡卡号
     */
    private boolean checkBankCard(String cardId) {
        // Requires a first digit from 1 to 9 followed by 14 to 18 more digits, so 15 to 19 digits
        // in all; a 16-digit number starting with 1 passes, a 14-digit one or one with spaces
        // fails.
        Pattern p = Pattern.compile("^[1-9]\\d{14,18}$");
        Matcher m = p.matcher(cardId);
        return m.matches();
    }

    /**
     * getCardTypeList: (获取信息). <br/>
     */
    private void getCardTypeList() {
        // Fetches the card type list from the server into mCardList on status 200, which
        // CardTypeAdapter then reads; any other status shows the server's error text. Nothing is
        // sent without a network.
        if (toCheckNetWorkValid()) {
            Map<String, String> paramMap = ObjectUtil.newHashMap();
            HttpUtil.exec("/agent/v1/card_list", paramMap, new RequestListener() {

                @Override
                public void requestCallback(RequestResultBean resultInfo) {
                    if (resultInfo.getStatus() == 200) {
                        mCardList = JSON.parseArray(resultInfo.getData(),
                                CardModel.class);
                    } else {
                        toShowToast(resultInfo.getErrorMsg());
                    }
                }
            });
        }
    }

    /**
     * Keeps type in step with the spinner and shows the bank name box only for "其它".
     */
    class SpinnerSelectedListener implements
            AdapterView.OnItemSelectedListener {

        /**
         * @param pos 选择的某项位置
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
            // The adapter item is a CharSequence; concatenating with "" turns it into a String for
            // the equals checks here and in doNextAction.
            type = "" + bankAdapter.getItem(pos);
            if (type.equals("其它")) {
                bankName_rl.setVisibility(View.VISIBLE);
                // Focus moves to the newly shown box so the user can type the bank name straight
                // away.
                bankName_rl.requestFocus();
            } else {
                bankName_rl.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * List adapter over mCardList that shows each card type's name and a check image on the row at
     * selectedPos.
     */
    class CardTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list reports zero rows, so getView is not called for a list that has not
            // loaded.
            return mCardList == null ? 0 : mCardList.size();
        }

        @Override
        public CardModel getItem(int position) {
            return mCardList == null ? null : mCardList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup p) {
            Holder holder;
            // Inflates a row only when no recycled view is passed in; the Holder in the tag saves
            // repeated findViewById calls on reused rows.
            if (view == null) {
                holder = new Holder();
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.card_type_item_layout, null);
                holder.name = (TextView) view
                        .findViewById(R.id.card_item_name);
                holder.img = (ImageView) view.findViewById(R.id.card_item_img);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            CardModel data = getItem(position);
            holder.name.setText(data.getCardType());
            // The visibility is set in both branches because a recycled row may still show the
            // check image from the row it held before.
            if (selectedPos == position) {
                holder.img.setVisibility(View.VISIBLE);
            } else {
                holder.img.setVisibility(View.GONE);
            }

            return view;
        }

        class Holder {
            TextView name;
            ImageView img;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera file name so a process restarted while the camera app is open can still
        // find the photo.
        outState.putString("localTempImageFileName", localTempImageFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to the current value when the bundle has no saved name.
        localTempImageFileName = savedInstanceState.getString("localTempImageFileName", localTempImageFileName);
    }

    /**
     * 调用Activity 后返回的处理结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled pick, camera or crop, is ignored
        // and leaves the current image and submit state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FLAG_CHOOSE_IMG:// 相册
                    Uri uri;
                    try {
                        if (data != null) {
                            uri = data.getData();
                            // A Uri with an authority comes from a content provider, so its file
                            // path is looked up in the MediaStore DATA column; one without an
                            // authority is treated as a file Uri whose path is used directly.
                            if (!TextUtils.isEmpty(uri.getAuthority())) {

                                Cursor cursor = getContentResolver().query(
                                        uri, new String[]{MediaStore.Images.Media.DATA},
                                        null, null, null);
                                if (null == cursor) {
                                    toShowToast("图片没找到");
                                    return;
                                }
                                // Only the first row is read; the query is for a single item's
                                // Uri.
                                cursor.moveToFirst();
                                String path = cursor.getString(cursor
                                        .getColumnIndex(MediaStore.Images.Media.DATA));
                                cursor.close();

                                Log.i(TAG, "path=" + path);

                                Intent intent = new Intent(AccountCardManager.this,
                                        CropImageActivity.class);
                                intent.putExtra("path", path);
                                startActivityForResult(intent, FLAG_MODIFY_FINISH);
                            } else {
                                Log.i(TAG, "path=" + uri.getPath());
                                Intent intent = new Intent(AccountCardManager.this,
                                        CropImageActivity.class);
                                intent.putExtra("path", uri.getPath());
                                startActivityForResult(intent, FLAG_MODIFY_FINISH);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case FLAG_TAKE_PHOTO:// 拍照
                    try {
                        // Rebuilds the path from the name set in doGoToCamera, because the camera
                        // saved to that file and returned no data.
                        File file = new File(FILE_PIC_SCREENSHOT,
                                localTempImageFileName);
                        Intent intent = new Intent(AccountCardManager.this,
                                CropImageActivity.class);
                        intent.putExtra("path", file.getAbsolutePath());
                        startActivityForResult(intent,
                                FLAG_MODIFY_FINISH);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case FLAG_MODIFY_FINISH:// 结果
                    try {
                        if (data != null) {
                            String path = data.getStringExtra("path");
                            Log.i(TAG, "截取到的图片路径是 = " + path);
                            // Decodes the cropped file into the field that uploadBankCard sends.
                            bitmap = BitmapFactory.decodeFile(path);
                            cardImgView.setImageBitmap(bitmap);
                            // Enables submit on each successful crop, including a second crop that
                            // replaces an earlier photo.
                            submitView.setEnabled(true);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else {
            return;
        }
    }

    /**
     * uploadBankCard: (请求服务端). <br/>
     */
    private void uploadBankCard() {
        // Sends the page-one values saved by doNextAction together with the bitmap. Submit is
        // disabled and the progress bar is shown until the request ends.
        if (toCheckNetWorkValid()) {
            // Disabling submit here prevents a second tap from sending a duplicate request while
            // this one is in flight.
            submitView.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            Map<String, String> paramMap = ObjectUtil.newHashMap();
            paramMap.put("cardOwner", name);
            paramMap.put("cardType", type);
            paramMap.put("cardOpen", cardSource);
            paramMap.put("cardNum", account);

            // With no bitmap, the request is not sent: the controls are reset at once and a toast
            // asks for the photo.
            if (bitmap != null) {
                RequestInterface requestInterface = new RequestInterface();
                requestInterface.requestServer(mContext,
                        "/agent/v1/bind_card", paramMap, "cardImg", bitmap,
                        new RequestInterface.RequestResultListener() {

                            @Override
                            public void requestCallback(
                                    RequestResultInfo result) {
                                // The request is over: submit can be tapped again.
                                progressBar.setVisibility(View.GONE);
                                submitView.setEnabled(true);
                                if (result != null) {
                                    // Code 0 means the server accepted the binding, so the
                                    // activity closes; any other code leaves the user on page two
                                    // with the server's message and submit enabled to retry.
                                    if (result.getCode() == 0) {
                                        toShowToast("图片上传成功");
                                        finish();
                                    } else {
                                        toShowToast(result.getMessage());
                                    }
                                }
                            }
                        });
            } else {
                progressBar.setVisibility(View.GONE);
                submitView.setEnabled(true);
                toShowToast("请上传身份证照片");
            }
        }

    }
}
