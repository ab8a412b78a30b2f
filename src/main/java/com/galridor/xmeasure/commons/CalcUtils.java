/*
 * Computes area and perimeter for a polygon given as a list of points. tinhDienTichChuVi first
 * sorts the caller's list in place by time, newest first, with null times last. That sorted order
 * is then the vertex order for both the area formula and the perimeter sum. The two results are
 * formatted as whole numbers in a two-line localized string.
 */
package com.galridor.xmeasure.commons;

import android.content.Context;

import com.galridor.compass.R;
import com.galridor.model.PointDTO;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CalcUtils {
    public static String tinhDienTichChuVi(List<PointDTO> arrPoint, Context context) {
        // Sorts the passed list itself, so the caller sees the new order afterwards.
        Collections.sort(arrPoint, new Comparator<PointDTO>() {
            @Override
            public int compare(PointDTO t1, PointDTO t2) {
                // A null time ranks after any non-null time, and two nulls compare equal.
                if (t1.getTime() == null)
                    return t2.getTime() == null ? 0 : 1;
                if (t2.getTime() == null)
                    return -1;
                // The arguments are reversed to give descending order: later times come first.
                return t2.getTime().compareTo(t1.getTime());
            }
        });
        double dienTich = tinhdientich2D(arrPoint);
        double chuvi = Tinhchuvi(arrPoint);

        DecimalFormat decimalFormat = new DecimalFormat("0");

        // A unit label is added only when Constants.UNIT_LENGHT equals TYPE_DEGREE, and the int 2
        // is appended as text, giving for example "12 m2".
        String result = context.getString(R.string.dientich) + ": " + decimalFormat.format(dienTich)
                + " " + (Constants.UNIT_LENGHT == Constants.TYPE_DEGREE ? "m" : "") + 2;
        result += "\n";
        result += context.getString(R.string.chuvi) + ": " + decimalFormat.format(chuvi) + " " + (Constants.UNIT_LENGHT == Constants.TYPE_DEGREE ? "m" : "");
        return result;

    }

    public static double tinhdientich2D(List<PointDTO> lstPoint) {
        // Fewer than three points enclose no area, so the result is 0.
        if (lstPoint != null && lstPoint.size() > 2) {
            double dienTich = 0;
            //trường hợp có hơn 2 điểm
            for (int i = 0; i < lstPoint.size() - 1; i++) {
                PointDTO p1 = lstPoint.get(i);
                PointDTO p2 = lstPoint.get(i + 1);
                // Trapezoid form of the shoelace formula. For (0,0),(2,0),(2,2),(0,2), the edge
                // terms are 0, 0, (0-2)*(2+2)/2 = -4 and a closing term of 0, so abs gives 4.
                dienTich += (p2.getX() - p1.getX()) * (p2.getY() + p1.getY()) / 2;
            }
            PointDTO p1 = lstPoint.get(lstPoint.size() - 1);
            PointDTO pf = lstPoint.get(0);
            // The closing edge from the last point back to the first completes the polygon.
            dienTich += (pf.getX() - p1.getX()) * (pf.getY() + p1.getY()) / 2;
            // abs makes the result independent of clockwise or counter-clockwise order.
            return (Math.abs(dienTich));
        } else
            return 0;
    }

    public static double TinhKC(PointDTO pointDTO, PointDTO pointDTO2) {
        return Math.sqrt(Math.pow(pointDTO.getX() - pointDTO2.getX(), 2) + Math.pow(pointDTO.getY() - pointDTO2.getY(), 2));
    }

    public static double Tinhchuvi(List<PointDTO> arrayList) {
        // With exactly two points, the loop and the closing edge both add the same segment, so
        // points 5 apart give 10.
        if (arrayList != null && arrayList.size() > 1) {
            double chuvi = 0;
            for (int i = 0; i < arrayList.size() - 1; i++) {
                chuvi += TinhKC(arrayList.get(i), arrayList.get(i + 1));
            }
            chuvi += TinhKC(arrayList.get(arrayList.size() - 1), arrayList.get(0));
            return chuvi;
        }
        return 0;
    }
}
