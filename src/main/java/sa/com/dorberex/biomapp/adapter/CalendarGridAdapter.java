/*
 * Renders a month grid of Date cells, showing day numbers only for dates in currentDate's month
 * and colouring cells from AttendanceData statuses. getView first derives the cell's day, month
 * and year and hides numbers for padding days from neighbouring months. It then tints today and
 * future dates and walks every attendance entry, applying the background of each entry whose day
 * of month equals the cell's day. A tap stores the cell position in row_index, reports the Date to
 * the onItemClickListener and redraws the grid. On that redraw, Present and Week Off cells at the
 * stored position use the selected circle drawable.
 */
package sa.com.dorberex.biomapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.model.AttendanceData;

public class CalendarGridAdapter  extends ArrayAdapter {
    private static final String TAG = "CalendarGridAdapter";

    /**
     * Dates for every grid cell in display order. getCount, getItem and getPosition read this list
     * rather than the ArrayAdapter's own storage.
     */
    private List<Date> monthlyDates;
    private Calendar currentDate;
    private List<AttendanceData> listAttendanceData;
    private onItemClickListener listener;
    private Context ctx;
    private LayoutInflater mInflater;
    /**
     * Shared across getView calls and reassigned to each cell's TextView, so it only refers to the
     * most recently bound cell.
     */
    private TextView cellNumber;
    private int selectedPosition = -1;
    /**
     * Position of the last tapped cell, -1 until a tap.
     */
    private int row_index=-1;

    public CalendarGridAdapter(Context ctx, List<Date> days, Calendar currentDate, List<AttendanceData> listAttendanceData, onItemClickListener listener) {
        super(ctx, R.layout.calendar_single_cell_layout);
        this.monthlyDates = days;
        this.currentDate = currentDate;
        this.listAttendanceData=listAttendanceData;
        this.listener = listener;
        this.ctx = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public @NonNull
    View getView(final int position, View view, ViewGroup parent) {

        Date monthDate = this.monthlyDates.get(position);
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(monthDate);
        int dayValue = dateCal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so 1 is added to both this and currentMonth; only their
        // equality is used.
        int displayMonth = dateCal.get(Calendar.MONTH) + 1;
        int displayYear = dateCal.get(Calendar.YEAR);
        int currentMonth = this.currentDate.get(Calendar.MONTH) + 1;
        int currentYear = this.currentDate.get(Calendar.YEAR);
        Calendar today = Calendar.getInstance();
        if (view == null) {
            view = mInflater.inflate(R.layout.calendar_single_cell_layout, parent, false);
        }
        cellNumber = (TextView) view.findViewById(R.id.calendar_date_id);
        cellNumber.setText(String.valueOf(dayValue));
        // Days from the previous or next month fill out the grid rows but keep their numbers
        // invisible.
        if (displayMonth == currentMonth && displayYear == currentYear) {
            cellNumber.setVisibility(View.VISIBLE);
        } else {
            cellNumber.setVisibility(View.INVISIBLE);
        }

        // Today's number is pink, and later dates are black on a transparent background.
        if (displayYear == today.get(Calendar.YEAR) && dateCal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            cellNumber.setTextColor(Color.parseColor("#D81B60"));
        } else if (dateCal.after(today)) {
            cellNumber.setTextColor(Color.parseColor("#000000"));
            cellNumber.setBackgroundColor(Color.TRANSPARENT);
        }

        // for date evaluation status color
        if (this.listAttendanceData != null && this.listAttendanceData.size() > 0) {
            // Every entry is checked against this cell, so when several entries share its day the
            // last matching one decides the background.
            for (int i = 0; i < listAttendanceData.size(); i++) {

                AttendanceData calEvaluationData = listAttendanceData.get(i);

                String status = calEvaluationData.getSTATUS();

               if (status.equalsIgnoreCase("Absent")) {
                   // The entry's date string is split on hyphens and its first part parsed as the
                   // day of month. For example, a string starting "07-" matches the cell showing
                   // 7. The entry's month and year are not compared.
                   if (dayValue == Integer.parseInt(listAttendanceData.get(i).getDate().split("-")[0])) {
                       cellNumber.setBackgroundResource(R.drawable.absent_calender_item_bg);
                   }

               } else if (status.equalsIgnoreCase("Week Off")) {
                   if (dayValue == Integer.parseInt(listAttendanceData.get(i).getDate().split("-")[0])) {

                       // Week Off days get red text, on the selected circle when this cell was the
                       // last tapped one.
                       if (row_index == position) {
                           cellNumber.setBackgroundResource(R.drawable.circle_bg_selected);
                           cellNumber.setTextColor(ctx.getResources().getColor(R.color.red));
                       } else {
                           cellNumber.setBackgroundResource(R.drawable.circle_bg_default);
                           cellNumber.setTextColor(ctx.getResources().getColor(R.color.red));

                       }
                   }
               }else if (status.equalsIgnoreCase("Missing Punch In")) {
                   if (dayValue == Integer.parseInt(listAttendanceData.get(i).getDate().split("-")[0])) {
                       cellNumber.setBackgroundResource(R.drawable.missing_punch_in_calender_item_bg);
                   }
               }else if (status.equalsIgnoreCase("Missing Punch out")) {
                   if (dayValue == Integer.parseInt(listAttendanceData.get(i).getDate().split("-")[0])) {
                       cellNumber.setBackgroundResource(R.drawable.missing_punch_out_calender_item_bg);
                   }
               }else if (status.equalsIgnoreCase("Present")) {

                   if (dayValue == Integer.parseInt(listAttendanceData.get(i).getDate().split("-")[0])) {

                       // Present days get white text on the selected or default circle, depending
                       // on whether this cell was last tapped.
                       if (row_index == position) {
                               cellNumber.setBackgroundResource(R.drawable.circle_bg_selected);
                               cellNumber.setTextColor(Color.parseColor("#FFFFFF"));
                       } else {
                               cellNumber.setBackgroundResource(R.drawable.circle_bg_default);
                               cellNumber.setTextColor(Color.parseColor("#FFFFFF"));
                       }
                   }
               }
            }
        }

        cellNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before notifyDataSetChanged so the redraw picks up the new selection.
                row_index=position;
                listener.onItemSelected(monthlyDates.get(position));
                notifyDataSetChanged();
            }
        });
        return view;
    }


    @Override
    public int getCount() {
        return monthlyDates.size();
    }

    @Override
    public @Nullable Object getItem(int position) {
        return monthlyDates.get(position);
    }

    @Override
    public int getPosition(Object item) {
        // Matches by Date.equals and returns -1 when the date is not in the grid.
        return monthlyDates.indexOf(item);
    }

    public interface onItemClickListener {
        void onItemSelected(Date date);
    }
}
