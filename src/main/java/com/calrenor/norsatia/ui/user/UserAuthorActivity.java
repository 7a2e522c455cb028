/*
 * Runs a two-page real-name verification flow inside a ViewFlipper. Page one checks the name and
 * ID number, and page two gets an ID card image from the camera or the gallery. onActivityResult
 * sends either image source through CropImageActivity under FLAG_MODIFY_FINISH. That crop result
 * decodes the bitmap and enables the submit button, which stays disabled until then. On submit,
 * the name and ID saved by doNextAction are uploaded with that bitmap. On success the cached user
 * info is updated and the screen closes with RESULT_OK.
 */
package com.calrenor.norsatia.ui.user;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.dialog.GetImageTypeDialogFragment;
import com.calrenor.norsatia.model.CardModel;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.calrenor.norsatia.widget.imagecrop.CropImageActivity;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.http.uploadfile.RequestInterface;
import com.norsatia.core.http.uploadfile.RequestResultInfo;
import com.norsatia.core.utils.IdCardValidator;
import com.norsatia.core.utils.ObjectUtil;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 实名认证界面
 */
public class UserAuthorActivity extends BaseActivity {
	
	private static final String TAG = "UserAuthorActivity";
	
	private View pageOneView;/**第一页*/
	private EditText cardNoView,/**卡号*/
	cardNameView,/**姓名*/
	cardIDView,/**身份证号*/
	cardSourceEdit,/**发卡行*/
	cardTypeView;//证件类型
	
	private View pageTwoView,/**第二页*/
	cardSourceView;/**发卡行*/
	
	private String name,/**姓名*/
	ID,/**身份证号*/
	account,
	cardSource,/**发卡行*/
	type;
	
	private List<CardModel> mCardList;
	
	private ViewFlipper pageContainer;
	
	private Button cardNextView,/**下一页*/
	submitView;/**提交*/
	
	private ImageView cardImgView;/**身份证图片*/
	
	private Bitmap bitmap;
	
	/**
	 * -1 means no row is marked; CardTypeAdapter shows the check image only on the row whose
	 * position equals this value.
	 */
	private int selectedPos = -1;/**证件类型选择*/
	
	/**
	 * Request codes that onActivityResult switches on; FLAG_MODIFY_FINISH is the crop step that
	 * both the gallery and the camera branch start.
	 */
	private static final int FLAG_CHOOSE_IMG = 5,
			FLAG_TAKE_PHOTO = 6,
			FLAG_MODIFY_FINISH = 7;
	
	/**
	 * Name of the photo file handed to the camera. The FLAG_TAKE_PHOTO branch rebuilds the same
	 * path from it, so it must not change between launching the camera and its result; the saved
	 * state keeps it for a process killed meanwhile.
	 */
	private static String localTempImageFileName = "";
	
	private ProgressBarCircularIndeterminate progressBar;
	
	public static final String IMAGE_PATH = "fangdamai";
	
	/**
	 * Resolved once at class load, so the camera output folder is fixed for the life of the
	 * process.
	 */
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	
	/**
	 * Folder "images/card" under "fangdamai" on external storage; doGoToCamera writes into it and
	 * the FLAG_TAKE_PHOTO branch reads the same file back.
	 */
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/card");
	
	@Override
	public void onClickListener(View view) {
		// Dispatches clicks by view id; ids not handled here fall through to BaseActivity.
		switch (view.getId()) {
		case R.id.card_next:/**下一步*/
			doNextAction();
			break;
		case R.id.card_img:
			showImgSelected();/**选择图片*/
			break;
		case R.id.card_submit:/**提交*/
			uploadIDCardHeader();
			break;
		case R.id.imgLeft:/**返回*/
			// Back on the first page closes the screen as cancelled; on a later page it steps back
			// one page with the closing animations instead.
			if (pageContainer.getDisplayedChild() == 0) {
				finish();
				setResult(RESULT_CANCELED);
			} else {
				pageContainer.setInAnimation(mContext,R.anim.activity_close_enter);
				pageContainer.setOutAnimation(mContext,R.anim.activity_close_exit);
				pageContainer.setDisplayedChild(pageContainer.getDisplayedChild()-1);
			}
			break;
		default:
			super.onClickListener(view);
		}
	}
	
	/**初始化dialog以及相关逻辑*/
	private void showImgSelected(){
		FragmentManager fm = getSupportFragmentManager();
		GetImageTypeDialogFragment dialog = GetImageTypeDialogFragment.newInstance();
		dialog.setOnItemClickListener(new GetImageTypeDialogFragment.OnActionSheetItemClickListener() {
			
			@Override
			public void OnActionSheetItemClick(View v) {
				switch (v.getId()) {
				case R.id.btnFromCamera:
					doGoToCamera();
					break;
				case R.id.btnFromAlbum:
					doGoToImg();
					break;
				default:
					break;
				}
			}
		});
		dialog.show(fm, "fragment_getimagetype");
	}
	
