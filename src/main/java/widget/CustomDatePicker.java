/*
 * The constructor parses both bounds and builds the dialog only when both parse and start is not
 * after end. Otherwise canAccess stays false and every public method does nothing. show loads
 * selectedCalendar, then clampAndRefresh pulls it inside the bounds and refills all five wheels so
 * each offers only values reachable under the fields above it. Each wheel change goes through a
 * FieldListener, which sets one field and calls clampAndRefresh again. showTime(false) widens the
 * bounds, so it should run before show.
 */
package widget;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;

import com.cn.daltelor.R;
import com.cn.daltelor.binding.CustomDatePickerBinding;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Dialog that picks a date (and, when shown, a time) between a start and an end, given and
 * returned as "yyyy-MM-dd HH:mm"; a start or end without a time means 00:00.
 */
public class CustomDatePicker {

    public interface OnDateSelectedListener {
        void onDateSelected(String time);
    }

    private final Context context;
    private final OnDateSelectedListener listener;
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();
    /**
     * The value being edited. It always lies between startCalendar and endCalendar once
     * clampAndRefresh has run.
     */
    private final Calendar selectedCalendar = Calendar.getInstance();
    private Dialog dialog;
    private CustomDatePickerBinding binding;
    /**
     * False when either bound is unreadable or start is after end; the dialog and binding are then
     * never created.
     */
    private boolean canAccess;

    public CustomDatePicker(Context context, OnDateSelectedListener listener, String startDate, String endDate) {
        this.context = context;
        this.listener = listener;
        // && short-circuits, so a bad start leaves endCalendar unparsed.
        canAccess = parse(startDate, startCalendar) && parse(endDate, endCalendar)
                && !startCalendar.after(endCalendar);
        if (canAccess) {
            initDialog();
        }
    }

