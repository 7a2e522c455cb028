// Stand-in for the Umeng analytics user gender.
package com.umeng.analytics;

public enum Gender {
	Male, Female, Unknown;

	public static Gender transGender(Gender gender) {
		return gender == null ? Unknown : gender;
	}
}
