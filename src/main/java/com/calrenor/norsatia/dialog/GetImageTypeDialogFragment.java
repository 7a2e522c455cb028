/*
 * Bottom action sheet with camera, album and cancel buttons. onCreateDialog inflates the layout
 * and wires each button. It then pins the window to the bottom edge at the full width of the
 * display. The camera and album buttons both pass the pressed Button to the listener, so the
 * caller tells them apart by view id, and then the sheet closes. Cancel closes the sheet without
 * calling the listener.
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
import android.widget.Button;

import com.calrenor.norsatia.R;

public class GetImageTypeDialogFragment extends DialogFragment {

    /**
     * Set through setOnItemClickListener and held only in this field, not in the fragment
     * arguments, so a fragment re-created by the system has none and its buttons only dismiss.
     */
    private OnActionSheetItemClickListener listener;
    private String selectItem;
    private String[] items;

    /**
     * No arguments are attached; the listener has to be supplied separately after creation.
     */
    public static GetImageTypeDialogFragment newInstance() {
        GetImageTypeDialogFragment frag = new GetImageTypeDialogFragment();
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BaseActionSheet);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.getimage_type_dialog_view, null, false);
        Button btnFromCamera = (Button) view.findViewById(R.id.btnFromCamera);
        btnFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss(), while the fragment is still attached; with
                // no listener, the button only closes the sheet.
                if (listener != null) {
                    listener.OnActionSheetItemClick(v);
                }
                dismiss();
            }
        });
        Button btnFromAlbum = (Button) view.findViewById(R.id.btnFromAlbum);
        btnFromAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnActionSheetItemClick(v);
                }
                dismiss();
            }
        });
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // The width comes from the activity's default display, so the sheet spans the whole screen
        // width, and BOTTOM gravity anchors it to the lower edge.
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = display.getWidth(); // 设置宽度
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Returns the current listener, which may be null.
     */
    public OnActionSheetItemClickListener OnItemSelectListener() {
        return listener;
    }

    public void setOnItemClickListener(OnActionSheetItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The view passed in is the Button that was pressed, either btnFromCamera or btnFromAlbum.
     */
    public interface OnActionSheetItemClickListener {
        public void OnActionSheetItemClick(View view);
    }
}