	/**从相册上传*/
	public void doGoToImg() {
		// The picked image returns as a Uri under FLAG_CHOOSE_IMG, either with a content authority
		// or as a bare file path.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, FLAG_CHOOSE_IMG);
	}
	
	/**打开相机*/
	public void doGoToCamera() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		// Without mounted external storage the output file cannot be created, so the method
		// returns without feedback.
		if (!sdCardExist) {
			return;
		}
		try {
			localTempImageFileName = "";
			// The current time in milliseconds plus ".png" gives each capture its own file name.
			localTempImageFileName = String.valueOf((new Date()).getTime())
					+ ".png";
			File filePath = FILE_PIC_SCREENSHOT;
			if (!filePath.exists()) {
				// Creates every missing parent folder on first use, since the camera app will not
				// create them.
				filePath.mkdirs();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File f = new File(filePath, localTempImageFileName);
			Uri u = Uri.fromFile(f);
			intent.putExtra("orientation", 0);
			// The camera writes the full image to this file, and the FLAG_TAKE_PHOTO branch
			// rebuilds the path from localTempImageFileName rather than reading the returned
			// Intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
			startActivityForResult(intent, FLAG_TAKE_PHOTO);
		} catch (ActivityNotFoundException e) {
		}
	}
	
	
	/**
	 * Stores name and ID in the fields that uploadIDCardHeader later sends. It checks an empty
	 * name, then an empty ID, then the ID format, and the first failure shows a toast and stays on
	 * page one.
	 */
	private void doNextAction() {
		name = cardNameView.getText().toString();
		if(TextUtils.isEmpty(name)){
			toShowToast("请输入真实姓名");
			return;
		}
		ID = cardIDView.getText().toString();
		if(TextUtils.isEmpty(ID)){
			toShowToast("请输入身份证号");
			return;
		}
		if(!IdCardValidator.getInstance().isValidStr(ID)){
			toShowToast("请输入正确的身份证号");
			return;
		}
		// Hides the keyboard before the flip so it does not cover the image page.
		closeInputMethod();
		pageContainer.setInAnimation(mContext,R.anim.activity_open_enter);
		pageContainer.setOutAnimation(mContext,R.anim.activity_open_exit);
		pageContainer.setDisplayedChild(pageContainer.getDisplayedChild()+1);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("localTempImageFileName", localTempImageFileName);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Falls back to the current value when the key is absent, so a bundle without it leaves
		// the name untouched.
		localTempImageFileName = savedInstanceState.getString("localTempImageFileName", localTempImageFileName);
	}
	
	@Override
	public void initTitle() {
		super.initTitle();
		txtTitle.setText("实名认证");
	}

	@Override
	public int getLayout() {
		return R.layout.user_author_layout;
	}

	@Override
	public void initView() {
		super.initView();
		
		pageContainer =  (ViewFlipper) findViewById(R.id.page_container);
		pageOneView = findViewById(R.id.card_page_one);
		cardTypeView =  (EditText) findViewById(R.id.card_type);
		cardNoView =  (EditText) findViewById(R.id.card_num);
		cardNameView =  (EditText) findViewById(R.id.card_name);
		cardIDView =  (EditText) findViewById(R.id.card_id);
		cardNextView =  (Button) findViewById(R.id.card_next);
		
		pageTwoView = findViewById(R.id.card_page_two);
		cardImgView =  (ImageView) findViewById(R.id.card_img);
		
		submitView =  (Button) findViewById(R.id.card_submit);
		// Disabled until a cropped image has been decoded into bitmap.
		submitView.setEnabled(false);
		
		cardSourceView = findViewById(R.id.card_open_lay);
		cardSourceEdit =  (EditText) findViewById(R.id.card_open);
		
		// Always opens on the first page.
		pageContainer.setDisplayedChild(0);
		
		cardNextView.setOnClickListener(this);
		cardImgView.setOnClickListener(this);
		submitView.setOnClickListener(this);
		
		progressBar = (ProgressBarCircularIndeterminate)findViewById(R.id.progress_auth);
	}
	
