/*
 * Lets the signed-in user view and edit personal, address, identity-document and consent data in
 * one form built on AddressFormFragment. onCreateView inflates the layout, binds each widget to a
 * field, makes address edits set the inherited saving flag, and builds the province and district
 * autocomplete adapters on a background task. onActivityCreated wires the submit button. On first
 * creation it then loads the profile with getUserData2015; otherwise it refills the form from the
 * Bundle that onSaveInstanceState wrote, so both methods must use the same keys. On submit,
 * validateInput decides whether to continue, and the saving flag chooses between saveAddress and a
 * SetUserData2015Request built from the widgets, which is sent only for one site code.
 */
package com.garsalio.enistation.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.adapters.DistrictAutoCompleteAdapter;
import com.garsalio.enistation.adapters.ProvinceAdapter;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.GetUserData2015Callback;
import com.garsalio.enistation.api.request.SetUserDataCallback;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.custom.BaseDialogFragment;
import com.garsalio.enistation.custom.CustomFontButton;
import com.garsalio.enistation.model.ProvinceAbbreviationsBucket;
import com.garsalio.enistation.model.ZipCodeInfoBucket;
import com.garsalio.enistation.model.request.SetUserData2015Request;
import com.garsalio.enistation.model.response.GetUserData2015Response;
import com.garsalio.enistation.util.DateUtils;
import com.garsalio.enistation.util.InputValidator;

import java.util.Date;

/**
 * rootView, saving, activity, uiHandler, emptyFieldsDialog, ValidationResult and the helpers
 * bindDatePickers, saveAddress, highlightIfInvalid, createEmptyFieldsDialog,
 * showForeignBirthDialog and setupTouchToHideKeyboard are not declared here, so they come from
 * AddressFormFragment or its ancestors.
 */
public class ProfilePersonalInfoFragment extends AddressFormFragment
{

	public static final String TAG = ProfilePersonalInfoFragment.class.getSimpleName();

	/**
	 * Widget references are assigned only in onCreateView, so each method that reads them depends
	 * on that method having run first; name, surname and fiscal code are plain TextViews that only
	 * display the loaded or restored values.
	 */
	TextView nameView;
	TextView surnameView;
	EditText birthDateInput;
	AutoCompleteTextView birthProvinceInput;
	AutoCompleteTextView birthDistrictInput;
	/**
	 * The fiscal code is shown but cannot be typed into, so validateInput never checks it and
	 * submit sends whatever text it holds.
	 */
	TextView fiscalCodeView;
	EditText emailInput;
	RadioGroup genderGroup;
	EditText addressInput;
	EditText addressNumberInput;
	EditText zipCodeInput;
	AutoCompleteTextView addressProvinceInput;
	AutoCompleteTextView addressDistrictInput;
	EditText phoneInput;
	RadioGroup documentTypeGroup;
	EditText releaseDateInput;
	EditText documentNumberInput;
	RadioGroup releasedByGroup;
	AutoCompleteTextView releaseProvinceInput;
	AutoCompleteTextView releaseDistrictInput;
	RadioGroup campaignTypeGroup;
	RadioGroup privacyEniGroup;
	RadioGroup privacyCartasiGroup;
	RadioGroup analysisGroup;
	RadioGroup marketingGroup;
	RadioGroup profilingGroup;

	/**
	 * Tapping this label opens the inherited foreign-birth dialog; the listener is set in
	 * onCreateView.
	 */
	private TextView foreignBirthLabel;

	private Button submitButton;

	/**
	 * Both lookups are built once in onCreateView and used only on submit to turn a typed province
	 * name plus its district into the abbreviation the request carries.
	 */
	ProvinceAbbreviationsBucket provinceAbbreviations;
	ZipCodeInfoBucket zipCodeInfo;

