package com.belvavex.huobabadriver.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavex.huobabadriver.R;

/**
 * Shows a countdown as separate hour, minute and second fields, and notifies a listener when it
 * ends.
 */
public class CountView extends LinearLayout {
    private TextView tv_hour,tv_minute,tv_second;
    private CountDownTimer timer;
    private CountListener listener;

    public void setCountListener(CountListener listener){
        this.listener=listener;
    }
    public CountView(Context context) {
        super(context);
        initView(context);
    }

    public CountView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context ctx){
       View view= LayoutInflater.from(ctx).inflate(R.layout.view_count,this,true);
        tv_hour = view.findViewById(R.id.tv_hour);
        tv_minute = view.findViewById(R.id.tv_minute);
        tv_second = view.findViewById(R.id.tv_second);

    }
    /**
     * Restarts the countdown from totalMillis milliseconds, cancelling any running one first so two
     * timers never write the same fields. Durations under one second only cancel and show nothing
     * new.
     */
    public void setTimills(long totalMillis){
        if (timer != null) {
            timer.cancel();
        }
        if(totalMillis<1000) return;
        timer = new CountDownTimer(totalMillis, 1000) {
            @Override
            public void onTick(long millis) {
                //获取小时
                long hour = millis / 1000/60/60;
                tv_hour.setText(hour >= 10 ? String.valueOf(hour) : "0" + hour);
                //获取分钟
                long minute = millis / 1000 / 60 %60;
                tv_minute.setText(minute >= 10 ? String.valueOf(minute) : "0" + minute);
                //获取秒数
                long second = ((millis / 1000) % 60) % 60;
                tv_second.setText(second >= 10 ? String.valueOf(second) : "0" + second);
                invalidate();
            }

            @Override
            public void onFinish() {
                // The last tick can arrive up to a second before the end, so the seconds field is
                // forced to zero here. Hours and minutes keep their last values.
                tv_second.setText("00");
                if(listener!=null){
                    listener.onCount();
                }
            }
        };
        timer.start();
    }
    /**
     * A view taken off its window (its screen closed) stops its countdown, so it no longer
     * updates dead fields or calls the listener late.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }
    public interface CountListener{
        void onCount();
    }
}
