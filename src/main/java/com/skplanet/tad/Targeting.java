package com.skplanet.tad;

import java.util.Date;
import java.util.Set;

/**
 * What an ad request tells about its user; an unset value is null (age: 0) and is not sent.
 */
public class Targeting {

	public enum Gender {
		MALE, FEMALE
	}

	private Gender gender;
	private Date birthday;
	private Set<String> keywords;
	/**
	 * 0 means unset, so an age of 0 cannot be sent.
	 */
	private int age;

	public Gender getGender() {
		return gender;
	}

	public Date getBirthday() {
		return birthday;
	}

	public Set<String> getKeywords() {
		return keywords;
	}

	public int getAge() {
		return age;
	}
}