	/**
	 * Held in a field rather than a local so that the OK button's listener, created inside the
	 * dialog, can dismiss the same instance; each successful save replaces it.
	 */
	BaseDialogFragment successDialog;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState)
	{
		// rootView is inherited, and the helpers called at the end of this method work on it, so
		// it must be assigned before they run.
		rootView = inflater.inflate(R.layout.profile_personal_info, container, false);

		nameView = (TextView)rootView.findViewById(R.id.profile_personal_info_name_value);
		surnameView = (TextView)rootView.findViewById(R.id.profile_personal_info_surname_value);

		birthDateInput = (EditText)rootView.findViewById(R.id.profile_personal_info_input_birth_date);
		InputValidator.addLiveValidation(birthDateInput);

		birthProvinceInput = (AutoCompleteTextView)rootView.findViewById(R.id.profile_personal_info_input_birth_province);
		InputValidator.addLiveValidation(birthProvinceInput);

		birthDistrictInput = (AutoCompleteTextView)rootView.findViewById(R.id.profile_personal_info_input_birth_district);
		InputValidator.addLiveValidation(birthDistrictInput);

		fiscalCodeView = (TextView)rootView.findViewById(R.id.profile_personal_info_fiscal_code);
		emailInput = (EditText)rootView.findViewById(R.id.profile_personal_info_input_email);
		InputValidator.addLiveValidation(birthDistrictInput);

		genderGroup = (RadioGroup)rootView.findViewById(R.id.profile_personal_info_radio_gender);

		addressInput = (EditText)rootView.findViewById(R.id.profile_personal_info_input_address);
		InputValidator.addLiveValidation(addressInput);

		addressNumberInput = (EditText)rootView.findViewById(R.id.profile_personal_info_input_address_number);
		InputValidator.addLiveValidation(addressNumberInput);

		zipCodeInput = (EditText)rootView.findViewById(R.id.profile_personal_info_input_address_zip_code);
		InputValidator.addLiveValidation(zipCodeInput);


		addressProvinceInput = (AutoCompleteTextView)rootView.findViewById(R.id.profile_personal_info_input_address_province);
		InputValidator.addLiveValidation(zipCodeInput);

		addressDistrictInput = (AutoCompleteTextView)rootView.findViewById(R.id.profile_personal_info_input_address_district);
		InputValidator.addLiveValidation(addressDistrictInput);

		phoneInput = (EditText)rootView.findViewById(R.id.profile_personal_info_input_phone_number);
		InputValidator.addLiveValidation(phoneInput);

		documentTypeGroup = (RadioGroup)rootView.findViewById(R.id.profile_personal_info_radio_document_type);
		releaseDateInput = (EditText)rootView.findViewById(R.id.profile_personal_info_input_release_date);
		InputValidator.addLiveValidation(releaseDateInput);

		documentNumberInput = (EditText)rootView.findViewById(R.id.profile_personal_info_input_document_number);
		InputValidator.addLiveValidation(releaseDateInput);

		releasedByGroup = (RadioGroup)rootView.findViewById(R.id.profile_personal_info_radio_released_by);
		releaseProvinceInput = (AutoCompleteTextView)rootView.findViewById(R.id.profile_personal_info_input_release_province);
		InputValidator.addLiveValidation(releaseProvinceInput);

		releaseDistrictInput = (AutoCompleteTextView)rootView.findViewById(R.id.profile_personal_info_input_release_district);
		InputValidator.addLiveValidation(releaseDistrictInput);

		campaignTypeGroup = (RadioGroup)rootView.findViewById(R.id.profile_personal_info_radio_campaign_type);

		privacyEniGroup = (RadioGroup)rootView.findViewById(R.id.profile_personal_info_radio_privacy_eni);
		privacyCartasiGroup = (RadioGroup)rootView.findViewById(R.id.profile_personal_info_radio_privacy_cartasi);
		analysisGroup = (RadioGroup)rootView.findViewById(R.id.profile_personal_info_radio_analysis);
		marketingGroup = (RadioGroup)rootView.findViewById(R.id.profile_personal_info_radio_marketing);
		profilingGroup = (RadioGroup)rootView.findViewById(R.id.profile_personal_info_radio_profiling);

		submitButton = (Button)rootView.findViewById(R.id.profile_personal_submit_button);

		foreignBirthLabel = (TextView)rootView.findViewById(R.id.lbl_foreign_birth);

		// Each of the three callbacks sets the inherited saving flag, so any change to a watched
		// field, typed or set in code, leaves saving true; the next submit then goes to
		// saveAddress instead of building the full request.
		TextWatcher editTextWatcher = new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				saving = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				saving = true;
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				saving = true;
			}
		};

		// Only the district, street and house-number fields get the watcher; edits to the zip code
		// or the address province do not set saving through it.
		addressDistrictInput.addTextChangedListener(editTextWatcher);
		addressInput.addTextChangedListener(editTextWatcher);
		addressNumberInput.addTextChangedListener(editTextWatcher);

		foreignBirthLabel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				showForeignBirthDialog();
			}
		});

		// preparazione degli adapter
		new AsyncTask()
		{
			// The adapters are created in doInBackground and attached in onPostExecute, which runs
			// on the UI thread; these fields carry them from one step to the other.
			private ProvinceAdapter birthProvinceAdapter, addressProvinceAdapter, releaseProvinceAdapter;
			DistrictAutoCompleteAdapter birthDistrictAdapter, addressDistrictAdapter, releaseDistrictAdapter;

			// Six separate adapters are built so that each province/district pair filters on its
			// own, and a province typed in one section never narrows the district suggestions of
			// another.
			@Override
			protected Object doInBackground(Object[] params)
			{
				birthProvinceAdapter = new ProvinceAdapter(getActivity());
				addressProvinceAdapter = new ProvinceAdapter(getActivity());
				releaseProvinceAdapter = new ProvinceAdapter(getActivity());

				birthDistrictAdapter = new DistrictAutoCompleteAdapter(getActivity());
				addressDistrictAdapter = new DistrictAutoCompleteAdapter(getActivity());
				releaseDistrictAdapter = new DistrictAutoCompleteAdapter(getActivity());

				return null;
			}

			// Until this runs, the autocomplete fields offer no suggestions and have no province
			// watchers. Province text set earlier, for example by the profile load or the Bundle
			// restore, reaches its district adapter only when that field changes again.
			@Override
			protected void onPostExecute(Object o)
			{
				birthProvinceInput.setAdapter(birthProvinceAdapter);
				birthDistrictInput.setAdapter(birthDistrictAdapter);
				addressProvinceInput.setAdapter(addressProvinceAdapter);
				addressDistrictInput.setAdapter(addressDistrictAdapter);
				releaseProvinceInput.setAdapter(releaseProvinceAdapter);
				releaseDistrictInput.setAdapter(releaseDistrictAdapter);

				// Each province field drives its own district adapter. After every edit the full
				// province text is passed to setProvince, so the district suggestions follow
				// whatever province is currently typed.
				birthProvinceInput.addTextChangedListener(new TextWatcher()
				{
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after){}
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count){}
					@Override
					public void afterTextChanged(Editable s)
					{
						birthDistrictAdapter.setProvince(s.toString());
					}
				});

				addressProvinceInput.addTextChangedListener(new TextWatcher()
				{
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after){}
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count){}
					@Override
					public void afterTextChanged(Editable s)
					{
						addressDistrictAdapter.setProvince(s.toString());
					}
				});

				releaseProvinceInput.addTextChangedListener(new TextWatcher()
				{
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after){}
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count){}
					@Override
					public void afterTextChanged(Editable s)
					{
						releaseDistrictAdapter.setProvince(s.toString());
					}
				});
			}
		}.execute();

		// Both date fields are later parsed on submit with DateUtils.parseDateField and filled on
		// load with DateUtils.formatDefault, so the text the pickers write has to be readable by
		// both.
		bindDatePickers(birthDateInput, releaseDateInput);

		// Built on the UI thread, unlike the adapters above, because the submit handler reads them
		// directly.
		provinceAbbreviations = new ProvinceAbbreviationsBucket(getActivity());
		zipCodeInfo = new ZipCodeInfoBucket(getActivity());

		// The form starts with saving set to true, before any edit has happened. The profile load
		// also calls setText on the watched address fields, which sets it true again.
		saving = true;

		// Lets a tap outside the inputs dismiss the soft keyboard through the inherited helper.
		setupTouchToHideKeyboard(rootView);

		return rootView;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// The listener is attached here rather than in onCreateView, but it reads only widgets and
		// buckets that onCreateView already assigned.
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// validateInput returns only INCOMPLETE or COMPLETE, so the default branch handles
				// every complete form.
				switch (validateInput())
				{
					case ValidationResult.INCOMPLETE:
						createEmptyFieldsDialog().show(getActivity().getSupportFragmentManager(), null);
						break;

					default:
						// While saving is true, a click only stores the four address widgets
						// through saveAddress and no profile request is sent. The break leaves the
						// switch at once.
						if (saving)
						{
							saveAddress(addressDistrictInput, addressInput, addressNumberInput, zipCodeInput);
							break;
						}
						else
						{
							// The full request is built only when the session's site code equals
							// "YU", ignoring case; with saving false and any other site code, the
							// click does nothing.
							if ("YU".equalsIgnoreCase(SessionManager.getInstance().getSiteCode()))
							{
								SetUserData2015Request request = new SetUserData2015Request();

								request.setToken(SessionManager.getInstance().getLoginSet().getToken());
								request.setNome(nameView.getText().toString());
								request.setCognome(surnameView.getText().toString());
								// The typed date is parsed into a Date and sent as epoch
								// milliseconds; the load path turns the same kind of millisecond
								// value back into text with formatDefault.
								request.setDataNascita(DateUtils.parseDateField(birthDateInput).getTime());
								request.setComuneNascita(birthDistrictInput.getText().toString());

								// setComuneNascita must come before this call, because the
								// abbreviation lookup reads the district back through
								// getComuneNascita together with the typed province and
								// zipCodeInfo.
								request.setProvinciaNascita(provinceAbbreviations.getProvinceAbbreviation(
										birthProvinceInput.getText().toString(), request.getComuneNascita(), zipCodeInfo));

								request.setCodiceFiscale(fiscalCodeView.getText().toString());
								request.setMail(emailInput.getText().toString());

								// Stays null when neither gender button is checked, so the request
								// then carries no sex value.
								String gender = null;
								switch (genderGroup.getCheckedRadioButtonId()) {
									case R.id.profile_personal_info_radio_gender_male:
										gender = "M";
										break;
									case R.id.profile_personal_info_radio_gender_female:
										gender = "F";
										break;
								}
								request.setSesso(gender);

								request.setIndirizzo(addressInput.getText().toString());
								request.setCivico(addressNumberInput.getText().toString());
								request.setCap(zipCodeInput.getText().toString());
								request.setCitta(addressDistrictInput.getText().toString());
								// Same order rule as for the birth province: setCitta runs first
								// so getCitta can supply the district to the lookup.
								request.setProvincia(provinceAbbreviations.getProvinceAbbreviation(
										addressProvinceInput.getText().toString(), request.getCitta(), zipCodeInfo));
								request.setCellulare(phoneInput.getText().toString());

								// These three codes are the same strings the load path matches
								// with equalsIgnoreCase, so a value survives a load-and-submit
								// round trip; with no button checked the type is null.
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
								request.setTipoDocumento(documentType);
								// The release-date widget feeds the document's expiry field,
								// parsed to milliseconds the same way as the birth date.
								request.setScadenzaDocumento(DateUtils.parseDateField(releaseDateInput).getTime());
								request.setNumeroDocumento(documentNumberInput.getText().toString());

								// The four issuing-body codes match those recognised on load; with
								// no selection the value is null.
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
								request.setEnteRilascio(enteRilascio);
								request.setComuneRilascio(releaseDistrictInput.getText().toString());

								// setComuneRilascio runs first because the lookup reads the
								// release district back through getComuneRilascio.
								request.setProvinciaRilascio(provinceAbbreviations.getProvinceAbbreviation(
										releaseProvinceInput.getText().toString(), request.getComuneRilascio(), zipCodeInfo));

								// The load path always checks the vehicle button, and the group is
								// disabled in one edit mode, so this is "CAR" unless the user
								// picked the truck option; null only when nothing is checked.
								String tipoCampagna = null;
								switch (campaignTypeGroup.getCheckedRadioButtonId()) {
									case R.id.profile_personal_info_radio_campaign_type_veicle:
										tipoCampagna = "CAR";
										break;
									case R.id.profile_personal_info_radio_campaign_type_truck:
										tipoCampagna = "TRUCK";
										break;
								}
								request.setTipologiaCampagna(tipoCampagna);
								// A consent is true only when its "yes" button is checked, so an
								// unanswered group is sent as false.
								request.setPrivacyEni(privacyEniGroup.getCheckedRadioButtonId() == R.id.profile_personal_info_radio_privacy_eni_yes);
								request.setPrivacyCartasi(privacyCartasiGroup.getCheckedRadioButtonId() == R.id.profile_personal_info_radio_privacy_cartasi_yes);

								// The three flags go out as "S" or "N" strings rather than
								// booleans; an unanswered group sends "N", and the load path
								// treats only "S" as yes.
								request.setFlgPrivacyAnalisi((analysisGroup.getCheckedRadioButtonId() == R.id.profile_personal_info_radio_analysis_yes)? "S" : "N");
								request.setFlgPrivacyProf((profilingGroup.getCheckedRadioButtonId() == R.id.profile_personal_info_radio_profiling_yes)? "S" : "N");
								request.setFlgPrivacyPartner((marketingGroup.getCheckedRadioButtonId() == R.id.profile_personal_info_radio_marketing_yes)? "S" : "N");

								// This is paired with activity.hideProgress() in onSuccess.
								activity.showProgress(false);

								// The callback is given the UI handler, the activity and the
								// fragment manager, and only onSuccess is overridden here.
								ApiClient.getInstance(getActivity()).setUserData(new SetUserDataCallback(
										uiHandler, activity, getFragmentManager())
								{
									@Override
									public void onSuccess() {
										// Clears the progress shown before the call, then builds a
										// confirmation dialog.
										activity.hideProgress();

										// The greeting reads the name from the session's stored
										// user data, not from nameView. With a stored name N the
										// text is "ciao |N|, " plus the success string: three
										// pipe-separated parts, the same count as the font entries
										// passed below.
										String stringToDisplay = "ciao |" +
												SessionManager.getInstance().getUserData().getResult().getSet().getNome() + "|, ";

										stringToDisplay += getActivity().getResources().getString(R.string.msg_success_profile_mod_credentials);

										// The dialog's OK button only dismisses it; the form stays
										// as it is.
										successDialog = new BaseDialogFragment()
										{
											@Override
											public void setupViews(final View rootView)
											{
												CustomFontButton btnOk = (CustomFontButton) rootView.findViewById(R.id.btn_dialog_type1);
												btnOk.setBackgroundResource(R.drawable.selector_green_button_dialog_type1);
												btnOk.setTtfName("EniTabBol.otf");
												btnOk.setText(R.string.string_continue);
												btnOk.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														successDialog.dismiss();
													}
												});
											}
										};

										// These argument keys and the layout id set the dialog's
										// message, icon and layout, so the names must stay exactly
										// as BaseDialogFragment reads them.
										Bundle arg = new Bundle();
										// set parametri della dialog
										arg.putString("key_message_string", stringToDisplay);
										arg.putString("key_fonts_message", "EniTabLig.otf|EniTabBol.otf|EniTabLig.otf");
										arg.putInt("key_icon_id", R.drawable.ico_popup_check);
										arg.putInt("key_layout_id", R.layout.dialog_type_1);

										successDialog.setArguments(arg);
										successDialog.show(getActivity().getSupportFragmentManager(), null);
									}
								}, request);
							}
						}
				}
			}
		});

		// A null Bundle means a fresh creation, so data comes from the server; otherwise it comes
		// from the values stored in onSaveInstanceState and no request is made.
		if (savedInstanceState == null)
		{
			// Each overridden callback below calls activity.hideProgress(), except the
			// empty-message path, which defers to super.
			activity.showProgress(false);

			// The request is authenticated with the token of the current login held by
			// SessionManager.
			ApiClient.getInstance(getActivity()).getUserData2015(new GetUserData2015Callback(
					uiHandler, activity, getFragmentManager())
			{

				// A bad status only clears the progress indicator; this override shows no message.
				@Override
				public void showStatusError(int responseStatus)
				{
					activity.hideProgress();
				}

				// Each widget is filled only when its value is non-null, so fields missing from
				// the response keep the layout's defaults.
				@Override
				public void onUserData2015Loaded(GetUserData2015Response response)
				{
					// The result and its set are dereferenced without checks, so the response must
					// contain both.
					GetUserData2015Response.Set set = response.getResult().getSet();

					if (set.getNome() != null) nameView.setText(set.getNome());
					if (set.getCognome() != null) surnameView.setText(set.getCognome());
					// The birth date arrives as a number of epoch milliseconds, is wrapped in a
					// Date and formatted into the field's text.
					if (set.getDataNascita() != null)
					{
						Long miliseconds = set.getDataNascita().longValue();
						Date date = new Date(miliseconds);
						String formattedDate = DateUtils.formatDefault(date);
						birthDateInput.setText(formattedDate);
					}
					// Province and district values are also skipped when they hold only spaces: "
					// " becomes "" after replace, length 0, so the field is left untouched.
					if (set.getProvinciaNascita() != null && set.getProvinciaNascita().replace(" ", "").length() > 0)
						birthProvinceInput.setText(set.getProvinciaNascita());
					if (set.getComuneNascita() != null && set.getComuneNascita().replace(" ", "").length() > 0)
						birthDistrictInput.setText(set.getComuneNascita());
					if (set.getCodiceFiscale() != null) fiscalCodeView.setText(set.getCodiceFiscale());
					if (set.getMail() != null) emailInput.setText(set.getMail());
					// The male button is the fallback: "F" in any case selects female, and any
					// other value, such as "X", leaves male checked.
					if (set.getSesso() != null)
					{
						int radioId = R.id.profile_personal_info_radio_gender_male;
						if (set.getSesso().equalsIgnoreCase("M"))
							radioId = R.id.profile_personal_info_radio_gender_male;
						else if (set.getSesso().equalsIgnoreCase("F"))
							radioId = R.id.profile_personal_info_radio_gender_female;

						genderGroup.check(radioId);
					}
					if (set.getIndirizzo() != null) addressInput.setText(set.getIndirizzo());
					if (set.getCivico() != null) addressNumberInput.setText(set.getCivico());
					if (set.getCap() != null) zipCodeInput.setText(set.getCap());
					if (set.getProvincia() != null && set.getProvincia().replace(" ", "").length() > 0)
						addressProvinceInput.setText(set.getProvincia());
					if (set.getCitta() != null && set.getCitta().replace(" ", "").length() > 0)
						addressDistrictInput.setText(set.getCitta());
					if (set.getCellulare() != null) phoneInput.setText(set.getCellulare());
					// Unrecognised document types fall back to the identity-card button; matching
					// ignores case, so "passaporto" still selects the passport button.
					if (set.getTipoDocumento() != null)
					{
						int radioId = R.id.profile_personal_info_radio_document_type_identity_card;
						if (set.getTipoDocumento().equalsIgnoreCase("CARTA DI IDENTITA"))
							radioId = R.id.profile_personal_info_radio_document_type_identity_card;
						else if (set.getTipoDocumento().equalsIgnoreCase("CARTA DI IDENTITA"))
							radioId = R.id.profile_personal_info_radio_document_type_identity_card;
						else if (set.getTipoDocumento().equalsIgnoreCase("PASSAPORTO"))
							radioId = R.id.profile_personal_info_radio_document_type_passport;
						else if (set.getTipoDocumento().equalsIgnoreCase("PATENTE"))
							radioId = R.id.profile_personal_info_radio_document_patent;

						documentTypeGroup.check(radioId);
					}
					if (set.getScadenzaDocumento() != null)
					{
						// The expiry value is likewise epoch milliseconds, formatted into the
						// release-date field.
						Long miliseconds = set.getScadenzaDocumento().longValue();
						Date date = new Date(miliseconds);
						String formattedDate = DateUtils.formatDefault(date);
						releaseDateInput.setText(formattedDate);
					}
					if (set.getNumeroDocumento() != null) documentNumberInput.setText(set.getNumeroDocumento());
					// Unrecognised issuing bodies fall back to the district button; the other
					// three codes are matched ignoring case.
					if (set.getEnteRilascio() != null)
					{
						int radioId = R.id.profile_personal_info_radio_released_by_disctrict;
						if (set.getEnteRilascio().equalsIgnoreCase("COMUNE"))
							radioId = R.id.profile_personal_info_radio_released_by_disctrict;
						else if (set.getEnteRilascio().equalsIgnoreCase("MOTORIZZAZIONE"))
							radioId = R.id.profile_personal_info_radio_released_by_motorizzazione;
						else if (set.getEnteRilascio().equalsIgnoreCase("PREFETTURA"))
							radioId = R.id.profile_personal_info_radio_released_by_prefettura;
						else if (set.getEnteRilascio().equalsIgnoreCase("QUESTURA"))
							radioId = R.id.profile_personal_info_radio_released_by_questura;

						releasedByGroup.check(radioId);
					}
					if (set.getProvinciaRilascio() != null && set.getProvinciaRilascio().replace(" ", "").length() > 0)
						releaseProvinceInput.setText(set.getProvinciaRilascio());
					if (set.getComuneRilascio() != null && set.getComuneRilascio().replace(" ", "").length() > 0)
						releaseDistrictInput.setText(set.getComuneRilascio());

					// Il campo è selezionato di DEFAULT.
					campaignTypeGroup.check(R.id.profile_personal_info_radio_campaign_type_veicle);

					// All four privacy values must be non-null here, because each is either
					// unboxed or has equals called on it. Both consents arrive and go back as
					// booleans.
					privacyEniGroup.check(set.getPrivacyEni() ? R.id.profile_personal_info_radio_privacy_eni_yes : R.id.profile_personal_info_radio_privacy_eni_no);
					privacyCartasiGroup.check(set.getPrivacyCartaSi() ? R.id.profile_personal_info_radio_privacy_cartasi_yes : R.id.profile_personal_info_radio_privacy_cartasi_no);
					// Unlike the radio mappings above, these flags are compared case-sensitively:
					// only "S" selects yes, while "s", "N" or any other value selects no.
					if (set.getFlgPrivacyAnalisi().equals("S"))
						analysisGroup.check(R.id.profile_personal_info_radio_analysis_yes);
					else
						analysisGroup.check(R.id.profile_personal_info_radio_analysis_no);

					if (set.getFlgPrivacyPartner().equals("S"))
						marketingGroup.check(R.id.profile_personal_info_radio_marketing_yes);
					else
						marketingGroup.check(R.id.profile_personal_info_radio_marketing_no);

					if (set.getFlgPrivacyProf().equals("S"))
						profilingGroup.check(R.id.profile_personal_info_radio_profiling_yes);
					else
						profilingGroup.check(R.id.profile_personal_info_radio_profiling_no);

					// When the edit flag equals "2", gender, address, phone and email become
					// editable. Birth and document text fields open only if they are still empty,
					// and the document, issuing-body, campaign and consent groups are locked. Any
					// other value, including null, leaves the layout's enabled states as they are.
					if("2".equals(set.getFlgModifica()))
					{
						enableGroup(genderGroup);
						addressInput.setEnabled(true);
						addressNumberInput.setEnabled(true);
						zipCodeInput.setEnabled(true);
						addressProvinceInput.setEnabled(true);
						addressDistrictInput.setEnabled(true);
						phoneInput.setEnabled(true);
						emailInput.setEnabled(true);

						// A field that already holds a loaded value is disabled by enableIfEmpty,
						// so a stored birth date, for example, cannot be overwritten from this
						// screen.
						enableIfEmpty(birthDateInput);
						enableIfEmpty(birthProvinceInput);
						enableIfEmpty(birthDistrictInput);

						disableGroup(documentTypeGroup);
						enableIfEmpty(releaseDateInput);
						enableIfEmpty(documentNumberInput);

						disableGroup(releasedByGroup);
						enableIfEmpty(releaseProvinceInput);
						enableIfEmpty(releaseDistrictInput);

						disableGroup(campaignTypeGroup);
						disableGroup(privacyEniGroup);
						disableGroup(privacyCartasiGroup);
						disableGroup(analysisGroup);
						disableGroup(marketingGroup);
						disableGroup(profilingGroup);
					}

					// Progress is cleared only after every widget has been filled.
					activity.hideProgress();
				}

				// A non-empty message is shown in a red dialog here. A null or "" message goes to
				// super, which handles the progress indicator itself.
				@Override
				public void showErrorMessage(String errorMessage)
				{
					if(errorMessage != null && !errorMessage.equals(""))
					{
						activity.hideProgress();

						// Stored in the inherited emptyFieldsDialog field so the OK listener can
						// dismiss this exact instance.
						emptyFieldsDialog = new BaseDialogFragment() {
							@Override
							public void setupViews(View rootView) {
								CustomFontButton btnOk = (CustomFontButton)rootView.findViewById(R.id.btn_dialog_type1);
								btnOk.setTtfName("EniTabLig.otf");
								btnOk.setText(R.string.string_continue);
								btnOk.setBackgroundResource(R.drawable.selector_red_button_dialog_type1);
								btnOk.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										emptyFieldsDialog.dismiss();
									}
								});
							}
						};

						// definisco cosa deve visualizzare la dialog
						Bundle arg = new Bundle();
						// set parametri della dialog
						arg.putString("key_message_string", errorMessage);
						arg.putString("key_fonts_message", "EniTabBol.otf");
						arg.putInt("key_icon_id", R.drawable.ico_popup_delete);
						arg.putInt("key_layout_id", R.layout.dialog_type_1);
						emptyFieldsDialog.setArguments(arg);

						emptyFieldsDialog.show(getActivity().getSupportFragmentManager(), null);
					}

					else
						super.showErrorMessage(errorMessage);
				}

				// Only clears the progress indicator; a failed request shows nothing to the user
				// from this override.
				@Override
				public void showException(Throwable t)
				{
					new StringBuilder("getUserDataFailed ").append(t);
					activity.hideProgress();
				}

			}, SessionManager.getInstance().getLoginSet().getToken());
		}

		else
		{
			// Every key read here must match the one written in onSaveInstanceState exactly,
			// including the upper-case persistence_ADDRESS_DISTRICT.
			nameView.setText(savedInstanceState.getString("persistence_name"));
			surnameView.setText(savedInstanceState.getString("persistence_surname"));
			birthDateInput.setText(savedInstanceState.getString("persistence_birth_date"));
			birthProvinceInput.setText(savedInstanceState.getString("persistence_birth_province"));
			birthDistrictInput.setText(savedInstanceState.getString("persistence_birth_district"));
			fiscalCodeView.setText(savedInstanceState.getString("persistence_fiscal_code"));
			emailInput.setText(savedInstanceState.getString("persistence_email"));

			// Radio selections are restored by view id. A group that had nothing checked was saved
			// as -1, and RadioGroup.check(-1) clears the selection.
			genderGroup.check(savedInstanceState.getInt("persistence_gender"));

			addressInput.setText(savedInstanceState.getString("persistence_address"));
			addressNumberInput.setText(savedInstanceState.getString("persistence_address_number"));
			zipCodeInput.setText(savedInstanceState.getString("persistence_zip_code"));
			addressProvinceInput.setText(savedInstanceState.getString("persistence_address_province"));
			addressDistrictInput.setText(savedInstanceState.getString("persistence_ADDRESS_DISTRICT"));
			phoneInput.setText(savedInstanceState.getString("persistence_phone_number"));
			documentTypeGroup.check(savedInstanceState.getInt("persistence_document_type"));

			releaseDateInput.setText(savedInstanceState.getString("persistence_release_date"));
			documentNumberInput.setText(savedInstanceState.getString("persistence_document_number"));
			releasedByGroup.check(savedInstanceState.getInt("persistence_released_by"));
			releaseProvinceInput.setText(savedInstanceState.getString("persistence_release_province"));
			releaseDistrictInput.setText(savedInstanceState.getString("persistence_release_district"));

			campaignTypeGroup.check(savedInstanceState.getInt("persistence_campaign_type"));

			privacyEniGroup.check(savedInstanceState.getInt("persistence_privacy_eni"));
			privacyCartasiGroup.check(savedInstanceState.getInt("persistence_privacy_cartasi"));
			profilingGroup.check(savedInstanceState.getInt("persistence_profiling"));
			marketingGroup.check(savedInstanceState.getInt("persistence_marketing"));
			analysisGroup.check(savedInstanceState.getInt("persistence_analysis"));

			// Only the gender group and the seven contact and address fields have a stored enabled
			// state; every other widget keeps the enabled state the newly inflated layout gives
			// it.
			if(savedInstanceState.getBoolean("persistence_gender_enabled"))
				enableGroup(genderGroup);
			else
				disableGroup(genderGroup);

			addressInput.setEnabled(savedInstanceState.getBoolean("persistence_address_enabled"));
			addressNumberInput.setEnabled(savedInstanceState.getBoolean("persistence_addr_num_enabled"));
			zipCodeInput.setEnabled(savedInstanceState.getBoolean("persistence_addr_zip_enabled"));
			addressProvinceInput.setEnabled(savedInstanceState.getBoolean("persistence_addr_province_enabled"));
			addressDistrictInput.setEnabled(savedInstanceState.getBoolean("persistence_addr_district_enabled"));
			phoneInput.setEnabled(savedInstanceState.getBoolean("persistence_phone_enabled"));
			emailInput.setEnabled(savedInstanceState.getBoolean("persistence_email_enabled"));
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState)
	{
		// Text values are saved as "" + getText(), which turns the CharSequence into a String, so
		// an empty field is saved as "".
		super.onSaveInstanceState(outState);

		outState.putString("persistence_name", "" + nameView.getText());
		outState.putString("persistence_surname", "" + surnameView.getText());
		outState.putString("persistence_birth_date", "" + birthDateInput.getText());
		outState.putString("persistence_birth_province", "" + birthProvinceInput.getText());
		outState.putString("persistence_birth_district", "" + birthDistrictInput.getText());
		outState.putString("persistence_fiscal_code", "" + fiscalCodeView.getText());
		outState.putString("persistence_email", "" + emailInput.getText());

		// getCheckedRadioButtonId returns -1 when nothing is checked, and that -1 is what gets
		// restored.
		outState.putInt("persistence_gender", genderGroup.getCheckedRadioButtonId());

		outState.putString("persistence_address", "" + addressInput.getText());
		outState.putString("persistence_address_number", "" + addressNumberInput.getText());
		outState.putString("persistence_zip_code", "" + zipCodeInput.getText());
		outState.putString("persistence_address_province", "" + addressProvinceInput.getText());
		outState.putString("persistence_ADDRESS_DISTRICT", "" + addressDistrictInput.getText());
		outState.putString("persistence_phone_number", "" + phoneInput.getText());
		outState.putInt("persistence_document_type", documentTypeGroup.getCheckedRadioButtonId());

		outState.putString("persistence_release_date", "" + releaseDateInput.getText());
		outState.putString("persistence_document_number", "" + documentNumberInput.getText());
		outState.putInt("persistence_released_by", releasedByGroup.getCheckedRadioButtonId());
		outState.putString("persistence_release_province", "" + releaseProvinceInput.getText());
		outState.putString("persistence_release_district", "" + releaseDistrictInput.getText());

		outState.putInt("persistence_campaign_type", campaignTypeGroup.getCheckedRadioButtonId());

		outState.putInt("persistence_privacy_eni", privacyEniGroup.getCheckedRadioButtonId());
		outState.putInt("persistence_privacy_cartasi", privacyCartasiGroup.getCheckedRadioButtonId());
		outState.putInt("persistence_marketing", marketingGroup.getCheckedRadioButtonId());
		outState.putInt("persistence_profiling", profilingGroup.getCheckedRadioButtonId());
		outState.putInt("persistence_analysis", analysisGroup.getCheckedRadioButtonId());

		// enableGroup and disableGroup always set all children alike, so the first child stands
		// for the whole group; a group with no children is saved as disabled.
		outState.putBoolean("persistence_gender_enabled", genderGroup.getChildCount() > 0 && genderGroup.getChildAt(0).isEnabled());
		outState.putBoolean("persistence_address_enabled", addressInput.isEnabled());
		outState.putBoolean("persistence_addr_num_enabled", addressNumberInput.isEnabled());
		outState.putBoolean("persistence_addr_zip_enabled", zipCodeInput.isEnabled());
		outState.putBoolean("persistence_addr_province_enabled", addressProvinceInput.isEnabled());
		outState.putBoolean("persistence_addr_district_enabled", addressDistrictInput.isEnabled());
		outState.putBoolean("persistence_phone_enabled", phoneInput.isEnabled());
		outState.putBoolean("persistence_email_enabled", emailInput.isEnabled());
	}

	/**
	 * Disables each radio button one by one; onSaveInstanceState later reads the first button's
	 * state to record the group's state.
	 */
	private static void disableGroup(RadioGroup group)
	{
		for(int i = 0, to = group.getChildCount(); i < to; i++)
			group.getChildAt(i).setEnabled(false);
	}

	/**
	 * Mirror of disableGroup: every child button is enabled, and the group view itself is not
	 * touched.
	 */
	private static void enableGroup(RadioGroup group)
	{
		for(int i = 0, to = group.getChildCount(); i < to; i++)
			group.getChildAt(i).setEnabled(true);
	}

	/**
	 * Leaves the field editable only while InputValidator reports it empty; a field that already
	 * holds text is locked.
	 */
	private static void enableIfEmpty(EditText editText)
	{
		if(InputValidator.isEmpty(editText))
			editText.setEnabled(true);
		else
			editText.setEnabled(false);
	}

	/**
	 * Each check is combined with |=, which always evaluates its right side, so every invalid
	 * field is highlighted in one pass instead of stopping at the first failure.
	 */
	protected final int validateInput()
	{
		boolean erroriInValidazione= false;

		erroriInValidazione |= highlightIfInvalid(birthDateInput);
		erroriInValidazione |= highlightIfInvalid(birthProvinceInput);
		erroriInValidazione |= highlightIfInvalid(birthDistrictInput);

		// The email is checked with isEmailValid rather than highlightIfInvalid, so an invalid
		// address makes the form incomplete without the highlighting the other fields get.
		erroriInValidazione |= !InputValidator.isEmailValid(emailInput);

		erroriInValidazione |= highlightIfInvalid(addressInput);
		erroriInValidazione |= highlightIfInvalid(addressNumberInput);
		erroriInValidazione |= highlightIfInvalid(zipCodeInput);
		erroriInValidazione |= highlightIfInvalid(addressProvinceInput);
		erroriInValidazione |= highlightIfInvalid(addressDistrictInput);
		erroriInValidazione |= highlightIfInvalid(phoneInput);

		erroriInValidazione |= highlightIfInvalid(releaseDateInput);
		erroriInValidazione |= highlightIfInvalid(documentNumberInput);
		erroriInValidazione |= highlightIfInvalid(releaseProvinceInput);
		erroriInValidazione |= highlightIfInvalid(releaseDistrictInput);

		// A single failed check, for example an empty phone field, gives INCOMPLETE, and the
		// submit listener then shows the empty-fields dialog.
		return (erroriInValidazione ? ValidationResult.INCOMPLETE : ValidationResult.COMPLETE);
	}
}
