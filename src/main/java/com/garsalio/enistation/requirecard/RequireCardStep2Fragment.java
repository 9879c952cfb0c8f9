/*
 * Collects the fiscal code, birth data and identity document details for the card request, then
 * hands the request on to the address step. onAttach takes the shared RequireCardRequest from the
 * arguments and builds the address fragment and lookup buckets. onCreateView wires the fields,
 * fills province and district suggestions from a background task, and prefills from session user
 * data once per instance. On submit, validateFields gates the step; valid input is written into
 * the request, with radio choices mapped to fixed strings, before navigating. onSaveInstanceState
 * stores field texts and checked radio ids, and onActivityCreated writes them back after
 * onCreateView has set defaults and prefill.
 */
package com.garsalio.enistation.requirecard;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.adapters.DistrictAutoCompleteAdapter;
import com.garsalio.enistation.adapters.ProvinceAdapter;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.custom.CustomFontEditText;
import com.garsalio.enistation.display.DisplayConfig;
import com.garsalio.enistation.fragments.AddressFormFragment;
import com.garsalio.enistation.fragments.ValidationResult;
import com.garsalio.enistation.model.ProvinceAbbreviationsBucket;
import com.garsalio.enistation.model.ZipCodeInfoBucket;
import com.garsalio.enistation.model.request.RequireCardRequest;
import com.garsalio.enistation.model.response.GetUserData2015Response;
import com.garsalio.enistation.util.DateUtils;
import com.garsalio.enistation.util.FragmentNavigator;
import com.garsalio.enistation.util.InputValidator;

import java.util.Date;

/**
 * This is the second step fragment of the require card section.
 * It asks the user some additional data required by the service.
 */
public final class RequireCardStep2Fragment extends AddressFormFragment {

	/**
	 * Controls.
	 */
	CustomFontEditText fiscalCodeInput;
	CustomFontEditText birthDateInput;
	AutoCompleteTextView birthProvinceInput;
	AutoCompleteTextView birthPlaceInput;
	RadioGroup documentTypeGroup;
	CustomFontEditText releaseDateInput;
	CustomFontEditText documentNumberInput;
	RadioGroup releasedByGroup;
	AutoCompleteTextView releaseProvinceInput;
	AutoCompleteTextView releasePlaceInput;
	private Button submitButton;

	private TextView foreignBirthLabel;

	private ImageView indicator2Icon;

	// Models.
	RequireCardRequest request;

	// Helpers.
	ProvinceAbbreviationsBucket provinceBucket;
	ZipCodeInfoBucket zipCodeBucket;
	RequireCardAddressFragment addressFragment;

	// Prevent data overwrite.
	private boolean dataFilled = false;

