package com.calrenor.norsatia.widget;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母：按 GB2312 一级汉字（按拼音排序）的编码区间取首字母
 */
public class Chinese2PY {

    /**
     * GBK code of the first character of each letter's block in GB2312 level 1, then the end of
     * level 1.
     */
    private static final int[] BOUNDS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
            0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final char[] LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L',
            'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};
    private static final Charset GBK = Charset.forName("GBK");

    /**
     * One upper-case letter per character: the pinyin initial of a level 1 Chinese character, the
     * letter itself for a-z and A-Z. Other characters are kept as they are.
     */
    public String getStringPinYin(String text) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            builder.append(getFirstLetter(text.charAt(i)));
        }
        return builder.toString();
    }

    private char getFirstLetter(char c) {
        if (c >= 'a' && c <= 'z') {
            return (char) (c - 'a' + 'A');
        }
        byte[] bytes = String.valueOf(c).getBytes(GBK);
        if (bytes.length == 2) {
            int code = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
            if (code >= BOUNDS[0] && code < BOUNDS[LETTERS.length]) {
                int i = LETTERS.length - 1;
                while (code < BOUNDS[i]) {
                    i--;
                }
                return LETTERS[i];
            }
        }
        return c;
    }
}
