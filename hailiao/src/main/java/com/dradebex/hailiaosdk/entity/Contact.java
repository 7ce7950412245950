/*
 * Holds one contact as stored through afinal's SQLite annotations, with id as the primary key. The
 * showIndex and strange fields are marked transient, so they are not persisted. Contact is
 * Serializable, so it can be passed in a Bundle extra. Setting a name also recomputes the sort
 * letter.
 */
package com.dradebex.hailiaosdk.entity;

import android.text.TextUtils;

import com.dradebex.hailiaosdk.util.PinyinConverter;

import java.io.Serializable;
import java.util.Locale;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

public class Contact implements Serializable {
	public String getAdmin() {
		return admin;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public ShowIndex getShowIndex() {
		return showIndex;
	}

	public String getSortLetter() {
		return sortLetter;
	}

	public boolean isStrange() {
		return isStrange;
	}

	public void setAdmin(String newAdmin) {
		this.admin = newAdmin;
	}

	public void setCountryCode(String newCountryCode) {
		this.countryCode = newCountryCode;
	}

	public void setId(long newId) {
		this.id = newId;
	}

	public void setName(String newName) {
		this.name = newName;
		// A missing or empty name sorts under "#". Locale.ENGLISH keeps the upper-casing
		// independent of the device locale.
		String letter = TextUtils.isEmpty(newName) ? "#" : PinyinConverter.getInstance().convert(newName)
				.substring(0, 1).toUpperCase(Locale.ENGLISH);
		// Only a single A–Z letter is kept. For example, converted text starting with "z" gives
		// "Z", and any other first character gives "#".
		if (letter.matches("[A-Z]")) {
			sortLetter = letter;
		} else {
			sortLetter = "#";
		}
	}

	public void setPhone(String newPhone) {
		this.phone = newPhone;
	}

	public void setShowIndex(ShowIndex showIndex) {
		this.showIndex = showIndex;
	}

	/**
	 * This overrides the derived letter until setName runs again.
	 */
	public void setSortLetter(String sortLetter) {
		this.sortLetter = sortLetter;
	}

	public void setStrange(boolean isStrange) {
		this.isStrange = isStrange;
	}

	@Id
	private long id;

	private String name;
	private String phone;
	private String sortLetter;
	private String countryCode;
	private String admin;

	@Transient
	private ShowIndex showIndex;

	@Transient
	private boolean isStrange = false;
}
