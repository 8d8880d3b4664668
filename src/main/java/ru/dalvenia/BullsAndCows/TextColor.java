package ru.dalvenia.BullsAndCows;

import android.text.Html;
import android.text.Spanned;

/**Класс, который изменяет цвет букв и убирает их форматирование
 * Принимает строку и изменяет необходимые цифры на необходимый цвет,
 * методы выглядят в соответствии с названиями*/
public class TextColor {

    /**
     * Wraps every occurrence of LetterChange in a font tag. LetterChange is used as a regex, so it
     * is expected to be a plain digit. Example: "1234", "2", "red" gives "1<font
     * color=\"red\">2</font>34".
     */
    public static String changeAllChars(String InputStr, String LetterChange, String Color)
    {
        String htmlText= String.format("<font color=\"" + Color + "\">%1$s</font>",LetterChange);
        String FinishString = InputStr.replaceAll(LetterChange,htmlText);
        return FinishString;
    }

    /**
     * Reverses changeAllChars for the same letter and color. Tags with another color are left as
     * they are.
     */
    public static String DeleteFormat(String InputStr, String LetterChange, String Color)
    {
        String htmlText= String.format("<font color=\"" + Color + "\">%1$s</font>",LetterChange);
        String FinishString = InputStr.replaceAll(htmlText,LetterChange);
        return FinishString;
    }

    public static String ChangeColor(String InputStr, String LetterChange, String oldColor, String newColor)
    {
        String LetterChangeOld= String.format("<font color=\"" + oldColor + "\">%1$s</font>",LetterChange);
        String LetterChangeNew= String.format("<font color=\"" + newColor + "\">%1$s</font>",LetterChange);
        String FinishString = InputStr.replaceAll(LetterChangeOld,LetterChangeNew);
        return FinishString;
    }

    /**
     * Unwraps only colored characters that have a space on each side, as the cow and bull counts
     * do in the move log, so only guess digits stay colored. Example: " <font
     * color=\"red\">2</font> " becomes " 2 ".
     */
    public static String ReturnChanging(String InputStr, String LetterChange, String Color)
    {
        String htmlText= String.format(" <font color=\"" + Color + "\">%1$s</font> ",LetterChange);
        String FinishString = InputStr.replaceAll(htmlText," " + LetterChange + " ");
        return FinishString;
    }

    public static Spanned CreateSpanned(String InputStr){
        Spanned OutSpan= Html.fromHtml(InputStr);
        return OutSpan;
    }

}
