/*
 * Produces Bulls and Cows candidates and scores guesses. fillArray scans from the smallest to the
 * largest distinct-digit value of a length, splits each value into fixed-width digits with
 * getDigitsInNumber and keeps those without repeats; findNumbersBullsAndCows scores two such digit
 * arrays.
 */
package ru.dalvenia.BullsAndCows;

import java.util.ArrayList;

public class WorkWithArrayForGame {
    private static final String TAG = "WorkWithArrayForGame" ;

    // Collects all numbers of the given length (leading zero allowed) whose digits are all different
    public static ArrayList<Integer> fillArray(int length) {
        ArrayList<Integer> array = new ArrayList<>();
        int minNumber = 0;
        int maxNumber = 0;

        for (int i = 0; i < length; i++) {
            // The smallest candidate uses digits 0,1,2...; length 4 gives 123, read as 0123.
            minNumber += i * Math.pow(10, length - 1 - i);
        }
        for (int i = 9; i > 9 - length; i--) {
            // The largest candidate uses 9,8,7... downward; length 4 gives 9876.
            maxNumber += i * Math.pow(10, i - (10 - length));
        }
        for (int i = minNumber; i <= maxNumber; i++) {
            boolean isNumberFound = true;
            int[] digits = getDigitsInNumber(i, length);

            outer:
            for (int j = 0; j < length; j++) {
                for (int k = 0; k < length; k++) {
                    if (digits[j] == digits[k] && j != k) {
                        isNumberFound = false;
                        break outer;
                    }
                }
            }
            if (isNumberFound) array.add(i);
        }
        return array;
    }

    public static int[] getDigitsInNumber(int number, int length) {
        int[] arrayWithDigits = new int[length];

        // Fills from the last place, so 123 at length 4 becomes [0,1,2,3].
        for (int i = length - 1; i >= 0; i--) {
            arrayWithDigits[i] = number % 10;
            number = (number - arrayWithDigits[i]) / 10;
        }
        return arrayWithDigits;
    }

    public static int[] findNumbersBullsAndCows(int[] digitsOriginalNumber, int[] digitsMoveNumber) {
        int length = digitsOriginalNumber.length;
        int bulls = 0;
        int cows = 0;

        for (int i = 0; i < length; i++) {
            if (digitsOriginalNumber[i] == digitsMoveNumber[i]) bulls++;
            for (int j = 0; j < length; j++) {
                // Cows count original digits found elsewhere in the guess; 1234 against 1243
                // scores 2 bulls and 2 cows.
                if (i != j && digitsOriginalNumber[i] == digitsMoveNumber[j]) cows++;
            }
        }
        return new int[]{bulls, cows};
    }
}
