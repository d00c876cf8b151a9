/*
 * Draws one day cell of a calendar: the day number or "今", a selected or current-date background,
 * text colour by state, and six status icons picked from a per-date mark string. refreshContent
 * runs renderToday, renderSelect and renderMarker in turn, then the superclass refresh, and later
 * steps override visibility set by earlier ones. Child views are looked up once into fields, and
 * copy builds a fresh instance over the same layout.
 */
package com.dalvetro.jimmyenglish.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldf.calendar.Utils;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;
import com.dalvetro.jimmyenglish.R;

public class CustomDayView extends DayView {
    /**
     * Built by CalendarDate's no-argument constructor when this view is created; renderToday
     * compares against it with equals, renderMarker with toString.
     */
    private final CalendarDate today = new CalendarDate();

    /**
     * Field initializers run after the super constructor returns, so these lookups search the view
     * tree that constructor set up; each child is found once and reused on every refresh.
     */
    private TextView dateTv = findViewById(R.id.date);
    private ImageView marker = findViewById(R.id.maker);
    ImageView ivStar00=findViewById(R.id.day_star00);
    ImageView ivStar01=findViewById(R.id.day_star01);
    ImageView ivStar02=findViewById(R.id.day_star02);
    ImageView ivStar03=findViewById(R.id.day_star03);
    ImageView ivHalf=findViewById(R.id.day_half);
    ImageView ivDaka=findViewById(R.id.day_daka);
    private View selectedBackground = findViewById(R.id.selected_background);
    private View todayBackground = findViewById(R.id.today_background);

    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public void refreshContent() {
        renderToday(day.getDate());
        renderSelect(day.getState());
        renderMarker(day.getDate(),day.getState());
        super.refreshContent();
    }

