/*
 * Shows a date picker dialog whose starting date and result listener are kept in the fragment's
 * argument Bundle, so both survive the fragment being recreated. newInstance fills the Bundle.
 * onCreateDialog reads the date back to seed the dialog and, when a min date is present, keeps the
 * picker at or after it. On Honeycomb and later it uses the picker's own setMinDate; earlier
 * platforms get a listener installed through reflection. onDateSet forwards the chosen values to
 * the stored listener.
 */
package com.garsalio.enistation.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import com.garsalio.enistation.util.DialogUtils;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

public final class DatePickerFragment extends AppDialogFragment implements
	DatePickerDialog.OnDateSetListener {

	private final static String ARG_DATE = "ARG_DATE";
	private final static String ARG_LISTENER = "ARG_LISTENER";

	private final static String ARG_MIN_DATE = "ARG_MIN_DATE";

	/**
	 * Create a new datepicker fragment
	 * 
	 * @param theDate
	 *            the date to show as default when the dialog will be displayed
	 * @param theListener
	 *            the listener notified when a date is set
	 * @return a new date picker fragment
	 */
	public static DatePickerFragment newInstance( final Date theDate, final DateSelectionListener theListener) {
		final DatePickerFragment datePickerfragment = new DatePickerFragment();

		final Bundle args = new Bundle();
		// A null date is allowed; onCreateDialog then falls back to the current date.
		args.putSerializable(ARG_DATE, theDate);

		args.putSerializable(ARG_MIN_DATE, null);

		// Storing the listener in the Bundle is why DateSelectionListener extends Serializable.
		args.putSerializable( ARG_LISTENER, theListener);

		datePickerfragment.setArguments(args);

		return datePickerfragment;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		// Starts at the current moment, so the dialog opens on today unless a default date was
		// passed.
		final Calendar calendar = Calendar.getInstance();
		final Date defaultDate = (Date) getArguments().getSerializable(ARG_DATE);
		if (defaultDate != null) {
			calendar.setTime(defaultDate);
		}

		final int year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based (January is 0), which is what DatePickerDialog expects,
		// so no adjustment is made.
		final int month = calendar.get(Calendar.MONTH);
		final int day = calendar.get(Calendar.DATE);


		final DatePickerDialog result = new DatePickerDialog( getActivity(),
				this, year, month, day);
		
		final Date minDate = 
				(Date) getArguments().getSerializable(ARG_MIN_DATE);;
	
		if (minDate != null) {
			if (DialogUtils.isPreHoneycomb()) {
				try {
					// getDatePicker and setMinDate first appear in Honeycomb, so older platforms
					// read the dialog's private mDatePicker field by reflection.
					Field datePickerField = result.getClass().getDeclaredField(
							"mDatePicker");
					datePickerField.setAccessible(true);
					DatePicker dp = (DatePicker) datePickerField.get(result);
	
					final Calendar minCalendar = Calendar.getInstance();				
					minCalendar.setTime(minDate);
					final int minYear = minCalendar.get(Calendar.YEAR);
					final int minMonth = minCalendar.get(Calendar.MONTH);
					final int minDay = minCalendar.get(Calendar.DATE);
					
					// Re-initialising moves the picker to the min date and installs a listener
					// that snaps back whenever the user picks an earlier day. For example, with a
					// min of 10 March, choosing 5 March calls view.init back to 10 March.
					dp.init(minYear,minMonth,minDay,
							new DatePicker.OnDateChangedListener() {
	
								@Override
								public void onDateChanged(
										final DatePicker view,
										final int year,
										final int monthOfYear,
										final int dayOfMonth) {
									Calendar newDate = Calendar.getInstance();
									newDate.set(year, monthOfYear, dayOfMonth);
									if (minCalendar.after(newDate)) {
										view.init(minYear, minMonth, minDay, this);
									}
								}
							}
					);					
				} catch (Exception e) {
				}
			} else {
				result.getDatePicker().setMinDate(minDate.getTime());
			}
		}
		
		return result;
	}

	/**
	 * The month arrives zero-based from the picker and is passed on unchanged; the listener is
	 * read from the arguments on every call.
	 */
	@Override
	public void onDateSet(final DatePicker view, final int year,
			final int monthOfYear, final int dayOfMonth) {
		((DateSelectionListener) getArguments().getSerializable(ARG_LISTENER))
				.onDateSelected(year, monthOfYear, dayOfMonth);
	}

}
