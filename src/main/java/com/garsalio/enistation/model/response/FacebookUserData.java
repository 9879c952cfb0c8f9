/*
 * Snapshots a Facebook GraphUser into plain fields when constructed, then works as a mutable bean.
 * Typed GraphUser getters fill most strings, while gender, locale, email, timezone, updated time
 * and verified are read by key through getProperty and then converted. The source GraphUser is
 * kept as well, and the session stays null until setFacebookSession is called. Later changes to
 * the GraphUser are not copied into these fields.
 */
package com.garsalio.enistation.model.response;

import com.facebook.Session;
import com.facebook.model.GraphPlace;
import com.facebook.model.GraphUser;

public class FacebookUserData {
	/**
	 * These are the property keys passed to getProperty; each must match the key in the user's
	 * graph data exactly.
	 */
	private static final String EMAIL_FIELD = "email";
	private static final String LOCALE_FIELD = "locale";
	private static final String TIMEZONE_FIELD = "timezone";
	private static final String UPDATED_TIME_FIELD = "updated_time";
	private static final String VERIFIED_FIELD = "verified";
	private static final String GENDER_FIELD = "gender";

	/**
	 * The constructor never sets this, so it is null until setFacebookSession runs.
	 */
	private Session facebookSession;
	private GraphUser graphUser;

	private String birthday;

	private String firstName;
	private String gender;
	private String id;

	private String lastName;

	private String middleName;

	private String username;

	private String link;
	private String locale;
	private String name;

	/**
	 * This is the only copied field that keeps a graph object rather than text.
	 */
	private GraphPlace location;

	private String email;

	private int timezone;

	private String updatedTime;

	private boolean verified;

	/**
	 * A null graphUser fails on the first line with NullPointerException, before any field is set.
	 */
	public FacebookUserData(final GraphUser graphUser) {
		birthday = graphUser.getBirthday();

		firstName = graphUser.getFirstName();
		// If getProperty returns null, String.valueOf stores the four-letter text "null", not a
		// null reference, so a null check will not detect an absent gender. The same holds for
		// locale, email and updated time.
		gender = String.valueOf(graphUser.getProperty(GENDER_FIELD));
		id = graphUser.getId();
		lastName = graphUser.getLastName();
		middleName = graphUser.getMiddleName();
		username = graphUser.getUsername();

		link = graphUser.getLink();
		locale = String.valueOf(graphUser.getProperty(LOCALE_FIELD));
		name = graphUser.getName();

		location = graphUser.getLocation();
		email = String.valueOf(graphUser.getProperty(EMAIL_FIELD));
		// A missing key throws NullPointerException. Text that is not a number throws
		// NumberFormatException: "2" gives 2, while "5.5" is truncated to 5.
		timezone = (int) Double.parseDouble(graphUser.getProperty(TIMEZONE_FIELD)
				.toString());
		updatedTime = String.valueOf(graphUser
				.getProperty(UPDATED_TIME_FIELD));
		// Boolean.parseBoolean gives true only for the text "true" in any letter case, so "TRUE"
		// gives true while "yes" or "1" give false. Unlike the string properties, a null property
		// here throws NullPointerException from toString.
		verified = Boolean.parseBoolean(graphUser.getProperty(VERIFIED_FIELD)
				.toString());

		// Stored after all the copies, so getGraphUser returns the same object the fields were
		// read from.
		this.graphUser = graphUser;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getEmail() {
		return email;
	}

	public Session getFacebookSession() {
		return facebookSession;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getGender() {
		return gender;
	}

	public GraphUser getGraphUser() {
		return graphUser;
	}

	public String getId() {
		return id;
	}

	public String getLastName() {
		return lastName;
	}

	public String getLink() {
		return link;
	}

	public String getLocale() {
		return locale;
	}

	public GraphPlace getLocation() {
		return location;
	}

	public String getMiddleName() {
		return middleName;
	}

	public String getName() {
		return name;
	}

	public int getTimezone() {
		return timezone;
	}

	public String getUpdatedTime() {
		return updatedTime;
	}

	public String getUsername() {
		return username;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setBirthday(final String birthday) {
		this.birthday = birthday;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public void setFacebookSession(final Session facebookSession) {
		this.facebookSession = facebookSession;
	}

	public void setFirstName(final String firstName) {
		this.firstName = firstName;
	}

	public void setGender(final String gender) {
		this.gender = gender;
	}

	public void setGraphUser(final GraphUser graphUser) {
		this.graphUser = graphUser;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setLastName(final String lastName) {
		this.lastName = lastName;
	}

	public void setLink(final String link) {
		this.link = link;
	}

	public void setLocale(final String locale) {
		this.locale = locale;
	}

	public void setLocation(final GraphPlace location) {
		this.location = location;
	}

	public void setMiddleName(final String middleName) {
		this.middleName = middleName;
	}

	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Setters change only the copied field; the stored GraphUser keeps its own values.
	 */
	public void setTimezone(final int timezone) {
		this.timezone = timezone;
	}

	public void setUpdatedTime(final String updatedTime) {
		this.updatedTime = updatedTime;
	}

	public void setUsername(final String username) {
		this.username = username;
	}

	public void setVerified(final boolean verified) {
		this.verified = verified;
	}

	/**
	 * Lists every field, including the session and the GraphUser through their own toString.
	 */
	@Override
	public String toString() {
		return "FacebookUserData{"
				+ "facebookSession=" + facebookSession
				+ ", graphUser=" + graphUser
				+ ", birthday='" + birthday + '\''
				+ ", firstName='" + firstName + '\''
				+ ", gender='" + gender + '\''
				+ ", id='" + id + '\''
				+ ", lastName='" + lastName + '\''
				+ ", middleName='" + middleName + '\''
				+ ", username='" + username + '\''
				+ ", link='" + link + '\''
				+ ", locale='" + locale + '\''
				+ ", name='" + name + '\''
				+ ", location=" + location
				+ ", email='" + email + '\''
				+ ", timezone=" + timezone
				+ ", updatedTime='" + updatedTime + '\''
				+ ", verified=" + verified
				+ '}';
	}
}
