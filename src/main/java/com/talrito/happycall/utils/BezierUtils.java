/*
 * Evaluates a Bézier curve of any degree at a parameter t by weighting each control point with a
 * Bernstein basis value that numLine computes recursively. parsFloats makes evenly spaced t values
 * from 0 to 1 that can be fed to parsBezierPoints one at a time to sample the curve.
 */
package com.talrito.happycall.utils;

import android.graphics.PointF;

public class  BezierUtils {
    private static BezierUtils bezierUtils;
    public static BezierUtils getInstance() {
        if (bezierUtils == null) {
            bezierUtils = new BezierUtils();
        }
        return bezierUtils;
    }

    /**
     * Each points[i] is {x, y}, and the degree is one less than the point count; for three points
     * at t = 0.5 the weights are 0.25, 0.5 and 0.25.
     */
    public PointF parsBezierPoints(float[][]points,float t){
        PointF pointF=new PointF();
        int n=points.length-1;
        for (int i = 0; i < points.length; i++) {
            pointF.x+=(numLine(n,i,t)*points[i][0]);
            pointF.y+=(numLine(n,i,t)*points[i][1]);
        }
        return pointF;
    }

    /**
     * Entry i+1 works out to (i+1)/(number-1), so number = 5 gives 0, 0.25, 0.5, 0.75, 1; the last
     * entry is then set to exactly 1 to remove rounding error.
     */
    public float[] parsFloats(int number){
        float[] fraction=new float[number];
        fraction[0]=0;
        for (int i = 0; i < fraction.length-1; i++) {
            fraction[i+1]=1f/(number-1)*(i)+1f/(number-1);
        }
        fraction[fraction.length-1]=1;
        return fraction;
    }
    /**
     * Bernstein value C(n,k)·t^k·(1−t)^(n−k), built from B(n,k) = (1−t)·B(n−1,k) + t·B(n−1,k−1)
     * with closed forms for k = 0 and k = 1. Example n=2, k=2, t=0.5: 0·0.5 + (1·0.5)·0.5 = 0.25.
     */
    private float numLine(float n, float k, float fraction) {
        if (k > n) {
            return 0;
        }
        if (k == 0) {
            return (float) (Math.pow(1 - fraction, n));
        } else if (k == 1) {
            return (float) (n * fraction * Math.pow(1 - fraction, n - 1));
        } else {
            return numLine(n - 1, k, fraction) * (1 - fraction) + numLine(n - 1, k - 1, fraction) * fraction;
        }

    }

}
