package com.example.cumtzj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import java.util.List;

/**
 * A list of options, one of them checked at first. A choice is shown in the TextView and its index
 * goes to Shout.
 */
public class SingleOptionsPicker {
    public static void openOptionsPicker(Activity activity, final IDoSomeThing doSomeThing, final List<String> options,
                                         int selectOption, final TextView textView) {
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(options.toArray(new String[0]), selectOption, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        textView.setText(options.get(which));
                        doSomeThing.Shout(which);
                    }
                })
                .show();
    }
}
