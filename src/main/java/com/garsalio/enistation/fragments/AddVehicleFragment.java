/*
 * Form that builds a new vehicle from spinners, text fields, two deadline date pickers and an
 * optional photo, and adds it to the stored vehicle set. onCreate builds the info bucket;
 * onCreateView then fills the spinners, where a change of type rebuilds the brand list, wires the
 * pickers, buttons and photo dialog, and last restores any saved form state. The date pickers set
 * two validity flags that the add button checks before it looks at the other fields. A valid form
 * loads the vehicle set from SessionManager, adds the vehicle under "unlogged", saves the set and
 * pops the back stack. onSaveInstanceState writes the same keys that onCreateView reads back.
 */
package com.garsalio.enistation.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garsalio.enistation.R;
import com.garsalio.enistation.analytics.AnalyticsTracker;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.custom.BaseDialogFragment;
import com.garsalio.enistation.custom.CustomFontButton;
import com.garsalio.enistation.custom.CustomFontEditText;
import com.garsalio.enistation.custom.CustomFontTextView;
import com.garsalio.enistation.model.Vehicle;
import com.garsalio.enistation.model.VehicleDeadline;
import com.garsalio.enistation.model.VehicleInfoBucket;
import com.garsalio.enistation.model.VehiclesSet;
import com.garsalio.enistation.model.response.CarTaxDeadline;
import com.garsalio.enistation.model.response.FuelTypes;
import com.garsalio.enistation.model.response.InsurancePolicyDeadline;
import com.garsalio.enistation.util.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AddVehicleFragment extends PhotoFragment {

	@SuppressWarnings("unused")
	public static final String TAG = AddVehicleFragment.class.getSimpleName();

	/** Bucket of info on predefined vehicles */
	private VehicleInfoBucket infoBucket;

	Spinner typeSpinner;
	Spinner brandSpinner;
	Spinner fuelSpinner;
	Spinner yearSpinner;
	Spinner taxPeriodSpinner;
	Spinner policyPeriodSpinner;
	CustomFontEditText kmPerMonthField;
	CustomFontEditText modelField;
	CustomFontTextView taxDeadlineView;
	CustomFontTextView policyDeadlineView;
	/**
	 * Holds the dialog shown most recently; each dialog's buttons call dismiss through this field
	 * at click time, so they dismiss whatever dialog it then refers to.
	 */
	BaseDialogFragment dialog;

	private Button addButton;
	private ImageView photoView;
	
	/** Saved state */
	private int pendingBrandPosition;
	/**
	 * Both must be true before saving; reset to false on every onCreateView, set by the date
	 * pickers and restored from saved state.
	 */
	boolean taxDeadlineValid;
	boolean policyDeadlineValid;
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Built once per fragment instance, before onCreateView, which reads types and brands from
		// it.
		infoBucket = new VehicleInfoBucket(getActivity());
	}
	
	/**
	 * Sets the available brands based on the selected type.<br>
	 * Restores the auto-selected brand, if any.
	 */
	final void populateBrands() {
		// Needs a selected type: with an empty type list getSelectedItem returns null and the
		// toString call throws.
		List<String> brands = new ArrayList<String>(infoBucket.getAllBrandsOf(typeSpinner.getSelectedItem().toString()));
		// Sorting gives the same order on every rebuild, so saved brand positions index the same
		// list.
		Collections.sort(brands);
		ArrayAdapter<String> brandAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, brands);
		brandSpinner.setAdapter(brandAdapter);
		
		// The saved position indexes the sorted list, so it only matches if the restored type
		// yields the same brands.
		if (pendingBrandPosition != -1) {
			brandSpinner.setSelection(pendingBrandPosition);
		}
	}
	
	/**
	 * Lists years newest first, from the current year down to 1960, so with current year Y there
	 * are Y - 1960 + 1 entries and position 0 is Y.
	 */
	private void populateYears() {
		List<String> yearList = new ArrayList<String>();

		Calendar cal = Calendar.getInstance();

		int lastYear = cal.get(Calendar.YEAR);
		int lowerYear = 1960;

		for (int year = lastYear; year >= lowerYear; year--) {
			yearList.add(String.valueOf(year));
		}

		ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, yearList);
		yearSpinner.setAdapter(yearAdapter);

	}
	
	/**
	 * Tells the user a deadline is in the past or was never picked; the arguments choose the
	 * message, font, icon and layout.
	 */
	final void showWrongDataDialog() {
		dialog = new BaseDialogFragment () {

			@Override
			public void setupViews(View v) {
				CustomFontButton btnWrongData = (CustomFontButton) v.findViewById(R.id.btn_dialog_type1);
				btnWrongData.setTtfName("EniTabLig.otf");
				btnWrongData.setText(R.string.try_again);
				btnWrongData.setBackgroundResource(R.drawable.selector_red_button_dialog_type1);

				btnWrongData.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Goes through the dialog field, which at this point refers to this same
						// dialog.
						dialog.dismiss();
					}
				});
			}

		};

		Bundle args = new Bundle();
		args.putInt("key_message_id", R.string.msg_wrong_data_add_vehicle);
		args.putString("key_fonts_message", "EniTabLig.otf");
		args.putInt("key_icon_id", R.drawable.ico_popup_alert);
		args.putInt("key_layout_id", R.layout.dialog_type_1);
		dialog.setArguments(args);

		dialog.show(getActivity().getSupportFragmentManager(), null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		    Bundle savedInstanceState) {
		// rootView comes from the superclass, which also uses it.
		rootView = inflater.inflate(R.layout.add_vehicle_fragment, container, false);
		typeSpinner = (Spinner) rootView.findViewById(R.id.spinner_type_add_vehicle);
		brandSpinner = (Spinner) rootView.findViewById(R.id.spinner_model_add_vehicle);
		modelField = (CustomFontEditText) rootView.findViewById(R.id.model_add_vehicle);
		fuelSpinner = (Spinner) rootView.findViewById(R.id.spinner_fuel_add_vehicle);
		yearSpinner = (Spinner) rootView.findViewById(R.id.spinner_year_matriculation_add_vehicle);
		kmPerMonthField = (CustomFontEditText) rootView.findViewById(R.id.field_km_month_add_vehicle);
		taxPeriodSpinner = (Spinner) rootView.findViewById(R.id.spinner_car_tax_periodicity_add_vehicle);
		policyPeriodSpinner = (Spinner) rootView.findViewById(R.id.spinner_insurance_policy_periodicity_add_vehicle);
		taxDeadlineView = (CustomFontTextView) rootView.findViewById(R.id.field_car_tax_deadline_add_vehicle);
		policyDeadlineView = (CustomFontTextView) rootView.findViewById(R.id.field_insurance_policy_deadline_add_vehicle);
		addButton = (Button) rootView.findViewById(R.id.btn_add_vehicle);
		photoView = (ImageView) rootView.findViewById(R.id.photo_add_vehicle);

		List<String> types = new ArrayList<String>(infoBucket.getAllTypes());
		Collections.sort(types);
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, types);
		typeSpinner.setAdapter(typeAdapter);
		// Spinner fires this after layout as well as on user changes, and that later call is what
		// applies a restored brand position.
		typeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				populateBrands();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		// Fills the brands at once so the brand spinner is never empty before the first selection
		// callback.
		populateBrands();

		List<String> currentFuelTypesList = new ArrayList<String>(Arrays.asList(FuelTypes.getFuelTypes()));
		Collections.sort(currentFuelTypesList);

		ArrayAdapter<String> adp = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, currentFuelTypesList);
		fuelSpinner.setAdapter(adp);

		populateYears();

		List<String> currentPeriodicityList = new ArrayList<String>(Arrays.asList(VehicleDeadline.getPeriodicities()));
		Collections.sort(currentPeriodicityList);

		ArrayAdapter<String> periodicityAdp = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, currentPeriodicityList);

		taxPeriodSpinner.setAdapter(periodicityAdp);
		// Both period spinners share one adapter; each spinner keeps its own selection.
		policyPeriodSpinner.setAdapter(periodicityAdp);
		
		// A new view starts with no picked deadlines, so the user must pick both dates unless
		// saved state sets the flags below.
		taxDeadlineValid = false;
		policyDeadlineValid = false;
		
		taxDeadlineView.setOnClickListener(new OnClickListener () {

			@Override
			public void onClick(View v) {
				// Opens the picker on the date already shown, parsed from the field's text.
				Date taxDeadlineDate = DateUtils.parseDate(taxDeadlineView.getText().toString());
				DatePickerFragment.newInstance(taxDeadlineDate, new DateSelectionListener() {
					@Override
					public void onDateSelected(int year, int month, int day) {
						Calendar selectedCal = Calendar.getInstance();
						// Both calendars start from the epoch before their date fields are set, so
						// they share the same time-of-day fields and the comparison below only
						// weighs day, month and year.
						selectedCal.setTimeInMillis(0);
						selectedCal.set(Calendar.DAY_OF_MONTH, day);
						selectedCal.set(Calendar.MONTH, month);
						selectedCal.set(Calendar.YEAR, year);
						
						Calendar currentCal = Calendar.getInstance(); 
						currentCal.setTimeInMillis(0);
						currentCal.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
						currentCal.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
						currentCal.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
						
						// The slash format written here is parsed again by DateUtils.parseDate
						// when the vehicle is saved, so the two must agree.
						String formattedDate = DateUtils.formatSlashDate(selectedCal.getTime());
						taxDeadlineView.setText(formattedDate);
						// Today itself counts as valid: both times are equal, so before is false.
						// Yesterday is before, so the flag goes false and the error dialog shows.
						if (selectedCal.getTime().before(currentCal.getTime())) {
							showWrongDataDialog();
							taxDeadlineValid = false;
						}
						else {
							taxDeadlineValid = true;
						}
					}
				}).show(getActivity().getSupportFragmentManager(), null);
			}
		});
		
		policyDeadlineView.setOnClickListener(new OnClickListener () {

			@Override
			public void onClick(View v) {
				Date policyDeadlineDate = DateUtils.parseDate(policyDeadlineView.getText().toString());
				DatePickerFragment.newInstance(policyDeadlineDate, new DateSelectionListener() {
					@Override
					public void onDateSelected(int year, int month, int day) {
						Calendar selectedCal = Calendar.getInstance();
						selectedCal.set(Calendar.DAY_OF_MONTH, day);
						selectedCal.set(Calendar.MONTH, month);
						selectedCal.set(Calendar.YEAR, year);
						
						Calendar currentCal = Calendar.getInstance(); 
						currentCal.setTimeInMillis(0);
						currentCal.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
						currentCal.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
						currentCal.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
						
						String formattedDate = DateUtils.formatSlashDate(selectedCal.getTime());
						policyDeadlineView.setText(formattedDate);
						// A day before today shows the error and leaves the policy deadline
						// invalid; any later pick overwrites the flag.
						if (selectedCal.getTime().before(currentCal.getTime())) {
							showWrongDataDialog();
							policyDeadlineValid = false;
						}
						else {
							policyDeadlineValid = true;
						}
					}
				}).show(getActivity().getSupportFragmentManager(), null);
			}
		});

		addButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				boolean unsetDataPresent = false;
				
				// An empty model or a non-numeric km value both mark the form as incomplete; the
				// flag only accumulates, it is never reset within one click.
				unsetDataPresent |= modelField.isEmpty();
				unsetDataPresent |= !kmPerMonthField.isNumeric();
				
				// Deadlines are checked first, so when either one is invalid the wrong-data dialog
				// shows even if other fields are empty too.
				if (taxDeadlineValid && policyDeadlineValid) {
				
					if (unsetDataPresent) {
	
						// Same layout and button as the wrong-data dialog, but with the
						// empty-fields message.
						dialog = new BaseDialogFragment () {
							@Override
							public void setupViews(View v) {
								CustomFontButton btnGoToSettings = (CustomFontButton) v.findViewById(R.id.btn_dialog_type1);
								btnGoToSettings.setTtfName("EniTabLig.otf");
								btnGoToSettings.setText(R.string.try_again);
								btnGoToSettings.setBackgroundResource(R.drawable.selector_red_button_dialog_type1);
	
								btnGoToSettings.setOnClickListener(new OnClickListener() {
									
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
							}
						};
						
						Bundle args = new Bundle();
						args.putInt("key_message_id", R.string.msg_empty_add_vehicle);
						args.putString("key_fonts_message", "EniTabLig.otf");
						args.putInt("key_icon_id", R.drawable.ico_popup_alert);
						args.putInt("key_layout_id", R.layout.dialog_type_1);
						dialog.setArguments(args);
	
						dialog.show(getActivity().getSupportFragmentManager(), null);
					}
					else {
						// update analytics
						AnalyticsTracker.getInstance().trackSaveVehicle();
						
						// The whole set is loaded, changed in memory and saved back below, so the
						// vehicle is stored only once saveVehicles runs.
						VehiclesSet vehicleSet = SessionManager.loadVehicles(getActivity());
						Date systemDate = new Date();
						
						// Both deadlines start on the moment of saving and end on the dates shown
						// in their fields.
						Date carTaxStartDate = systemDate;
						Date carTaxEndDate = DateUtils.parseDate(taxDeadlineView.getText().toString());
						Date insurancePolicyStartDate = systemDate;
						Date insuranceEndDate = DateUtils.parseDate(policyDeadlineView.getText().toString());
						CarTaxDeadline ctd = new CarTaxDeadline(carTaxEndDate, carTaxStartDate, null, taxPeriodSpinner.getSelectedItem().toString(), true);
						InsurancePolicyDeadline ipd = new InsurancePolicyDeadline(insuranceEndDate, insurancePolicyStartDate, null, policyPeriodSpinner.getSelectedItem().toString(), true);
						
						// Ids restart at 0 in each process: the new vehicle takes one above those stored.
						int nextId = 0;
						for (Vehicle stored : vehicleSet.getVehicles("unlogged")) {
							// Example: stored ids 0 and 3 give nextId 4; with no stored vehicles
							// the new id is 0.
							nextId = Math.max(nextId, stored.getId() + 1);
						}
						Vehicle vehicle = new Vehicle(nextId);
						vehicle.setBrand(brandSpinner.getSelectedItem().toString());
						vehicle.setModel(modelField.getText().toString());
						vehicle.setDateAdded(systemDate);
						vehicle.setCarTaxDeadline(ctd);
						vehicle.setInsurancePolicyDeadline(ipd);
						vehicle.setFuelType(fuelSpinner.getSelectedItem().toString());
						// Parsing relies on the isNumeric check above having passed.
						vehicle.setKmPerMonth(Float.valueOf(kmPerMonthField.getText().toString()));
						// Stays "" when no photo was chosen, since onCreateView resets it and
						// nothing here sets it.
						vehicle.setPathImage(picturePath.toString());
						vehicle.setType(typeSpinner.getSelectedItem().toString());
						// Year entries are decimal strings built by populateYears, so this parse
						// always gets a number.
						vehicle.setYearMatriculation(Integer.valueOf(yearSpinner.getSelectedItem().toString()));
						
						// All vehicles are associated with the dummy ID "unlogged"
						vehicleSet.addVehicle("unlogged", vehicle);

						SessionManager.saveVehicles(getActivity(), vehicleSet);
						
						// Returns to the previous screen only after the set has been saved.
						getActivity().getSupportFragmentManager().popBackStack();
					}
				}
				else {
					showWrongDataDialog();
				}
			}
		});
		
		// Cleared so a new view has no photo; saved state below may then restore one.
		picturePath = "";
		
		photoView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog = new BaseDialogFragment () {
					@Override
					public void setupViews(View v) {

						CustomFontButton btnGallery = (CustomFontButton) v.findViewById(R.id.btn_gallery_dialog_add_photo);
						CustomFontButton btnCamera = (CustomFontButton) v.findViewById(R.id.btn_camera_dialog_add_photo);

						btnGallery.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								
								Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							    // Starts the gallery pick from this fragment with request code 0.
							    AddVehicleFragment.this.startActivityForResult(intent, 0);
							}
						});


						btnCamera.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {

								dialog.dismiss();
								// Camera capture is handled by openCamera from the superclass.
								openCamera();
							}
						});
					}
				};

				Bundle args = new Bundle();
				args.putInt("key_icon_id", -1);
				args.putInt("key_layout_id", R.layout.dialog_add_photo);
				dialog.setArguments(args);

				dialog.show(getActivity().getSupportFragmentManager(), null);
			}
		});
		
		// Touching outside a text field in this view hides the keyboard.
		setupTouchToHideKeyboard(rootView);
		
		// Cleared before restoring so a fresh form reselects nothing once the type callback
		// rebuilds the brands.
		pendingBrandPosition = -1;
		
		if (savedInstanceState != null) {
			// Sets only the type here; the brand spinner is rebuilt by the selection callback,
			// which then applies pendingBrandPosition.
			typeSpinner.setSelection(savedInstanceState.getInt("KEY_TYPE_VEHICLE", 0));
			// Applied by populateBrands when the type spinner's selection callback fires after
			// layout with the restored type.
			pendingBrandPosition = savedInstanceState.getInt("KEY_BRAND_VEHICLE", -1);
			fuelSpinner.setSelection(savedInstanceState.getInt("KEY_FUEL_VEHICLE", 0));
			yearSpinner.setSelection(savedInstanceState.getInt("KEY_YEAR_MATR_VEHICLE", 0));
			taxPeriodSpinner.setSelection(savedInstanceState.getInt("KEY_CAR_TAX_PERIODICITY_VEHICLE", 0));
			policyPeriodSpinner.setSelection(savedInstanceState.getInt("KEY_INS_POLICY_PERIODICITY_VEHICLE", 0));
			// Restores text and the validity flags as saved, so a restored form can be saved
			// without picking the dates again.
			kmPerMonthField.setText(savedInstanceState.getString("KEY_KM_MONTH_VEHICLE"));
			modelField.setText(savedInstanceState.getString("KEY_MODEL_VEHICLE"));
			taxDeadlineView.setText(savedInstanceState.getString("KEY_CAR_TAX_DEADLINE_VEHICLE"));
			policyDeadlineView.setText(savedInstanceState.getString("KEY_INS_POLICY_DEADLINE_VEHICLE"));
			taxDeadlineValid = savedInstanceState.getBoolean("KEY_CAR_TAX_DEADLINE_VALID_VEHICLE", false);
			policyDeadlineValid = savedInstanceState.getBoolean("KEY_INS_POLICY_DEADLINE_VALID_VEHICLE", false);
			picturePath = savedInstanceState.getString("KEY_PICTURE_VEHICLE").toString();
		
			if (picturePath != null && !picturePath.equals("")) {
				ImageLoader.getInstance().displayImage("file://" + picturePath, photoView);
			}
		}
		
		return rootView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	
		// Positions are indexes into the sorted lists built in onCreateView, so they restore
		// correctly only if those lists come out the same.
		outState.putInt("KEY_TYPE_VEHICLE", typeSpinner.getSelectedItemPosition());
		outState.putInt("KEY_BRAND_VEHICLE", brandSpinner.getSelectedItemPosition());
		outState.putInt("KEY_FUEL_VEHICLE", fuelSpinner.getSelectedItemPosition());
		outState.putInt("KEY_YEAR_MATR_VEHICLE", yearSpinner.getSelectedItemPosition());
		outState.putInt("KEY_CAR_TAX_PERIODICITY_VEHICLE", taxPeriodSpinner.getSelectedItemPosition());
		outState.putInt("KEY_INS_POLICY_PERIODICITY_VEHICLE", policyPeriodSpinner.getSelectedItemPosition());
		outState.putString("KEY_KM_MONTH_VEHICLE", kmPerMonthField.getText().toString());
		outState.putString("KEY_MODEL_VEHICLE", modelField.getText().toString());
		outState.putString("KEY_CAR_TAX_DEADLINE_VEHICLE", taxDeadlineView.getText().toString());
		outState.putString("KEY_INS_POLICY_DEADLINE_VEHICLE", policyDeadlineView.getText().toString());
		outState.putBoolean("KEY_CAR_TAX_DEADLINE_VALID_VEHICLE", taxDeadlineValid);
		outState.putBoolean("KEY_INS_POLICY_DEADLINE_VALID_VEHICLE", policyDeadlineValid);
		// Saved under the key that onCreateView reads back into picturePath.
		outState.putString("KEY_PICTURE_VEHICLE", picturePath.toString());
	}

	/* (non-Javadoc)
	 * @see com.garsalio.enistation.fragments.PhotoFragment#onGalleryPhotoSelected(java.lang.String)
	 */
	@Override
	public void onGalleryPhotoSelected(String photoPath) {
        // Shows the chosen file as a preview with the loader's default options, so the box logo
        // shows while it loads or if it fails.
        ImageLoader.getInstance().displayImage("file://" + photoPath,
        		photoView);

	}

	/* (non-Javadoc)
	 * @see com.garsalio.enistation.fragments.PhotoFragment#onCameraPhotoTaken(java.lang.String)
	 */
	@Override
	public void onCameraPhotoTaken(String photoPath) {
        // Same preview path as the gallery case, for the photo just taken.
        ImageLoader.getInstance().displayImage("file://" + photoPath,
        		photoView);

	}
}
