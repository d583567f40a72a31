/*
 * Turns a tap on a month grid cell into a date selection: the cell position is checked against the
 * adapter's range, and the cell's long code is tested by the owner's calendar constraints. If it
 * is accepted, the date selector is updated, selection listeners are told, and the calendar's
 * adapters are refreshed.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.datepicker.MaterialCalendarGridView;

/**
 * Handles clicks on the days of a month shown in a {@link MaterialCalendarGridView}.
 */
public class CalendarDayClickListener implements AdapterView.OnItemClickListener
{


	public final MaterialCalendarGridView gridView;

	public final CalendarHolder owner;

	public CalendarDayClickListener(CalendarHolder owner, MaterialCalendarGridView gridView)
	{
		this.owner = owner;
		this.gridView = gridView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		CalendarGridAdapter adapter = gridView.getAdapter();
		// Cells before getFirstOffset or after getLastPosition are not days of the month; with an
		// offset of 3, taps on positions 0 to 2 do nothing.
		boolean isChoosable = (position >= adapter.getFirstOffset()) && (position <= adapter.getLastPosition());
		if (isChoosable)
		{
			MaterialCalendar.l listener = owner.dayClickListener;
			long itemCode = gridView.getAdapter().getItem(position);
			{
				MaterialCalendar.d calendarListener = (MaterialCalendar.d) listener;
				if (calendarListener.this$0.calendarConstraints.e.d(itemCode))
				{
					calendarListener.this$0.dateSelector.h(itemCode);
					// Each listener receives dateSelector.g() read after h(itemCode), so it sees
					// the new selection.
					for (Object listenerItem : calendarListener.this$0.onSelectionChangedListeners)
					{
						((SelectionChangeListener) listenerItem).onSelectionChanged(calendarListener.this$0.dateSelector.g());
					}
					calendarListener.this$0.recyclerView.getAdapter().a.b();

					// yearSelector can be null, and then its refresh is skipped.
					if (calendarListener.this$0.yearSelector != null)
					{
						calendarListener.this$0.yearSelector.getAdapter().a.b();
					}
				}
			}
		}
	}
}
