package com.belvavex.huobabadriver.util;

import android.app.Activity;

import com.lvfq.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date-and-time picker of the return-trip screen; the pick is handed back as "yyyy-MM-dd HH:mm",
 * which TlfxUtil.HuiChengChe turns into the shown text.
 */
public class HccDateUtil {

    public interface TimerPickerCallBack {
        void onTimeSelect(String time);
    }

    /**
     * Opens a picker with date and time wheels that starts at the current moment. Cancelling it
     * calls nothing.
     */
    public static void alertTimerPicker(Activity activity, final TimerPickerCallBack callBack) {
        TimePickerView picker = new TimePickerView(activity, TimePickerView.Type.ALL);
        picker.setTime(new Date());
        picker.setCancelable(true);
        picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A fixed locale keeps the text the same on every device, e.g. "2020-01-02 03:04",
                // which is the form HuiChengChe reads.
                callBack.onTimeSelect(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date));
            }
        });
        picker.show();
    }
}
