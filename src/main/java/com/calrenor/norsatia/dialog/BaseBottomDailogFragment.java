/*
 * Base for bottom-sheet dialogs: a subclass supplies the layout id and wires its views, and this
 * class builds a full-width dialog pinned to the bottom of the screen. Arguments made by setArgs
 * are read in onAttach, then used in onCreate to decide whether the back key cancels, before
 * onCreateDialog inflates the layout and calls initDailogView. A style id given to the constructor
 * replaces the default action-sheet style.
 */
package com.calrenor.norsatia.dialog;

import android.app.Activity;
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

import com.calrenor.norsatia.R;

/**
 * <p>
 * 底部弹出框
 * </p>
 */
public abstract class BaseBottomDailogFragment extends DialogFragment {
    protected Bundle args;
    private int style = R.style.BaseActionSheet;

    public BaseBottomDailogFragment() {
    }

    public BaseBottomDailogFragment(int style) {
        this.style = style;
    }

    /**
     * 初始化弹窗，设置显示的文本内容和点击按钮的文本
     *
     * @param isBackDismiss 是否支持返回键取消
     */
    protected static Bundle setArgs(boolean isBackDismiss, String btnOkText) {
        Bundle args = new Bundle();
        args.putString("btnOkText", btnOkText);
        args.putBoolean("isBackDismiss", isBackDismiss);
        return args;
    }

    @Override
    public void onAttach(Activity activity) {
        // Read here, before onCreate, so the cancel flag is ready; with no arguments set, args
        // stays null and onCreate leaves cancelability at the DialogFragment default.
        args = getArguments();
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (args != null) {
            setCancelable(args.getBoolean("isBackDismiss", true));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), style);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(getDailogLayout(), null, false);
        initDailogView(view);
        dialog.setContentView(view);
        // Touches outside never close the sheet, whatever isBackDismiss says.
        dialog.setCanceledOnTouchOutside(false);

        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Window window = dialog.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // Takes the full default display width so the sheet spans edge to edge.
        lp.width = display.getWidth(); // 设置宽度
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * 返回布局文件
     *
     * @return
     */
    public abstract int getDailogLayout();

    public abstract void initDailogView(View view);


}