	/**获取证件类型列表*/
	private void getCardTypeList(){
		// Fetches the card type list into mCardList, which CardTypeAdapter reads; a status other
		// than 200 shows the server's error text and leaves the list unchanged.
		if(toCheckNetWorkValid()){
			Map<String, String> paramMap = ObjectUtil.newHashMap();
			HttpUtil.exec("/agent/v1/card_list", paramMap, new RequestListener() {
				@Override
				public void requestCallback(RequestResultBean resultInfo) {
					if (resultInfo.getStatus() == 200) {
						mCardList = JSON.parseArray(resultInfo.getData(), CardModel.class);
					}else{
						toShowToast(resultInfo.getErrorMsg());
					}
				}
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for all three request codes.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case FLAG_CHOOSE_IMG:
				try {
					Log.i("xyl","FLAG_CHOOSE_IMG:"+data);
					if (data != null) {
						Uri uri = data.getData();
						// A Uri with an authority is resolved through the content resolver's DATA
						// column to a file path; one without is treated as a file Uri and its path
						// is used directly.
						if(!TextUtils.isEmpty(uri.getAuthority())){
							Cursor cursor = getContentResolver().query(uri,
									new String[] { MediaStore.Images.Media.DATA },
									null, null, null);
							if (null == cursor) {
								toShowToast("图片没找到");
								return;
							}
							// Only the first row is read; the query targets a single image.
							cursor.moveToFirst();
							String path = cursor.getString(cursor
									.getColumnIndex(MediaStore.Images.Media.DATA));
							cursor.close();

							Intent intent = new Intent(this, CropImageActivity.class);
							intent.putExtra("path", path);
							startActivityForResult(intent, FLAG_MODIFY_FINISH);
						}else{
							Log.i(TAG, "path="+uri.getPath());
							Intent intent = new Intent(this, CropImageActivity.class);
							intent.putExtra("path", uri.getPath());
							startActivityForResult(intent, FLAG_MODIFY_FINISH);
						}
					}
				} catch (Exception e) {
					// Any exception here is only printed, and the crop step is not started.
					e.printStackTrace();
				}
				break;
			case FLAG_TAKE_PHOTO:
				try {
					File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", f.getAbsolutePath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case FLAG_MODIFY_FINISH:
				try {
					if (data != null) {
						// The crop screen returns the cropped file's path in the "path" extra; the
						// decoded bitmap is kept for the upload.
						String path = data.getStringExtra("path");
						Log.i("xyl", "截取到的图片路径是 = " + path);
						bitmap = BitmapFactory.decodeFile(path);
						cardImgView.setImageBitmap(bitmap);
						submitView.setEnabled(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}
	
	
	private void uploadIDCardHeader() {
		// Disables submit and shows the progress bar before the request, so a second tap cannot
		// send twice. The name and ID are sent as "name" and "identity", and the bitmap as the
		// "authImg" part.
		if (toCheckNetWorkValid()) {
			submitView.setEnabled(false);
			progressBar.setVisibility(View.VISIBLE);
			Map<String, String> paramMap = ObjectUtil.newHashMap();
			paramMap.put("name", name);
			paramMap.put("identity", ID);
			if(bitmap!=null){
				new RequestInterface().requestServer(mContext,
						"/agent/v1/real_name",
						paramMap,
						"authImg",
						bitmap,
						new RequestInterface.RequestResultListener() {

					@Override
					public void requestCallback(RequestResultInfo result) {
						if(result!=null){
							// Code 0 means accepted: the cached user gets the new name and auth
							// status 1, and the caller receives RESULT_OK. Any other code shows
							// the server message and re-enables submit for a retry.
							if(result.getCode() == 0){
								toShowToast("实名信息提交成功,请等待审核");
								getWlApplication().getUserInfo().setName(name);
								getWlApplication().getUserInfo().setAuthStatus(1);
								setResult(RESULT_OK);
								finish();
							}else{
								toShowToast(result.getMessage());
								progressBar.setVisibility(View.GONE);
								submitView.setEnabled(true);
							}
						}
					}
				});
			}
		}
	}
	
	
	/**
	 * Lists the fetched card types and is empty while mCardList is null; the marked row comes from
	 * selectedPos.
	 */
	class CardTypeAdapter extends BaseAdapter{
		class Holder{
			TextView name;
			ImageView img;
		}
		
		@Override
		public int getCount() {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Inflates a row only when no recycled view is given and caches its child views in a
			// Holder tag for reuse.
			if(convertView == null){
				holder = new Holder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.card_type_item_layout, null);
				holder.name = (TextView) convertView.findViewById(R.id.card_item_name);
				holder.img = (ImageView) convertView.findViewById(R.id.card_item_img);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			holder.name.setText(getItem(position).getCardType());
			if(selectedPos == position){
				holder.img.setVisibility(View.VISIBLE);
			}else{
				holder.img.setVisibility(View.GONE);
			}
			return convertView;
		}
		
	}
	
}
