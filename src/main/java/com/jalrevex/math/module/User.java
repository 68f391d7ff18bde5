/*
 * Profile of the signed-in user as kept in preferences; gender holds one of the three GENDER
 * constants, and a missing stored gender reads back as unknown, 0.
 */
package com.jalrevex.math.module;

public class User {
    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    public String nickname;

    public String avatarUrl;

    public int gender;

    public boolean isGenderUnknown() {
        return gender == GENDER_UNKNOWN;
    }

    public boolean isMale() {
        return gender == GENDER_MALE;
    }

    public boolean isFemale() {
        return gender == GENDER_FEMALE;
    }
}
