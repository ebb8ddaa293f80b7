/*
 * Holds one parsed country entry and orders entries by their section letter.
 */
package com.dalrario.kwik.selectcountry.widget;

import java.util.Comparator;

public final class Country {

    String label; // country label
    String searchKey; // matched against the filter query
    String sectionLetter;
    String countryCode;
    String countryName;
    String key;
    int position = -1;

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Puts the "#" section before every letter section and orders the rest by String.compareTo of
     * the letter. Entries with equal letters compare as 0, so the stable Collections.sort keeps
     * their input order.
     */
    static class CountryComparator implements Comparator {

        @Override
        public int compare(Object o, Object o2) {
            return compareSections((Country) o, (Country) o2);
        }

        public int compareSections(Country lhs, Country rhs) {
            boolean leftIsNum = lhs.sectionLetter.equals("#");
            boolean rightIsNum = rhs.sectionLetter.equals("#");
            if (leftIsNum ^ rightIsNum) { // 运算符 ^ 只在两个 boolean 值不同时才产生 true
                return leftIsNum ? -1 : 1;
            }
            return lhs.sectionLetter.compareTo(rhs.sectionLetter);
        }
    }
}
