// Stand-in for MaterialDayPicker (ca.antonious.materialdaypicker), which no registry serves here:
// a row of the seven weekdays, each tapped on or off, with the selected days read and set as a list.
// Written in Java so that Kotlin callers get both the selectedDays property and setSelectedDays().
package ca.antonious.materialdaypicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MaterialDayPicker extends LinearLayout {

    /** Sunday first, as java.util.Calendar counts the days (SUNDAY = 1). */
    public enum Weekday { SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY }

    private final Set<Weekday> selected = EnumSet.noneOf(Weekday.class);

    private final Map<Weekday, TextView> dayViews = new EnumMap<>(Weekday.class);

    private final int accentColor;

    public MaterialDayPicker(Context context) {
        this(context, null);
    }

    public MaterialDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedValue value = new TypedValue();
        accentColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                ? value.data : Color.DKGRAY;
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        for (final Weekday day : Weekday.values()) {
            TextView view = new TextView(context);
            String name = names[day.ordinal() + 1];
            view.setText(name.isEmpty() ? day.name().substring(0, 1) : name.substring(0, 1));
            view.setGravity(Gravity.CENTER);
            view.setPadding(padding, padding, padding, padding);
            view.setOnClickListener(v -> {
                if (!selected.remove(day)) {
                    selected.add(day);
                }
                refresh();
            });
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            dayViews.put(day, view);
        }
        refresh();
    }

    /** The selected days in week order, Sunday first. */
    public List<Weekday> getSelectedDays() {
        return new ArrayList<>(selected);
    }

    public void setSelectedDays(List<Weekday> days) {
        selected.clear();
        selected.addAll(days);
        refresh();
    }

    // A selected day is white and bold on an accent-coloured circle; the others are plain.
    private void refresh() {
        for (Map.Entry<Weekday, TextView> entry : dayViews.entrySet()) {
            TextView view = entry.getValue();
            boolean isSelected = selected.contains(entry.getKey());
            view.setSelected(isSelected);
            if (isSelected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(accentColor);
                view.setBackground(circle);
                view.setTextColor(Color.WHITE);
                view.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                view.setBackground(null);
                view.setTextColor(Color.GRAY);
                view.setTypeface(Typeface.DEFAULT);
            }
        }
    }
}
