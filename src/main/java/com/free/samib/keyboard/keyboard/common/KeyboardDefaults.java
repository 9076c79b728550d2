/*
 * load clears both lists first, so calling it again leaves each style only once; addStyle appends
 * a name and its 52-code-point alphabet together, keeping the two lists the same length and
 * index-aligned.
 */
package com.free.samib.keyboard.keyboard.common;

import java.util.ArrayList;

/**
 * The fancy text styles: fancyList holds their names and fancyFontList, at the same position,
 * their alphabets, the 26 capitals and then the 26 small letters.
 */
public class KeyboardDefaults {
    public static ArrayList<String> fancyList = new ArrayList<>();
    public static ArrayList<String> fancyFontList = new ArrayList<>();

    public static void load() {
        fancyList.clear();
        fancyFontList.clear();
        addStyle("Bold", 0x1D400, 0x1D41A);
        addStyle("Bold Italic", 0x1D468, 0x1D482);
        addStyle("Sans", 0x1D5A0, 0x1D5BA);
        addStyle("Sans Bold", 0x1D5D4, 0x1D5EE);
        addStyle("Sans Italic", 0x1D608, 0x1D622);
        addStyle("Monospace", 0x1D670, 0x1D68A);
        addStyle("Circled", 0x24B6, 0x24D0);
        addStyle("Fullwidth", 0xFF21, 0xFF41);
    }

    private static void addStyle(String name, int firstCapital, int firstSmall) {
        StringBuilder alphabet = new StringBuilder();
        // Each half is 26 consecutive code points from its start, so with firstCapital 0x24B6, 'C'
        // at index 2 becomes 0x24B8.
        for (int i = 0; i < 26; i++) {
            alphabet.appendCodePoint(firstCapital + i);
        }
        for (int i = 0; i < 26; i++) {
            alphabet.appendCodePoint(firstSmall + i);
        }
        fancyList.add(name);
        fancyFontList.add(alphabet.toString());
    }
}
