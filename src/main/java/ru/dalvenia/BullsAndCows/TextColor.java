package ru.dalvenia.BullsAndCows;

import android.text.Html;
import android.text.Spanned;

/**Класс, который изменяет цвет букв и убирает их форматирование
 * Принимает строку и изменяет необходимые цифры на необходимый цвет,
 * методы выглядят в соответствии с названиями*/
public class TextColor {

    /**
     * Wraps every occurrence of letterChange in a font tag. letterChange is used as a regex, so it
     * is expected to be a plain digit. Example: "1234", "2", "red" gives "1<font
     * color=\"red\">2</font>34".
     */
    public static String changeAllChars(String inputStr, String letterChange, String color)
    {
        String htmlText= String.format("<font color=\"" + color + "\">%1$s</font>",letterChange);
        return inputStr.replaceAll(letterChange,htmlText);
    }

    /**
     * Reverses changeAllChars for the same letter and color. Tags with another color are left as
     * they are.
     */
    public static String deleteFormat(String inputStr, String letterChange, String color)
    {
        String htmlText= String.format("<font color=\"" + color + "\">%1$s</font>",letterChange);
        return inputStr.replaceAll(htmlText,letterChange);
    }

    public static String changeColor(String inputStr, String letterChange, String oldColor, String newColor)
    {
        String letterChangeOld= String.format("<font color=\"" + oldColor + "\">%1$s</font>",letterChange);
        String letterChangeNew= String.format("<font color=\"" + newColor + "\">%1$s</font>",letterChange);
        return inputStr.replaceAll(letterChangeOld,letterChangeNew);
    }

    /**
     * Unwraps only colored characters that have a space on each side, as the cow and bull counts
     * do in the move log, so only guess digits stay colored. Example: " <font
     * color=\"red\">2</font> " becomes " 2 ".
     */
    public static String returnChanging(String inputStr, String letterChange, String color)
    {
        String htmlText= String.format(" <font color=\"" + color + "\">%1$s</font> ",letterChange);
        return inputStr.replaceAll(htmlText," " + letterChange + " ");
    }

    public static Spanned createSpanned(String inputStr){
        return Html.fromHtml(inputStr);
    }

}
