// Stand-in for the PickerView library, which no registry here serves: the time picker that
// TimePickerBuilder builds, shown as a dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;

public class TimePickerView {
    private final Dialog dialog;

    public TimePickerView(Dialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }
}
