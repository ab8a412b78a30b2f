package com.galridor.xmeasure.commons;

/**
 * Carries one point through a 7-parameter datum shift: geodetic B, H, L (radians, metres) in
 * b, h, l and geocentric X, Y, Z (metres) in x, y, z. Each step writes its result
 * into this object and returns it. Ellipsoids are given by a and the inverse flattening.
 */
public class Coordinates {
    public double b;
    public double h;
    public double l;
    public double x;
    public double y;
    public double z;

    /**
     * Geodetic B, L (radians) and H (metres) to geocentric X, Y, Z.
     */
    public Coordinates BLHtoXYZ(double a, double invF, double B, double L, double H) {
        double e2 = e2(invF);
        double n = a / Math.sqrt(1 - e2 * Math.sin(B) * Math.sin(B));
        x = (n + H) * Math.cos(B) * Math.cos(L);
        y = (n + H) * Math.cos(B) * Math.sin(L);
        z = (n * (1 - e2) + H) * Math.sin(B);
        return this;
    }

    /**
     * Helmert transform, position-vector convention: translations in metres, rotations wx, wy,
     * wz in arc-seconds, scale the whole factor (e.g. 1 + m/1000000).
     */
    public Coordinates XYZ84toXYZnew(double X, double Y, double Z, double dx, double dy, double dz,
            double wx, double wy, double wz, double scale) {
        double rx = Math.toRadians(wx / 3600);
        double ry = Math.toRadians(wy / 3600);
        double rz = Math.toRadians(wz / 3600);
        x = dx + scale * (X - rz * Y + ry * Z);
        y = dy + scale * (rz * X + Y - rx * Z);
        z = dz + scale * (-ry * X + rx * Y + Z);
        return this;
    }

    /**
     * Geocentric X, Y, Z to geodetic B, L (radians) and H (metres), iterating on the latitude.
     */
    public Coordinates XYZtoBLH(double a, double invF, double X, double Y, double Z) {
        double e2 = e2(invF);
        double p = Math.sqrt(X * X + Y * Y);
        double b = Math.atan2(Z, p * (1 - e2));
        double h = 0;
        for (int i = 0; i < 20; i++) {
            double n = a / Math.sqrt(1 - e2 * Math.sin(b) * Math.sin(b));
            h = p / Math.cos(b) - n;
            double next = Math.atan2(Z, p * (1 - e2 * n / (n + h)));
            boolean done = Math.abs(next - b) < 1e-13;
            b = next;
            if (done) {
                break;
            }
        }
        this.b = b;
        this.h = h;
        l = Math.atan2(Y, X);
        return this;
    }

    private static double e2(double invF) {
        double f = 1 / invF;
        return f * (2 - f);
    }
}
