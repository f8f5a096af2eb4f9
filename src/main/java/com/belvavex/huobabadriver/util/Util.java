package com.belvavex.huobabadriver.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lvfq.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Pickers for the forms: a date picker that hands back the picked date as text, and a list of
 * options at the bottom of the screen.
 */
public class Util {

    public interface TimerPickerCallBack {
        void onTimeSelect(String date);
    }

    public interface OnWheelViewClick {
        void onClick(View view, int position);
    }

    /** A date picker starting at today; the pick is given in format. */
    public static void alertTimerPicker(Context context, TimePickerView.Type type, String format, TimerPickerCallBack callBack) {
        // The type chooses which wheels show. The format should match them, e.g. "yyyy-MM-dd" with
        // a year-month-day type.
        showPicker(context, type, format, callBack);
    }

    /** The same picker, for a single year wheel. */
    public static void alertTimerPicker2(Context context, TimePickerView.Type type, String format, TimerPickerCallBack callBack) {
        // Same as alertTimerPicker. The single year wheel comes from the type and format the
        // caller passes, e.g. "yyyy".
        showPicker(context, type, format, callBack);
    }

    /** A list of the options; tapping one closes it and reports the option's position. */
    public static void alertBottomWheelOption(Context context, final ArrayList<String> list, final OnWheelViewClick click) {
        // The options keep the list's order, so the position reported is the option's index in the
        // list.
        new AlertDialog.Builder(context)
                .setItems(list.toArray(new String[list.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog's list view is passed as the view, because the tap has no
                        // view of its own here.
                        click.onClick(((AlertDialog) dialog).getListView(), which);
                    }
                })
                .show();
    }

    private static void showPicker(Context context, TimePickerView.Type type, final String format, final TimerPickerCallBack callBack) {
        TimePickerView picker = new TimePickerView(context, type);
        picker.setTime(new Date());
        // Cancelling the picker reports nothing to the callback.
        picker.setCancelable(true);
        picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The format is applied only when a time is picked, with a fixed locale so the
                // digits do not depend on the device.
                callBack.onTimeSelect(new SimpleDateFormat(format, Locale.CHINA).format(date));
            }
        });
        picker.show();
    }
}
