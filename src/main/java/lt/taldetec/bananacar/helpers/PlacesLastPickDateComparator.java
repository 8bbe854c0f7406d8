/*
 * Sorts places by lastPick in reverse natural order by comparing right against left, so the
 * largest comes first.
 */
package lt.taldetec.bananacar.helpers;

import java.util.Comparator;

import lt.taldetec.bananacar.models.Place;

public class PlacesLastPickDateComparator implements Comparator<Place>
{
    public int compare(Place left, Place right) {
        return right.lastPick.compareTo(left.lastPick);
    }
}