    //重点在这里,判断渲染 默认不渲染
    private void renderMarker(CalendarDate date,State state) {
        if(Utils.loadMarkData().containsKey(date.toString())){
            if(state != State.SELECT && ! date.toString().equals(today.toString())){
                // Code "0" shows only the half icon; "10" shows star00 alone, "11" star01, "12"
                // star01 and star02, "13" star01 to star03; "20" to "23" add the daka icon, with
                // "20" pairing it with star00. Each branch sets all six icons so a reused cell
                // keeps nothing stale; a string matching none of these changes no icon.
                if(Utils.loadMarkData().get(date.toString()).equals("0")) {
                    ivHalf.setVisibility(View.VISIBLE);
                    ivDaka.setVisibility(View.INVISIBLE);
                    ivStar00.setVisibility(View.INVISIBLE);
                    ivStar01.setVisibility(View.INVISIBLE);
                    ivStar02.setVisibility(View.INVISIBLE);
                    ivStar03.setVisibility(View.INVISIBLE);
                }else if(Utils.loadMarkData().get(date.toString()).equals("10")){
                    ivStar00.setVisibility(View.VISIBLE);
                    ivStar01.setVisibility(View.INVISIBLE);
                    ivStar02.setVisibility(View.INVISIBLE);
                    ivStar03.setVisibility(View.INVISIBLE);
                    ivHalf.setVisibility(View.INVISIBLE);
                    ivDaka.setVisibility(View.INVISIBLE);
                }else if(Utils.loadMarkData().get(date.toString()).equals("11")){
                    ivStar01.setVisibility(View.VISIBLE);
                    ivStar02.setVisibility(View.INVISIBLE);
                    ivStar03.setVisibility(View.INVISIBLE);
                    ivHalf.setVisibility(View.INVISIBLE);
                    ivDaka.setVisibility(View.INVISIBLE);
                    ivStar00.setVisibility(View.INVISIBLE);
                }else if(Utils.loadMarkData().get(date.toString()).equals("12")){
                    ivStar01.setVisibility(View.VISIBLE);
                    ivStar02.setVisibility(View.VISIBLE);
                    ivStar03.setVisibility(View.INVISIBLE);
                    ivHalf.setVisibility(View.INVISIBLE);
                    ivDaka.setVisibility(View.INVISIBLE);
                    ivStar00.setVisibility(View.INVISIBLE);
                }else if(Utils.loadMarkData().get(date.toString()).equals("13")){
                    ivStar01.setVisibility(View.VISIBLE);
                    ivStar02.setVisibility(View.VISIBLE);
                    ivStar03.setVisibility(View.VISIBLE);
                    ivHalf.setVisibility(View.INVISIBLE);
                    ivDaka.setVisibility(View.INVISIBLE);
                    ivStar00.setVisibility(View.INVISIBLE);
                }else if(Utils.loadMarkData().get(date.toString()).equals("20")){
                    ivDaka.setVisibility(View.VISIBLE);
                    ivHalf.setVisibility(View.INVISIBLE);
                    ivStar01.setVisibility(View.INVISIBLE);
                    ivStar02.setVisibility(View.INVISIBLE);
                    ivStar03.setVisibility(View.INVISIBLE);
                    ivStar00.setVisibility(View.VISIBLE);
                }else if(Utils.loadMarkData().get(date.toString()).equals("21")){
                    ivDaka.setVisibility(View.VISIBLE);
                    ivHalf.setVisibility(View.INVISIBLE);
                    ivStar01.setVisibility(View.VISIBLE);
                    ivStar02.setVisibility(View.INVISIBLE);
                    ivStar03.setVisibility(View.INVISIBLE);
                    ivStar00.setVisibility(View.INVISIBLE);
                }else if(Utils.loadMarkData().get(date.toString()).equals("22")){
                    ivDaka.setVisibility(View.VISIBLE);
                    ivHalf.setVisibility(View.INVISIBLE);
                    ivStar01.setVisibility(View.VISIBLE);
                    ivStar02.setVisibility(View.VISIBLE);
                    ivStar03.setVisibility(View.INVISIBLE);
                    ivStar00.setVisibility(View.INVISIBLE);
                }else if(Utils.loadMarkData().get(date.toString()).equals("23")){
                    ivDaka.setVisibility(View.VISIBLE);
                    ivHalf.setVisibility(View.INVISIBLE);
                    ivStar01.setVisibility(View.VISIBLE);
                    ivStar02.setVisibility(View.VISIBLE);
                    ivStar03.setVisibility(View.VISIBLE);
                    ivStar00.setVisibility(View.INVISIBLE);
                }
            }else{
                marker.setVisibility(GONE);
            }
        }else{
            marker.setVisibility(GONE);
            ivHalf.setVisibility(View.INVISIBLE);
            ivDaka.setVisibility(View.INVISIBLE);
            ivStar01.setVisibility(View.INVISIBLE);
            ivStar02.setVisibility(View.INVISIBLE);
            ivStar03.setVisibility(View.INVISIBLE);
            ivStar00.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Selected days get the selected background, white text and no marker or icons; days of the
     * previous or next month get light grey #d5d5d5 text; all others get dark #111111 text, both
     * with the background hidden.
     */
    private void renderSelect(State state) {
        if (state == State.SELECT) {
            selectedBackground.setVisibility(VISIBLE);
            dateTv.setTextColor(Color.WHITE);
            marker.setVisibility(GONE);
            ivHalf.setVisibility(View.INVISIBLE);
            ivDaka.setVisibility(View.INVISIBLE);
            ivStar01.setVisibility(View.INVISIBLE);
            ivStar02.setVisibility(View.INVISIBLE);
            ivStar03.setVisibility(View.INVISIBLE);
            ivStar00.setVisibility(View.INVISIBLE);
        } else if (state == State.NEXT_MONTH || state == State.PAST_MONTH) {
            selectedBackground.setVisibility(GONE);
            dateTv.setTextColor(Color.parseColor("#d5d5d5"));
        } else {
            selectedBackground.setVisibility(GONE);
            dateTv.setTextColor(Color.parseColor("#111111"));
        }
    }

    /**
     * A null date leaves text and background unchanged. A date equal to today shows "今" and the
     * today background; otherwise the day number is shown, e.g. day 7 becomes "7" through string
     * concatenation.
     */
    private void renderToday(CalendarDate date) {
        if (date != null) {
            if (date.equals(today)) {
                dateTv.setText("今");
                todayBackground.setVisibility(VISIBLE);
            } else {
                dateTv.setText("" + date.day);
                todayBackground.setVisibility(GONE);
            }
        }
    }

    @Override
    public IDayRenderer copy() {
        return new CustomDayView(context, layoutResource);
    }
}
