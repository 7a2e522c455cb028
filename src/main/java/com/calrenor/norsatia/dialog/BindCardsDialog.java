/*
 * Shows a bottom sheet listing the user's bank cards; when one is picked, it posts the stored
 * amount and that card's id to the GRAIN_T_MONEY path. newInstance must be called first: it stores
 * the card list and amount in static fields that onCreateDialog and requestGrainConvert read
 * later. A card under review or rejected only shows a toast and closes the sheet. Any other card
 * starts the request, whose parsed PurseModel goes to the registered callback on success.
 */
package com.calrenor.norsatia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calrenor.norsatia.R;
import com.calrenor.norsatia.config.HttpConfig;
import com.calrenor.norsatia.model.CardModel;
import com.calrenor.norsatia.model.PurseModel;
import com.norsatia.core.http.HttpUtil;
import com.norsatia.core.http.RequestListener;
import com.norsatia.core.http.bean.RequestResultBean;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.LogUtil;
import com.norsatia.core.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BindCardsDialog extends DialogFragment {
	private static final String TAG = "BindCardsDialog";
	private static BindCardsDialog mInstance;

	private static List<CardModel> listCards;
	private ListView mListView;
	private Button btnCancel;
	
	private static String grain;
	private OnItemClickCallBack callBack;
	
	/**
	 * Reuses one shared instance across calls and overwrites the list and amount each time, so the
	 * values from the latest call are the ones shown and sent.
	 */
	public static BindCardsDialog newInstance(List<CardModel> list, String _grain) {
		if (mInstance == null) {
			mInstance = new BindCardsDialog();
		}
		listCards = list;
		grain = _grain;
		return mInstance;
	}

	public void setOnItemClickCallBack(OnItemClickCallBack callBack) {
		this.callBack = callBack;
	}

	public interface OnItemClickCallBack {

		void onItemClick(PurseModel purse);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.BaseActionSheet);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.bind_cards_dialog, null , false);
		// An empty list shows the sheet with no card and its cancel button.
		if(listCards!=null)
		{
			/**
			 * 生成银行卡格式
			 * 银行类型 : 卡号
			 * 
			 */
			ArrayList<String> data = new ArrayList<>();
			for(int i = 0;i<listCards.size();i++){
				// Each row reads as card type, a colon, then card number; for example, type "X"
				// and number "1234" give "X:1234". Row position equals list index, which the click
				// handler relies on.
				data.add(listCards.get(i).getCardType() +":"+listCards.get(i).getCardNum());
			}
			LogUtil.i("data : "+ data.toString());
			
			mListView = (ListView) view.findViewById(R.id.bind_card_list);
			mListView.setAdapter(new ArrayAdapter<>(getActivity(),R.layout.simple_list_item_1,data));
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
						
					LogUtil.i("position : "+ position);
					
					long cardId = listCards.get(position).getId();

					// 1：审核中，-1：审核失败，其他状态直接提交
					if(listCards.get(position).getAuditStatus()== 1)
					{
						AndroidUtils.showToastMsg(getActivity(), "银行卡审核中");
						dismiss();
					}
					else if(listCards.get(position).getAuditStatus()== -1)
					{
						AndroidUtils.showToastMsg(getActivity(), "银行卡审核失败");
						dismiss();
					}
					else
					{
						// The sheet stays open while the request runs; the response handler closes
						// it.
						requestGrainConvert(cardId);
					}

				}
			});
			
			
			btnCancel = (Button) view.findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dismiss();
                }
            });
			
			
			 dialog.setContentView(view);
		        dialog.setCanceledOnTouchOutside(false);

		        WindowManager windowManager = getActivity().getWindowManager();
		        Display display = windowManager.getDefaultDisplay();
		        Window window = dialog.getWindow();

		        WindowManager.LayoutParams lp = window.getAttributes();
		        lp.gravity = Gravity.BOTTOM;
		        lp.width = display.getWidth(); // 设置宽度
		        window.setAttributes(lp);
		}else
		{
			LogUtil.i("please init listCards.");
			// With no list set, falls back to the plain DialogFragment dialog, which shows none of
			// the card layout.
			return super.onCreateDialog(savedInstanceState);
		}

        return dialog;
	}

	
	private void requestGrainConvert(long cardId) {
		Map<String, String> paramMap = ObjectUtil.newHashMap();
		// The amount is sent unchanged as the string given to newInstance; the card id becomes its
		// decimal text, so 42 becomes "42".
		paramMap.put("agentGrainCashs", grain);
		paramMap.put("agentBankId", cardId+"");
		
    	HttpUtil.exec(HttpConfig.GRAIN_T_MONEY, paramMap,
                new RequestListener() {

                    @Override
                    public void requestCallback(RequestResultBean resultInfo) {
                        // Only status 200 counts as success; on any other status the server's
                        // error message is toasted, if the fragment still has an activity.
                        if (resultInfo.getStatus() == 200) {
                        	// fastjson parses the data payload into a PurseModel; the callback
                        	// gets it only when one is registered.
                        	PurseModel purse = JSON.parseObject(resultInfo.getData(), PurseModel.class);
                            if (callBack != null) {
								callBack.onItemClick(purse);
							}
                        } else if (getActivity() != null) {
                            Toast.makeText(getActivity(), resultInfo.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // The screen may have been left or gone while the request ran.
                        if (isAdded()) {
                            // Allows state loss because the response can arrive after the activity
                            // saved its state; the sheet closes on success and failure alike.
                            dismissAllowingStateLoss();
                        }
                    }
                });
	}

}
