/* Stand-in for lvfq's TimePickerView (not served by any registry): a dialog with a DatePicker (plus a
   24-hour TimePicker for Type.ALL) and a "确定" button that hands the picked Date to the listener. */
package com.lvfq.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends Dialog {

    /** What is picked: ALL = date and time; the others a date (fields below the named ones are not used). */
    public enum Type {
        ALL, YEAR_MONTH_DAY, YEAR_MONTH, YEAR
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Type type;
    private final DatePicker datePicker;
    private TimePicker timePicker;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(context);
        root.addView(datePicker);
        if (type == Type.ALL) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            root.addView(timePicker);
        }
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onTimeSelect(getPicked());
        });
        root.addView(ok);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(root);
        setContentView(scroll);
    }

    private Date getPicked() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(datePicker.getYear(), type == Type.YEAR ? 0 : datePicker.getMonth(),
                type == Type.YEAR || type == Type.YEAR_MONTH ? 1 : datePicker.getDayOfMonth());
        if (timePicker != null) {
            c.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            c.set(Calendar.MINUTE, timePicker.getMinute());
        }
        return c.getTime();
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (timePicker != null) {
            timePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(c.get(Calendar.MINUTE));
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }
}
