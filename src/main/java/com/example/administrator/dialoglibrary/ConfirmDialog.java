/*
 * Builds a dialog window entirely in code, with the system title bar removed, stacking a title, a
 * padded message and a row of two buttons in a vertical LinearLayout. Each button tap is forwarded
 * to the listener held in the field, which must be set through setOnDialogClickListener before a
 * tap. The dialog does not dismiss itself on either click, so the listener decides what follows.
 */
package com.example.administrator.dialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message, and OK and Cancel buttons that call the listener.
 */
public class ConfirmDialog extends Dialog {
    private OnDialogClickListener listener;

    public ConfirmDialog(Context context, String title, String message) {
        super(context);
        // requestWindowFeature has to run before setContentView at the end of the constructor, or
        // Android throws; removing the system title leaves titleView as the only title shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        // The padding values are raw pixels, not dp; 32 above and below keep the message apart
        // from the title and the buttons.
        messageView.setPadding(0, 32, 0, 32);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClick();
            }
        });
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOKClick();
            }
        });
        LinearLayout buttons = new LinearLayout(context);
        // Gravity.END pushes both buttons to the trailing edge; cancel is added first, so in a
        // left-to-right layout it sits left of OK.
        buttons.setGravity(Gravity.END);
        buttons.addView(cancel);
        buttons.addView(ok);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 24);
        layout.addView(titleView);
        layout.addView(messageView);
        layout.addView(buttons);
        setContentView(layout);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogClickListener {
        void onOKClick();

        void onCancelClick();
    }
}