	/**
	 * Restores saved values back into the fields.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// This runs after onCreateView, so restored values replace both the default radio choices
		// and any prefilled text.
		super.onActivityCreated(savedInstanceState);
		
		if (savedInstanceState != null) {
			fiscalCodeInput.setText(savedInstanceState.getString("persistence_fiscal_code"));
			birthDateInput.setText(savedInstanceState.getString("persistence_birth_date"));
			releaseDateInput.setText(savedInstanceState.getString("persistence_release_date"));
			birthProvinceInput.setText(savedInstanceState.getString("persistence_birth_province"));
			birthPlaceInput.setText(savedInstanceState.getString("persistence_birth_district"));
			documentNumberInput.setText(savedInstanceState.getString("persistence_document_number"));
			releaseProvinceInput.setText(savedInstanceState.getString("persistence_release_province"));
			releasePlaceInput.setText(savedInstanceState.getString("persistence_release_district"));
			// A saved id of -1, meaning nothing was checked, makes RadioGroup.check clear the
			// selection.
			documentTypeGroup.check(savedInstanceState.getInt("persistence_document_type"));
			releasedByGroup.check(savedInstanceState.getInt("persistence_released_by"));
		}
	}

	/**
	 * Retrieves the require card request and creates the address fragment.
	 * We need to pass the require card object, so that it can be confirmed.
	 */
	@Override
	public void onAttach(final Activity activity) {
		// onAttach runs before onCreateView, so the request, address fragment and buckets exist
		// before any listener uses them.
		super.onAttach(activity);
		
		// Retrieve the user request.
		Bundle bundle = getArguments();
		// Without this argument, request keeps its current value, which may be null. That value is
		// what the address fragment receives below.
		if (bundle != null && bundle.containsKey("require_card_request"))
			request = (RequireCardRequest) bundle.getSerializable("require_card_request");
		
		// Prepare address fragment.
		RequireCardAddressFragment address = new RequireCardAddressFragment();
		// The address fragment gets the request both here and through setRequest on a valid
		// submit.
		Bundle addressArgs = new Bundle();
		addressArgs.putSerializable("require_card_request", request);
		address.setArguments(addressArgs);
		addressFragment = address;
		
		// Initialize helpers.
		provinceBucket = new ProvinceAbbreviationsBucket(activity);
		zipCodeBucket = new ZipCodeInfoBucket(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Init root view.
		rootView = inflater.inflate(R.layout.step2_require_card_fragment, container, false);

		// Init controls.
		fiscalCodeInput = (CustomFontEditText) rootView.findViewById(R.id.profile_personal_info_input_fiscal_code);
		birthDateInput = (CustomFontEditText) rootView.findViewById(R.id.profile_personal_info_input_birth_date);
		documentNumberInput = (CustomFontEditText) rootView.findViewById(R.id.profile_personal_info_input_document_number);

		birthProvinceInput = (AutoCompleteTextView) rootView.findViewById(R.id.profile_personal_info_input_birth_province);
		birthPlaceInput = (AutoCompleteTextView) rootView.findViewById(R.id.profile_personal_info_input_birth_district);

		releaseDateInput = (CustomFontEditText) rootView.findViewById(R.id.profile_personal_info_input_release_date);
		releaseProvinceInput = (AutoCompleteTextView) rootView.findViewById(R.id.profile_personal_info_input_release_province);
		releasePlaceInput = (AutoCompleteTextView) rootView.findViewById(R.id.profile_personal_info_input_release_district);

		foreignBirthLabel = (TextView) rootView.findViewById(R.id.lbl_foreign_birth);

		this.documentTypeGroup = (RadioGroup) rootView.findViewById(R.id.profile_personal_info_radio_document_type);
		this.releasedByGroup = (RadioGroup) rootView.findViewById(R.id.profile_personal_info_radio_released_by);
		
		submitButton = (Button) rootView.findViewById(R.id.profile_personal_submit_button);
		indicator2Icon = (ImageView) rootView.findViewById(R.id.require_card_ind2);

		// Init default behaviors.
		fiscalCodeInput.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		indicator2Icon.setEnabled(false);
		// These defaults apply on every view creation; the prefill and the restore in
		// onActivityCreated may replace them afterwards.
		documentTypeGroup.check(R.id.profile_personal_info_radio_document_type_identity_card);
		releasedByGroup.check(R.id.profile_personal_info_radio_released_by_disctrict);
		
		// Init data and validation.
		InputValidator.addLiveValidation(fiscalCodeInput);
		InputValidator.addLiveValidation(birthDateInput);
		InputValidator.addLiveValidation(documentNumberInput);
		InputValidator.addLiveValidation(birthProvinceInput);
		InputValidator.addLiveValidation(birthPlaceInput);
		InputValidator.addLiveValidation(releaseDateInput);
		InputValidator.addLiveValidation(releaseProvinceInput);
		InputValidator.addLiveValidation(releasePlaceInput);

		// Add dialog to the foreign label.
		foreignBirthLabel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showForeignBirthDialog();
			}
		});
		
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the two ValidationResult cases do anything; any other value leaves the
				// screen unchanged.
				switch (validateFields()) {
				case ValidationResult.VALID: // No errors.
					// Add the updates to the user request.
					request.setFiscalCode(fiscalCodeInput.getText().toString());
					// Dates are sent as epoch milliseconds in a string, from the Date that
					// parseDateField returns for the field.
					request.setBirthDate(String.valueOf(DateUtils.parseDateField(birthDateInput).getTime()));
					// The abbreviation is worked out from the province text, the place text and
					// the zip code bucket, not from the province text alone.
					request.setBirthProvince(provinceBucket.getProvinceAbbreviation(birthProvinceInput.getText().toString(), birthPlaceInput.getText().toString(), zipCodeBucket));
					request.setBirthPlace(birthPlaceInput.getText().toString());
					// Stays null if the checked id matches none of the three cases, and null is
					// then set on the request.
					String documentType = null;
					switch (documentTypeGroup.getCheckedRadioButtonId()) {
					case R.id.profile_personal_info_radio_document_type_identity_card:
						documentType = "CARTA DI IDENTITA";
						break;
					case R.id.profile_personal_info_radio_document_type_passport:
						documentType = "PASSAPORTO";
						break;
					case R.id.profile_personal_info_radio_document_patent:
						documentType = "PATENTE";
						break;
					}
					request.setDocumentType(documentType);
					request.setDocumentReleaseDate(String.valueOf(DateUtils.parseDateField(RequireCardStep2Fragment.this.releaseDateInput).getTime()));
					request.setDocumentNumber(RequireCardStep2Fragment.this.documentNumberInput.getText().toString());
					// Same mapping as the document type: each radio id gives a fixed issuing-body
					// string, or null if none matches.
					String enteRilascio = null;
					switch (releasedByGroup.getCheckedRadioButtonId()) {
					case R.id.profile_personal_info_radio_released_by_disctrict:
						enteRilascio = "COMUNE";
						break;
					case R.id.profile_personal_info_radio_released_by_motorizzazione:
						enteRilascio = "MOTORIZZAZIONE";
						break;
					case R.id.profile_personal_info_radio_released_by_prefettura:
						enteRilascio = "PREFETTURA";
						break;
					case R.id.profile_personal_info_radio_released_by_questura:
						enteRilascio = "QUESTURA";
						break;
					}
					request.setDocumentReleasedBy(enteRilascio);
					request.setDocumentReleaseProvince(provinceBucket.getProvinceAbbreviation(releaseProvinceInput.getText().toString(), releasePlaceInput.getText().toString(), zipCodeBucket));
					request.setDocumentReleasePlace(releasePlaceInput.getText().toString());

					// Go to confirm the data.
					addressFragment.setRequest(request);
					// The address fragment built in onAttach is reused on each valid submit.
					FragmentNavigator.showFragment(getActivity(), RequireCardStep2Fragment.this, addressFragment, true, R.string.step3_require_card_title_section);
						
					break;
				case ValidationResult.INVALID: // The form contains errors.
					// Each fields pass highlights its own errors; this dialog only tells the user
					// the form is incomplete.
					createEmptyFieldsDialog().show(getFragmentManager(), null);
					break;
				}
			}
		});

		bindDatePickers(birthDateInput, releaseDateInput);

		// The four adapters are built on a background thread and attached on the main thread in
		// onPostExecute. Birth and release fields each get their own adapter instances, so
		// narrowing one place list does not affect the other.
		new AsyncTask<Void, Void, Object>() {
			private ProvinceAdapter provinceAdapter;
			private ProvinceAdapter releaseProvinceAdapter;
			DistrictAutoCompleteAdapter birthDistrictAdapter;
			DistrictAutoCompleteAdapter releaseDistrictAdapter;

			@Override
			protected Object doInBackground(Void... params) {
				provinceAdapter = new ProvinceAdapter(getActivity());
				releaseProvinceAdapter = new ProvinceAdapter(getActivity());
				birthDistrictAdapter = new DistrictAutoCompleteAdapter(getActivity());
				releaseDistrictAdapter = new DistrictAutoCompleteAdapter(getActivity());
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				birthProvinceInput.setAdapter(provinceAdapter);
				birthPlaceInput.setAdapter(birthDistrictAdapter);
				releaseProvinceInput.setAdapter(releaseProvinceAdapter);
				releasePlaceInput.setAdapter(releaseDistrictAdapter);
				
				// Typing a province narrows the place suggestions through setProvince with the
				// province text. These watchers attach only when the task finishes, after the
				// synchronous prefill has set the province text, so the prefilled value does not
				// go through setProvince.
				birthProvinceInput.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// Each change to the birth province text narrows the birth place
						// suggestions to that province.
						birthDistrictAdapter.setProvince(s.toString());
					}
				});
				releaseProvinceInput.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// Same narrowing for the release place suggestions, driven by the release
						// province text.
						releaseDistrictAdapter.setProvince(s.toString());
					}
				});
			}
		}.execute();

		// Prefill data.
		if (!dataFilled) {
			try {
				// A null anywhere in this chain throws and is caught below, skipping prefill
				// entirely.
				GetUserData2015Response.Set userMasterData = SessionManager.getInstance().getUserData().getResult().getSet();
				if (userMasterData != null) {
					// Codice fiscale.
					if (userMasterData.getCodiceFiscale() != null)
						fiscalCodeInput.setText(userMasterData.getCodiceFiscale());

					// Data di nascita.
					if (userMasterData.getDataNascita() != null)
						birthDateInput.setText(DisplayConfig.dateFormat.format(new Date(Long.valueOf(userMasterData.getDataNascita()).longValue())));

					// Provincia di nascita.
					if (userMasterData.getProvinciaNascita() != null && userMasterData.getProvinciaNascita().replace(" ", "").length() > 0)
						birthProvinceInput.setText(userMasterData.getProvinciaNascita());

					// Comune di nascita.
					if (userMasterData.getComuneNascita() != null && userMasterData.getComuneNascita().replace(" ", "").length() > 0)
						birthPlaceInput.setText(userMasterData.getComuneNascita());

					// Tipo documento.
					if (userMasterData.getTipoDocumento() != null) {
						// An unrecognised type leaves -1, and check(-1) clears the document-type
						// selection rather than keeping the default.
						int tipoDocumentoResId = -1;
						String tipoDocumento = userMasterData.getTipoDocumento();
						if (tipoDocumento.equals("CARTA DI IDENTITA"))
							tipoDocumentoResId = R.id.profile_personal_info_radio_document_type_identity_card;
						else if (tipoDocumento.equals("PASSAPORTO"))
							tipoDocumentoResId = R.id.profile_personal_info_radio_document_type_passport;
						else if (tipoDocumento.equals("PATENTE"))
							tipoDocumentoResId = R.id.profile_personal_info_radio_document_patent;
						documentTypeGroup.check(tipoDocumentoResId);
					}
					
					// Data scadenza documento.
					if (userMasterData.getScadenzaDocumento() != null)
						releaseDateInput.setText(DisplayConfig.dateFormat.format(new Date(Long.valueOf(userMasterData.getScadenzaDocumento()).longValue())));
					
					// Numero documento.
					if (userMasterData.getNumeroDocumento() != null)
						documentNumberInput.setText(userMasterData.getNumeroDocumento());

					// Ente rilascio documento.
					if (userMasterData.getEnteRilascio() != null) {
						// Same pattern as the document type: an unknown value clears the default
						// issuing-body choice.
						int enteRilascioResId = -1;
						String enteRilascio = userMasterData.getEnteRilascio();
						if (enteRilascio.equals("COMUNE"))
							enteRilascioResId = R.id.profile_personal_info_radio_released_by_disctrict;
						else if (enteRilascio.equals("MOTORIZZAZIONE"))
							enteRilascioResId = R.id.profile_personal_info_radio_released_by_motorizzazione;
						else if (enteRilascio.equals("PREFETTURA"))
							enteRilascioResId = R.id.profile_personal_info_radio_released_by_prefettura;
						else if (enteRilascio.equals("QUESTURA"))
							enteRilascioResId = R.id.profile_personal_info_radio_released_by_questura;
						releasedByGroup.check(enteRilascioResId);
					}
					
					// Provincia rilascio documento.
					if (userMasterData.getProvinciaRilascio() != null && userMasterData.getProvinciaRilascio().replace(" ", "").length() > 0)
						releaseProvinceInput.setText(userMasterData.getProvinciaRilascio());
					
					// Comune rilascio documento.
					if (userMasterData.getComuneRilascio() != null && userMasterData.getComuneRilascio().replace(" ", "").length() > 0)
						releasePlaceInput.setText(userMasterData.getComuneRilascio());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Set after the attempt, so a failed prefill is not retried when the view is recreated.
		dataFilled = true;

		// Init default behaviors.
		setupTouchToHideKeyboard(rootView);

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Appending "" turns the Editable into a String for the bundle.
		bundle.putString("persistence_fiscal_code", fiscalCodeInput.getText() + "");
		bundle.putString("persistence_birth_date", birthDateInput.getText() + "");
		bundle.putString("persistence_release_date", releaseDateInput.getText() + "");
		bundle.putString("persistence_birth_province", birthProvinceInput.getText() + "");
		bundle.putString("persistence_birth_district", birthPlaceInput.getText() + "");
		bundle.putString("persistence_release_province", releaseProvinceInput.getText() + "");
		bundle.putString("persistence_release_district", releasePlaceInput.getText() + "");
		bundle.putString("persistence_document_number", documentNumberInput.getText() + "");
		// Stores -1 when no radio is checked, which the restore passes back to check to clear the
		// group.
		bundle.putInt("persistence_document_type", documentTypeGroup.getCheckedRadioButtonId());
		bundle.putInt("persistence_released_by", releasedByGroup.getCheckedRadioButtonId());
	}

	/**
	 * Uses |= rather than a short-circuit so every field is checked and highlighted in one pass.
	 * The fiscal code result is negated because isFiscalCodeValid returns true for valid input,
	 * while highlightIfInvalid returns true for invalid input. With only the birth date wrong,
	 * isError turns true at the birth date and stays true, the other fields are still checked, and
	 * INVALID is returned.
	 */
	protected int validateFields() {
		boolean isError = false;
		isError |= !InputValidator.isFiscalCodeValid(fiscalCodeInput);
		isError |= highlightIfInvalid(birthDateInput);
		isError |= highlightIfInvalid(releaseDateInput);
		isError |= highlightIfInvalid(birthProvinceInput);
		isError |= highlightIfInvalid(birthPlaceInput);
		isError |= highlightIfInvalid(releaseProvinceInput);
		isError |= highlightIfInvalid(releasePlaceInput);
		isError |= highlightIfInvalid(documentNumberInput);
		return isError ? ValidationResult.INVALID : ValidationResult.VALID;
	}
	
	/**
	 * Called by the first step before navigation; it replaces the request taken from the
	 * arguments, and a later valid submit passes this object to the address step.
	 */
	public void setRequest(RequireCardRequest request) {
		this.request = request;
	}
}
