/*
 * Declares a parcelable picker item: a title, a value of type S, selection by long value, its
 * selected ids and id ranges, and a view built from CalendarConstraints that reports through a
 * callback.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.datepicker.CalendarConstraints;

import java.util.Collection;

public interface Displayable<S> extends Parcelable {

  int getTitleResId(Context context);

  String getTitle(Context context);

  S getValue();

  boolean isSelectable();

  void select(long value);

  Collection<Long> getIds();

  Collection<Pair<Long, Long>> getRanges();

  View createView(LayoutInflater inflater, ViewGroup container, Bundle savedState, CalendarConstraints constraints, Callback<S> callback);

}