    private static boolean parse(String text, Calendar calendar) {
        if (text == null) {
            return false;
        }
        // A 10-character date-only text uses the short pattern and yields 00:00; longer text needs
        // the time part. The formatter is lenient by default, so an out-of-range field rolls over
        // instead of failing.
        String pattern = text.trim().length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        try {
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim()));
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    private void initDialog() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.custom_date_picker, null, false);
        dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setContentView(binding.getRoot());
        binding.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        binding.confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clampAndRefresh runs after every wheel change, so the reported time is within
                // the bounds.
                listener.onDateSelected(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(selectedCalendar.getTime()));
                dialog.dismiss();
            }
        });
        binding.yearPicker.setOnSelectListener(new FieldListener(Calendar.YEAR));
        binding.monthPicker.setOnSelectListener(new FieldListener(Calendar.MONTH));
        binding.dayPicker.setOnSelectListener(new FieldListener(Calendar.DAY_OF_MONTH));
        binding.hourPicker.setOnSelectListener(new FieldListener(Calendar.HOUR_OF_DAY));
        binding.minutePicker.setOnSelectListener(new FieldListener(Calendar.MINUTE));
    }

    private class FieldListener implements DatePickerView.OnItemSelectListener {
        private final int field;

        FieldListener(int field) {
            this.field = field;
        }

        @Override
        public void onItemSelected(String value) {
            // Wheel items are the zero-padded numbers written by fill. The month wheel shows 1 to
            // 12 while Calendar.MONTH counts from 0, hence the decrement.
            int number = Integer.parseInt(value);
            if (field == Calendar.MONTH) {
                number--;
            }
            // The day is read before any change so it can be restored after the year or month
            // moves.
            int day = selectedCalendar.get(Calendar.DAY_OF_MONTH);
            if (field == Calendar.YEAR || field == Calendar.MONTH) {
                // Keep the day inside the new month, e.g. 31 becomes 30 in April.
                selectedCalendar.set(Calendar.DAY_OF_MONTH, 1);
            }
            selectedCalendar.set(field, number);
            if (field == Calendar.YEAR || field == Calendar.MONTH) {
                // For example, day 29 in a leap-year February, moved to a non-leap year, becomes
                // 28.
                selectedCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            }
            clampAndRefresh();
        }
    }

    private void clampAndRefresh() {
        // Clamping comes first, so the wheel ranges below are built around an in-range value.
        if (selectedCalendar.before(startCalendar)) {
            selectedCalendar.setTime(startCalendar.getTime());
        } else if (selectedCalendar.after(endCalendar)) {
            selectedCalendar.setTime(endCalendar.getTime());
        }
        int year = selectedCalendar.get(Calendar.YEAR);
        int month = selectedCalendar.get(Calendar.MONTH);
        int day = selectedCalendar.get(Calendar.DAY_OF_MONTH);
        boolean startYear = year == startCalendar.get(Calendar.YEAR);
        boolean endYear = year == endCalendar.get(Calendar.YEAR);
        // A field is limited by a bound only when every larger field equals that bound. For
        // example, with the start year selected but a later month, the month wheel starts at the
        // start month while the day wheel starts at 1.
        boolean startMonth = startYear && month == startCalendar.get(Calendar.MONTH);
        boolean endMonth = endYear && month == endCalendar.get(Calendar.MONTH);
        boolean startDay = startMonth && day == startCalendar.get(Calendar.DAY_OF_MONTH);
        boolean endDay = endMonth && day == endCalendar.get(Calendar.DAY_OF_MONTH);
        boolean startHour = startDay && selectedCalendar.get(Calendar.HOUR_OF_DAY) == startCalendar.get(Calendar.HOUR_OF_DAY);
        boolean endHour = endDay && selectedCalendar.get(Calendar.HOUR_OF_DAY) == endCalendar.get(Calendar.HOUR_OF_DAY);

        // Width 4 pads the year and width 2 pads the other fields, matching the strings that
        // onItemSelected parses.
        fill(binding.yearPicker, startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR), year, 4);
        fill(binding.monthPicker, startYear ? startCalendar.get(Calendar.MONTH) + 1 : 1,
                endYear ? endCalendar.get(Calendar.MONTH) + 1 : 12, month + 1, 2);
        fill(binding.dayPicker, startMonth ? startCalendar.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? endCalendar.get(Calendar.DAY_OF_MONTH) : selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), day, 2);
        fill(binding.hourPicker, startDay ? startCalendar.get(Calendar.HOUR_OF_DAY) : 0,
                endDay ? endCalendar.get(Calendar.HOUR_OF_DAY) : 23, selectedCalendar.get(Calendar.HOUR_OF_DAY), 2);
        fill(binding.minutePicker, startHour ? startCalendar.get(Calendar.MINUTE) : 0,
                endHour ? endCalendar.get(Calendar.MINUTE) : 59, selectedCalendar.get(Calendar.MINUTE), 2);
    }

    private static void fill(DatePickerView picker, int from, int to, int selected, int width) {
        List<String> values = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            values.add(String.format(Locale.CHINA, "%0" + width + "d", i));
        }
        picker.setData(values);
        // The selection uses the same padding as the items, so it matches one of them.
        picker.setSelected(String.format(Locale.CHINA, "%0" + width + "d", selected));
    }

    public void showTime(boolean show) {
        if (canAccess) {
            int visibility = show ? View.VISIBLE : View.GONE;
            binding.hourPicker.setVisibility(visibility);
            binding.minutePicker.setVisibility(visibility);
            if (!show) {
                // Makes the start 00:00 and the end 23:59, so whole days are selectable;
                // showTime(true) does not restore the parsed times.
                startCalendar.set(Calendar.HOUR_OF_DAY, 0);
                startCalendar.set(Calendar.MINUTE, 0);
                endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                endCalendar.set(Calendar.MINUTE, 59);
            }
        }
    }

    public void setLoop(boolean loop) {
        if (canAccess) {
            binding.yearPicker.setIsLoop(loop);
            binding.monthPicker.setIsLoop(loop);
            binding.dayPicker.setIsLoop(loop);
            binding.hourPicker.setIsLoop(loop);
            binding.minutePicker.setIsLoop(loop);
        }
    }

    /**
     * Opens the picker at the given time; an unreadable time opens it at the start.
     */
    public void show(String time) {
        if (!canAccess) {
            return;
        }
        // parse writes straight into selectedCalendar, so an unreadable time is replaced with the
        // start.
        if (!parse(time, selectedCalendar)) {
            selectedCalendar.setTime(startCalendar.getTime());
        }
        clampAndRefresh();
        dialog.show();
    }
}
