/*
 * Formats digit strings for display by inserting spaces, and keeps no state. groupDigits, which
 * format simply calls, splits the string into groups of three. formatPhone splits an 11-character
 * string into groups of 3, 6 and 2. Both remove existing spaces first and return null for null or
 * empty input.
 */
package com.quaveren.quaveren.views.masking;

import android.text.TextUtils;

public class CardNumberFormatter {
	
	public static String groupDigits(String cardNumber) {
		if (TextUtils.isEmpty(cardNumber)) {
			return null;
		}
		cardNumber = cardNumber.replace(" ", "");
		
        int numLength = cardNumber.length();
        // Strings of three or fewer characters come back with only their spaces removed.
        if (numLength > 3) {
            int remainder = numLength % 3;
            int blocks = numLength / 3;

            boolean needLiftBlock = false;
            // A single trailing digit is never left alone: with remainder 1 the last group takes
            // four, so 10 digits give "123 456 7890" while 11 give "123 456 789 01".
            if (remainder == 1) {
                needLiftBlock = true;
            }

            StringBuilder ret = new StringBuilder();
            int blockCount = 1;
            for (int i = 0; i < numLength; i++) {
                ret.append(cardNumber.charAt(i));
                // In that case no more spaces are added once blockCount reaches blocks; for 4
                // digits blocks is 1 from the start, so "1234" stays whole.
                if (!needLiftBlock || blockCount != blocks) {
                    if (((i + 1) % 3 == 0) && (i != (numLength - 1))) {
                        ret.append(" ");
                        blockCount++;
                    }
                }
            }

            cardNumber = ret.toString();
        }
        
        return cardNumber;
	}
	
	/** Same as groupDigits. */
	public static String format(String cardNumber) { return groupDigits(cardNumber); }

	public static String formatPhone(String phoneNumber) {
		if (TextUtils.isEmpty(phoneNumber)) {
			return null;
		}
		phoneNumber = phoneNumber.replace(" ", "");
		// Example: "13812345678" becomes "138 123456 78"; any other length comes back without
		// spaces.
		if (phoneNumber.length() == 11) {
			phoneNumber = phoneNumber.substring(0, 3) + " " + phoneNumber.substring(3, 3 + 6)
					+ " " + phoneNumber.substring(9);
		}
		return phoneNumber;
	}

}
