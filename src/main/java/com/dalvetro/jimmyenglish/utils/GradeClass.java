/*
 * Converts a cumulative star total into the star count within one named grade. It does this by
 * subtracting a per-grade offset, chosen by a switch on the exact grade string. Both static
 * methods use the same offset table. The first clamps the result to 0..5, except that it skips the
 * upper clamp for grades containing "wz". The second leaves the result unclamped and replaces it
 * with star - 1 for any grade containing "wz".
 */
package com.dalvetro.jimmyenglish.utils;

public class GradeClass {

    /**
     * 根据等级和总星数计算当前等级内的星数，结果限制在0~5之间（王者不设上限）
     */
    public static int getGradeStarNum(String grade, int star) {

        // Stays 0 when the grade matches no case, so an unknown grade passes both checks below and
        // returns 0.
        int gradestar = 0;


        // A String switch needs a non-null grade; a null grade throws NullPointerException here.
        // Each offset is the total at which that grade starts, e.g. "xb2" with star 15 gives 15 -
        // 12 = 3.
        switch (grade) {
            case "st1":
                // The first grade adds 1 instead of subtracting, so star 0 already shows 1 star in
                // "st1".
                gradestar = star + 1;
                break;
            case "st2":
                gradestar = star - 2;
                break;
            case "st3":
                gradestar = star - 5;
                break;

            case "xb1":
                gradestar = star - 8;
                break;
            case "xb2":
                gradestar = star - 12;
                break;
            case "xb3":
                gradestar = star - 16;
                break;
            case "xb4":
                gradestar = star - 20;
                break;

            case "bs1":
                gradestar = star - 24;
                break;
            case "bs2":
                gradestar = star - 29;
                break;
            case "bs3":
                gradestar = star - 34;
                break;
            case "bs4":
                gradestar = star - 39;
                break;
            case "bs5":
                gradestar = star - 44;
                break;

            case "tc1":
                gradestar = star - 49;
                break;
            case "tc2":
                gradestar = star - 54;
                break;
            case "tc3":
                gradestar = star - 59;
                break;
            case "tc4":
                gradestar = star - 64;
                break;
            case "tc5":
                gradestar = star - 69;
                break;

            // Only the exact string "wz" matches this case, but the upper clamp below is skipped
            // for any grade containing "wz".
            case "wz":
                gradestar = star - 74;
                break;
            default:
                break;
        }

        // Negative results are raised to 0, e.g. "bs1" with star 20 gives -4, which becomes 0.
        if(gradestar < 0){
            LogUtils.i("ADGN", "计算结果小于0为" + gradestar);
            gradestar = 0;
        }

        // Example: "bs1" with star 30 gives 6, which is lowered to 5, while "wz" with star 80
        // keeps 6.
        if(gradestar > 5 && !grade.contains("wz")){
            LogUtils.i("ADGN", "不是王者,计算结果大于5为" + gradestar);
            gradestar = 5;
        }


        return gradestar;

    }


    /**
     * 根据等级和总星数计算当前等级内的星数，不做0~5的限制；王者为总星数减1
     */
    public static int getGradeStarNumWithOut05(String grade, int star) {

        int gradestar = 0;

        // Results here may be negative or above 5, e.g. "tc1" with star 40 returns -9. There is no
        // "wz" case, so such grades leave the switch at 0.
        switch (grade) {

            case "st1":
                gradestar = star + 1;
                break;
            case "st2":
                gradestar = star - 2;
                break;
            case "st3":
                gradestar = star - 5;
                break;

            case "xb1":
                gradestar = star - 8;
                break;
            case "xb2":
                gradestar = star - 12;
                break;
            case "xb3":
                gradestar = star - 16;
                break;
            case "xb4":
                gradestar = star - 20;
                break;

            case "bs1":
                gradestar = star - 24;
                break;
            case "bs2":
                gradestar = star - 29;
                break;
            case "bs3":
                gradestar = star - 34;
                break;
            case "bs4":
                gradestar = star - 39;
                break;
            case "bs5":
                gradestar = star - 44;
                break;

            case "tc1":
                gradestar = star - 49;
                break;
            case "tc2":
                gradestar = star - 54;
                break;
            case "tc3":
                gradestar = star - 59;
                break;
            case "tc4":
                gradestar = star - 64;
                break;
            case "tc5":
                gradestar = star - 69;
                break;
            default:
                break;
        }

        // Any grade containing "wz" discards the switch result and uses star - 1, e.g. star 80
        // gives 79.
        if (grade.contains("wz")) {
            gradestar = star - 1;
        }

        return gradestar;

    }
}
