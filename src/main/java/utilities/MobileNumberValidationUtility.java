/*
 * Normalizes and validates mobile numbers written with or without a country-code prefix.
 */
package utilities;

public class MobileNumberValidationUtility {

    public static String getRightMobileNumber(String mobileNumber) {
        // Whitespace is removed first, then at most one prefix is cut, tried as "2", "+2" and
        // "002" in that order. For example, "+20 100 123 4567" becomes "01001234567". Input
        // shorter than three characters after stripping makes substring(0, 3) throw.
        mobileNumber = mobileNumber.replaceAll("\\s+", "").trim();
        String firstCharacter = mobileNumber.substring(0, 1);
        String firstTwoCharacters = mobileNumber.substring(0, 2);
        String firstThreeCharacters = mobileNumber.substring(0, 3);
        if (firstCharacter.equals("2")) {
            mobileNumber = mobileNumber.substring(1, mobileNumber.length());
        } else if (firstTwoCharacters.equals("+2")) {
            mobileNumber = mobileNumber.substring(2, mobileNumber.length());
        } else if (firstThreeCharacters.equals("002")) {
            mobileNumber = mobileNumber.substring(3, mobileNumber.length());
        }


        return mobileNumber;
    }

    public static boolean isValidMobileNumber(String mobileNumber) {
        mobileNumber = mobileNumber.replaceAll("\\s+", "").trim();

        // The * lets the prefix repeat or be absent. After it must come 01, then one of 0, 1 or 2,
        // then exactly eight digits, so "01012345678" passes.
        if (mobileNumber.matches("^(2|\\+2|002)*(01)[012]{1}\\d{8}")) {
            return true;
        } else {
            return false;
        }


    }


}
