/*
 * Fills a month grid with one cell per Date from monthlyDates and shows the day-of-month number in
 * each cell. Cells outside currentDate's month and year are kept in the layout but made invisible.
 * The cell whose day number equals currentDate's day is coloured differently. A tap rebuilds a
 * day/month/year string from that cell's date and passes it to MyConstants.parseDate.
 */
package sa.com.dorberex.biomapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.utils.MyConstants;

public class VerticalCalendarGridAdapter extends BaseAdapter{
    private  static final String TAG = "VerticalCalendarGridAdapter";

    private Context ctx;
    /**
     * One Date per grid cell; its size is the cell count, and dates from neighbouring months may
     * be included to pad the grid.
     */
    private List<Date> monthlyDates;
    /**
     * Reference for which month and year are visible and which day number is highlighted.
     */
    private Calendar currentDate;
    private LayoutInflater mInflater;

    public VerticalCalendarGridAdapter(Context ctx, List<Date> monthlyDates, Calendar currentDate){
        this.monthlyDates = monthlyDates;
        this.currentDate = currentDate;
        this.ctx =ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    @NonNull
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Date mDate = monthlyDates.get(position);
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(mDate);
        int day_value = dateCal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so 1 is added to both this value and currentMonth, and the
        // comparison below stays consistent.
        int displayMonth = dateCal.get(Calendar.MONTH)+1;
        int displayYeah = dateCal.get(Calendar.YEAR);

        int currentMonth = currentDate.get(Calendar.MONTH)+1;
        int currentYear = currentDate.get(Calendar.YEAR);
        int currentDay = currentDate.get(Calendar.DAY_OF_MONTH);

        // A recycled cell is reused; the branches below set its visibility and text color each time.
        if(view == null){
            view = mInflater.inflate(R.layout.calendar_single_cell_layout,parent,false);
        }

        TextView calendarText = (TextView)view.findViewById(R.id.calendar_date_id);
        calendarText.setText(String.valueOf(day_value));

        // INVISIBLE rather than GONE keeps the cell's space, so the remaining days stay in their
        // weekday columns.
        if(displayMonth != currentMonth || displayYeah !=currentYear){
           calendarText.setVisibility(View.INVISIBLE);
        }else{
           calendarText.setVisibility(View.VISIBLE);
        }

        // Only the day number is compared; with currentDate on day 5 every cell showing 5 turns
        // this colour, but a cell from another month is already invisible.
        if(currentDay == day_value){
            calendarText.setTextColor(Color.parseColor("#D81B60"));
        }else{
            calendarText.setTextColor(Color.parseColor("#000000"));
        }

        calendarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date is looked up again from the position captured when the cell was bound,
                // so the click reports that cell's date.
                Date mDate = monthlyDates.get(position);
                Calendar dateCal = Calendar.getInstance();
                dateCal.setTime(mDate);
                int day_value = dateCal.get(Calendar.DAY_OF_MONTH);
                int displayMonth = dateCal.get(Calendar.MONTH)+1;
                int displayYeah = dateCal.get(Calendar.YEAR);

                // There is no zero padding, so day 3 of month 7 gives "3/7/" followed by the
                // four-digit year.
                String dateSelected = day_value+"/"+displayMonth +"/"+displayYeah;

                MyConstants.parseDate(dateSelected,1);
            }
        });

        return view;
    }

    @Override
    public int getCount() {
        return monthlyDates.size();
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        return monthlyDates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0, so cells cannot be told apart by id.
        return 0;
    }
}
