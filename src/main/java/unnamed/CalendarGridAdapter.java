/*
 * Lays out one month as a grid of day cells, with positions before the month's first offset left
 * blank. getItem and getView both map a position to a day the same way: they copy
 * month.firstOfMonth and set the day of month to position − firstOffset + 1. getView then fills
 * the cell's number and spoken description, and styles it from the constraints' validator, the
 * values from selector.f() and today's date. DayStyles is built lazily on the first getView,
 * because it needs the parent's Context.
 */
package unnamed;

import android.content.Context;
import android.icu.text.DateFormat;
import android.icu.util.TimeZone;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarGridAdapter extends BaseAdapter {
  public final CalendarMonth month;

  public final CalendarConstraints constraints;

  public final DateSelector<?> selector;

  /**
   * Largest WEEK_OF_MONTH value the default calendar allows.
   */
  public static final int maxWeeks =
      CalendarUtils.getDefaultCalendar().getMaximum(Calendar.WEEK_OF_MONTH);

  /**
   * Null until the first getView call creates it; later calls reuse it.
   */
  public DayStyles styles;

  public CalendarGridAdapter(CalendarMonth month, DateSelector<?> dateSelector, CalendarConstraints constraints) {
    this.month = month;
    this.selector = dateSelector;
    this.constraints = constraints;
  }

  public int getFirstOffset() {
    return month.getFirstOffset();
  }

  @Override
  public Long getItem(int position) {
    // Returns null for leading blanks and for anything past the last day. With firstOffset 3 and
    // 30 days, positions 3 to 32 are days and position 3 gives day 1.
    if (position < month.getFirstOffset() || position > getLastPosition()) {
      return null;
    }
    int dayNumber = position - month.getFirstOffset() + 1;
    Calendar calendar = CalendarUtils.copyCalendar(month.firstOfMonth);
    calendar.set(Calendar.DAY_OF_MONTH, dayNumber);
    return calendar.getTimeInMillis();
  }

  public int getLastPosition() {
    // With firstOffset 3 and 30 days this is 3 + 30 − 1 = 32.
    return month.getFirstOffset() + month.daysInMonth - 1;
  }

  @Override
  public int getCount() {
    // Counts only leading blanks plus days, for example 3 + 30 = 33 cells, with no padding after
    // the last day.
    return month.daysInMonth + month.getFirstOffset();
  }

  @Override
  public long getItemId(int position) {
    // The id is the row index: with 7 days a week, position 15 is in row 2. It depends only on the
    // position, which is why hasStableIds returns true.
    return position / month.daysInWeek;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final Context context = parent.getContext();

    if (styles == null) {
      styles = new DayStyles(context);
    }

    // A recycled view is cast straight to TextView, so the day layout must inflate a TextView.
    TextView view = (TextView) convertView;
    if (convertView == null) {
      LayoutInflater from = LayoutInflater.from(parent.getContext());
      view = (TextView) from.inflate(Layouts.mtrl_calendar_day, parent, false);
    }

    final int offsetPosition = position - month.getFirstOffset();
    // Off-month cells are hidden and disabled. getItem returns null for them too, so the styling
    // block below skips them.
    final boolean offMonth = offsetPosition < 0 || offsetPosition >= month.daysInMonth;

    if (offMonth) {
      view.setVisibility(View.GONE);
      view.setEnabled(false);
    } else {
      final int dayNumber = offsetPosition + 1;
      view.setTag(month);
      view.setText(String.valueOf(dayNumber));
      Calendar dayCalendar = CalendarUtils.copyCalendar(month.firstOfMonth);
      dayCalendar.set(Calendar.DAY_OF_MONTH, dayNumber);
      // Same value getItem(position) returns for this cell.
      final long itemForPosition = dayCalendar.getTimeInMillis();

      // The content description leaves the year out for days of the current year.
      String formattedDate;
      if (month.year == CalendarMonth.current().year) {
        Locale locale = Locale.getDefault();
        // The two pre-24 branches are identical FULL date formats, so leaving out the year only
        // changes the output on API 24 and up.
        if (Build.VERSION.SDK_INT >= 24) {
          DateFormat format = DateFormat.getInstanceForSkeleton("MMMEd", locale);
          format.setTimeZone(TimeZone.getTimeZone("UTC"));
          formattedDate = format.format(new Date(itemForPosition));
        } else {
          java.text.DateFormat format = java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL, locale);
          format.setTimeZone(CalendarUtils.getTimeZone());
          formattedDate = format.format(new Date(itemForPosition));
        }
      } else {
        Locale locale = Locale.getDefault();
        if (Build.VERSION.SDK_INT >= 24) {
          DateFormat format = DateFormat.getInstanceForSkeleton("yMMMEd", locale);
          format.setTimeZone(TimeZone.getTimeZone("UTC"));
          formattedDate = format.format(new Date(itemForPosition));
        } else {
          java.text.DateFormat format = java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL, locale);
          format.setTimeZone(CalendarUtils.getTimeZone());
          formattedDate = format.format(new Date(itemForPosition));
        }
      }

      view.setContentDescription(formattedDate);
      view.setVisibility(View.VISIBLE);
      view.setEnabled(true);
    }

    // Recomputes the day's time through getItem; it is null exactly when the cell is off-month.
    final Long item = getItem(position);
    if (item != null) {

      // The validator alone decides whether a day is enabled; invalid days get the disabled style
      // instead.
      if (constraints.validator.isValid(item)) {
        view.setEnabled(true);

        // Days that match a selected day get the selected style.
        boolean inRange = false;
        // The first selected value on the item's day wins, and the loop stops.
        for (Long range : selector.f()) {
          // Compares canonical year-month-day values, so times on the same day match even when
          // their milliseconds differ.
          if (CalendarUtils.canonicalYearMonthDay(item) == CalendarUtils.canonicalYearMonthDay(range)) {
            styles.inRange.apply(view);
            inRange = true;
            break;
          }
        }
        if (!inRange) {
          // Today's style needs exact equality between the item's millis and
          // CalendarUtils.today(), and is used only when no selected value shares the day.
          if (CalendarUtils.today().getTimeInMillis() == item) {
            styles.today.apply(view);
          } else {
            styles.defaultStyle.apply(view);
          }
        }
      } else {
        view.setEnabled(false);
        styles.disabled.apply(view);
      }
    }
    return view;
  }

}
