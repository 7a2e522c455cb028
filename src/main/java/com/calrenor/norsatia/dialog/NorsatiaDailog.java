/*
 * Builds a generic confirm dialog. Each newInstance overload packs its texts and flags into an
 * arguments bundle through setArgs, and initDailogView later reads them back from args to fill the
 * layout's title, message and two buttons. Callers register the optional confirm and cancel
 * listeners on the instance. A click on either button calls its listener, if one is set, and then
 * dismisses the dialog.
 */
package com.calrenor.norsatia.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrenor.norsatia.R;

/**
 * 通用的确认窗体
 */
public class NorsatiaDailog extends BaseDialogFragment {
    private OnBtnClickListener listener;
    private onBtnCancelListener cancelListener;

    /**
     * Shorthand for a message with one confirm label: back dismissal is on, there is no title, and
     * the cancel button is shown with a fixed default label.
     */
    public static NorsatiaDailog newInstance(String msgContent,String btnOkText){
        NorsatiaDailog frag = new NorsatiaDailog();
        Bundle b = setArgs(true,"",msgContent,btnOkText,true,"取消");
        frag.setArguments(b);
        return frag;
    }

    public static NorsatiaDailog newInstance(String msgContent,String btnOkText,String btnCancelText){
        NorsatiaDailog frag = new NorsatiaDailog();
        Bundle b = setArgs(true,"",msgContent,btnOkText,true,btnCancelText);
        frag.setArguments(b);
        return frag;
    }

    /**
     * Lets the caller hide the cancel button; the title stays empty, so initDailogView hides the
     * title row.
     */
    public static NorsatiaDailog newInstance(String msgContent,String btnOkText,boolean isshowCancelBtn,String btnCancelText){
        NorsatiaDailog frag = new NorsatiaDailog();
        Bundle b = setArgs(true,"",msgContent,btnOkText,isshowCancelBtn,btnCancelText);
        frag.setArguments(b);
        return frag;
    }
    /**
     * Full form; every other overload ends in the same setArgs call with some of these values
     * fixed.
     */
    public static NorsatiaDailog newInstance(boolean isBackDismiss,String msgTitle,String msgContent,String btnOkText,boolean isshowCancelBtn,String btnCancelText){
        NorsatiaDailog frag = new NorsatiaDailog();
        Bundle b = setArgs(isBackDismiss,msgTitle,msgContent,btnOkText,isshowCancelBtn,btnCancelText);
        frag.setArguments(b);
        return frag;
    }

    @Override
    public int getDailogLayout() {
        return R.layout.confirm_dialog_blue;
    }

    @Override
    @SuppressLint("NewApi")
    public void initDailogView(View view) {
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        // An empty or missing title hides both the title text and the v_line view below it, so a
        // message-only dialog has no empty header.
        if (TextUtils.isEmpty(args.getString("msgTitle", ""))){
            txtTitle.setVisibility(View.GONE);
            view.findViewById(R.id.v_line).setVisibility(View.GONE);
        } else {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(args.getString("msgTitle",""));
        }
        TextView txtMsg = (TextView) view.findViewById(R.id.txtContent);
        txtMsg.setText(args.getString("msgContent", ""));

        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);

        // The key defaults to true, so the cancel button stays visible unless the arguments store
        // false.
        if(!args.getBoolean("isShowCancelButton",true)) {
            btnCancel.setVisibility(View.GONE);
        }

        // Labels are replaced only when a non-empty text was given; otherwise the layout's own
        // button text remains.
        if (!TextUtils.isEmpty(args.getString("btnCancelText"))) {
            btnCancel.setText(args.getString("btnCancelText"));
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onBtnCancelCallback(v);
                }
                // Dismissal follows the callback in both handlers, so the listener runs before the
                // dialog closes, and the dialog closes even when no listener is set.
                dismiss();
            }
        });

        Button btnOk = (Button) view.findViewById(R.id.btnOK);
        if (!TextUtils.isEmpty(args.getString("btnOkText"))) {
           btnOk.setText(args.getString("btnOkText"));
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnBtnClickCallback(v);
                }
                dismiss();
            }
        });
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    /**
     * 取消事件的回调
     * @param listener
     */
    public void setOnBtnCancelListener(onBtnCancelListener listener){
        this.cancelListener = listener;
    }

    public interface OnBtnClickListener {
        void OnBtnClickCallback(View view);
    }

    public interface onBtnCancelListener{
        void onBtnCancelCallback(View view);
    }
}
