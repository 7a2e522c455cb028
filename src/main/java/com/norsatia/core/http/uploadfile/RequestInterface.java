/*
 * Sends a POST request with form fields and one or more bitmaps, then hands the parsed result to a
 * listener. requestServer and requestMultiServer copy their arguments into shared fields, and then
 * pass the matching runnable to the inherited request method. Each runnable reads those fields
 * when it runs, calls RequestExecute, and posts the result to jsonHandler. jsonHandler closes any
 * wait dialog and forwards a non-null result to the listener.
 */
package com.norsatia.core.http.uploadfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Map;

/**
 * 请求服务端接口实现类
 */
public class RequestInterface extends BaseRequest {

	//是否显示等待界面 
	private boolean isshowwait = false;
	/**
	 * These fields are shared by both entry points and both runnables, and each call overwrites
	 * them, so an instance only holds the parameters of its latest call.
	 */
	private Context context;
	private String method;
	private Map<String, String> paras;
	private RequestResultListener requestListener;
	private String waitingTip = "正在加载数据，请稍候...";
	private String imgPara;
	private Bitmap bitmap;
	private List<Bitmap> listBp;
	private List<String> listImg;

	/**
	 * 统一提供给请求服务端的方法（包含一组绑定数据以及一个文件的）
	 * 
	 * @param c
	 * @param method
	 * @param paramMaps
	 * @param jsonListener
	 *            json请求响应监听
	 */
	public void requestServer(Context c, String method,
			Map<String, String> paramMaps, String imgPara, Bitmap bp,
			RequestResultListener jsonListener) {
		this.context = c;
		this.method = method;
		this.paras = paramMaps;
		this.bitmap = bp;
		this.requestListener = jsonListener;
		this.imgPara = imgPara;

		// The fields must be assigned before this call, because the runnable reads them when it
		// runs rather than capturing them.
		requestWithFile();
	}

	/**
	 * 统一提供给请求服务端的方法（包含一组绑定数据以及N个文件的）
	 * 
	 * @param c
	 * @param method
	 * @param paramMaps
	 * @param jsonListener
	 *            json请求响应监听
	 */
	public void requestMultiServer(Context c, String method,
			Map<String, String> paramMaps, List<String> listPara,
			List<Bitmap> bp, RequestResultListener jsonListener) {
		this.context = c;
		this.method = method;
		this.paras = paramMaps;
		this.listBp = bp;
		this.requestListener = jsonListener;
		this.listImg = listPara;

		requestWithMultiFile();
	}

	/**
	 * 设置界面等待提示字符串
	 * 
	 * @param waitingTip
	 */
	public void setWaitingTip(String waitingTip) {
		this.waitingTip = waitingTip;
	}

	/**
	 * 发送带一组绑定数据以及一个文件的POST请求
	 */
	public void requestWithFile() {
		request(this.context, jsonResultWithFileRun);
	}

	/**
	 * 发送带一组绑定数据以及N个文件的POST请求
	 */
	public void requestWithMultiFile() {
		request(this.context, jsonResultWithMultiFileRun);
	}

	/**
	 * 当带一组绑定数据以及一个文件的POST请求时使用
	 */
	private Runnable jsonResultWithFileRun = new Runnable() {

		@Override
		public void run() {

			// The fields are read as they are at run time, so a later requestServer call on the
			// same instance could change what is sent.
			RequestResultInfo responseObj = RequestExecute.postRequest(method,
					paras, imgPara, bitmap);

			// obtainMessage returns a Message already targeted at jsonHandler, so the result is
			// handled on the looper thread that created this object.
			Message msg = jsonHandler.obtainMessage();
			msg.obj = responseObj;
			jsonHandler.sendMessage(msg);
		}
	};

	/**
	 * 当带一组绑定数据以及N个文件的POST请求时使用
	 */
	private Runnable jsonResultWithMultiFileRun = new Runnable() {

		@Override
		public void run() {

			RequestResultInfo responseObj = RequestExecute.postMultiRequest(
					method, paras, listImg, listBp);

			Message msg = jsonHandler.obtainMessage();
			msg.obj = responseObj;
			jsonHandler.sendMessage(msg);
		}
	};

	/**
	 * 监听请求返回
	 */
	public Handler jsonHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Clearing the flag means a later message will not dismiss the dialog a second time.
			if (isshowwait && progressDialog != null) {
				progressDialog.dismiss();
				isshowwait = false;
			}

			RequestResultInfo responseObj = (RequestResultInfo) msg.obj;

			// A null result does not reach the listener.
			if (responseObj == null) {
				return;
			}

			// Every result reaches the listener, which tells success (code 0) from failure.
			requestListener.requestCallback(responseObj);

		}
	};

	/**
	 * 自定义请求回调监听
	 */
	public interface RequestResultListener {
		/**
		 * Called on the handler's thread, and only with a non-null result.
		 */
		void requestCallback(RequestResultInfo result);
	}

}
