package ru.dalvenia.BullsAndCows;

import android.widget.TextView;

/**
 * Класс для работы со строками ходов
 */
public class WorkWithString {

    /**
     * Дополняет строку числа нулями слева до нужной длины: "123" при длине 4 становится "0123".
     */
    public static String addZeroInString(String number, int length) {
        StringBuilder builder = new StringBuilder(number);
        while (builder.length() < length) {
            builder.insert(0, '0');
        }
        return builder.toString();
    }

    /**
     * Показывает в TextView строку с html-разметкой (цветные цифры, переносы строк).
     */
    public static void setHtmlText(TextView textView, String htmlText) {
        textView.setText(TextColor.createSpanned(htmlText));
    }
}
