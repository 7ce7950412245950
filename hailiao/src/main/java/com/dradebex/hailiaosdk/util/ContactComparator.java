/*
 * Orders contacts by sort letter: "@" comes before every other letter, "#" after every other
 * letter, and all remaining letters use plain String order. compare only casts both arguments to
 * Contact and delegates.
 */
package com.dradebex.hailiaosdk.util;

import com.dradebex.hailiaosdk.entity.Contact;

import java.util.Comparator;

public class ContactComparator implements Comparator {

    public int compareSortLetter(Contact o1, Contact o2) {
        if (o1.getSortLetter().equals(o2.getSortLetter())) {
            return 0;
        } else if (o1.getSortLetter().equals("@")|| o2.getSortLetter().equals("#")) {
            return -1;
        } else if (o1.getSortLetter().equals("#")|| o2.getSortLetter().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetter().compareTo(o2.getSortLetter());
        }

    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareSortLetter((Contact)o1, (Contact)o2);
    }
}
