/*
 * Provides Comparator classes for ordering PointDTO lists by time, name, distance, B or L, plus
 * int codes whose names mirror those orders. Each comparator is stateless and reads one getter
 * from both points, so the resulting order depends only on that value.
 */
package com.galridor.utils;

import com.galridor.model.PointDTO;

import java.util.Comparator;

public class SortPointUtls {

    /**
     * Codes 0 to 7 have names that match the eight comparator classes; nothing in this class maps
     * a code to a comparator.
     */
    public static final int DEFAULT = 0;
    public static final int NAME_ASC = 1;
    public static final int DISTANCE_ASC = 2;
    public static final int DISTANCE_DESC = 3;
    public static final int LEFT_TO_RIGHT = 4;
    public static final int RIGHT_TO_LEFT = 5;
    public static final int TOP_TO_DOWN = 6;
    public static final int DOWN_TO_TOP = 7;

    /**
     * Largest B first; DatabaseMaps stores B as the local latitude, so northern points lead.
     */
    public static class TopToDownComparator implements Comparator<PointDTO> {

        @Override
        public int compare(PointDTO o1, PointDTO o2) {
            return Double.compare(o2.getB(), o1.getB());
        }
    }

    public static class DownToTopComparator implements Comparator<PointDTO> {

        @Override
        public int compare(PointDTO o1, PointDTO o2) {
            return Double.compare(o1.getB(), o2.getB());
        }
    }

    /**
     * Smallest L first, L being the stored local longitude.
     */
    public static class LeftToRightComparator implements Comparator<PointDTO> {

        @Override
        public int compare(PointDTO o1, PointDTO o2) {
            return Double.compare(o1.getL(), o2.getL());
        }
    }

    public static class RightToLeftComparator implements Comparator<PointDTO> {

        @Override
        public int compare(PointDTO o1, PointDTO o2) {
            return Double.compare(o2.getL(), o1.getL());
        }
    }

    /**
     * Double.compare orders NaN after every number, so in this descending order NaN distances come
     * first.
     */
    public static class DistanceDescComparator implements Comparator<PointDTO> {

        @Override
        public int compare(PointDTO o1, PointDTO o2) {
            return Double.compare(o2.getDistance(), o1.getDistance());
        }
    }

    public static class DistanceAscComparator implements Comparator<PointDTO> {

        @Override
        public int compare(PointDTO o1, PointDTO o2) {
            return Double.compare(o1.getDistance(), o2.getDistance());
        }
    }

    /**
     * Earliest time first, via the time value's own compareTo.
     */
    public static class DefaultComparator implements Comparator<PointDTO> {

        @Override
        public int compare(PointDTO o1, PointDTO o2) {
            return o1.getTime().compareTo(o2.getTime());
        }
    }

    /**
     * String.compareTo compares UTF-16 code units, so "B" sorts before "a" and "P10" before "P2".
     */
    public static class NameComparator implements Comparator<PointDTO> {

        @Override
        public int compare(PointDTO o1, PointDTO o2) {
            return o1.getName().compareTo(o2.getName());
        }

    }

}
