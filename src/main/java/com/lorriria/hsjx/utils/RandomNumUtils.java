/*
 * Builds a random string of lowercase letters and digits, one character per loop pass.
 */
package com.lorriria.hsjx.utils;

import java.util.Random;

public class RandomNumUtils {

    /**
     * Each position is a letter or a digit with even odds, so any single letter has a 1/52 chance
     * and any single digit 1/20. A length of zero or less returns an empty string.
     */
    public static String getRandomString(int length){
        //用来随机决定生成字母还是数字
        Random r = new Random();
        //由小写字母（a-z）和数字组成的字符串
        StringBuffer s = new StringBuffer();
        for(int i=0;i<length;i++) {
            //随机数，0或1
            int num = r.nextInt(2);
            switch(num){
            case 0:
                double fraction = Math.random();
                // Truncating 97.0 up to 123.0 yields the codes of 'a' through 'z', each as likely.
                double letterCode = fraction*(26.0) + 97.0;
                // The cast drops the fraction: a fraction of 0.5 gives 110.0, which is 'n'.
                char ch = (char)(letterCode);
                String letter= String.valueOf(ch);
                s.append(letter);
                break;
            case 1:
                Random digitRandom = new Random();
                int digit = digitRandom.nextInt(10);
                String digitText = String.valueOf(digit);
                s.append(digitText);
                break;
            default:
                break;
            }
        }
        return s.toString();
    }
}
