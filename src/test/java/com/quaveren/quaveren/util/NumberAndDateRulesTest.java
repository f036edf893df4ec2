package com.quaveren.quaveren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * The number, date and text rules the screens rest on: NumberParser, DateUtils/DateUtil,
 * DateTitleFormatter, TextFormatter and the DES + hex encoding of DesEncryptor.
 */
public class NumberAndDateRulesTest {

    private static Date day(int year, int month, int dayOfMonth) {
        return new GregorianCalendar(year, month - 1, dayOfMonth).getTime();
    }

    @Test
    public void intParsingFallsBackToZeroOrMinusOne() {
        assertEquals(12, NumberParser.parseIntOrZero(" 12 "));
        assertEquals(0, NumberParser.parseIntOrZero("abc"));
        assertEquals(0, NumberParser.parseIntOrZero(null));
        assertEquals(-1, NumberParser.parseIntOrMinusOne("x"));
        assertEquals(7, NumberParser.parseInt("7"));
    }

    @Test
    public void longAndDoubleParsing() {
        // The older long parser does not trim; the newer one does.
        assertEquals(-1, NumberParser.parseLongOrMinusOne(" 5"));
        assertEquals(5, NumberParser.parseLongOrMinusOne("5"));
        assertEquals(42, NumberParser.parseLong(" 42 "));
        assertEquals(0, NumberParser.toLong("soon"));
        assertEquals(1.5, NumberParser.parseDouble("1.5"), 0);
        assertEquals(0, NumberParser.parseDoubleOrZero(""), 0);
    }

    @Test
    public void scoresAndTenThousands() {
        assertEquals(1234, NumberParser.parseScore("1234.9"));
        assertEquals(0, NumberParser.parseScore(null));
        assertEquals("1.2", NumberParser.formatFloat(1.2999f));
        assertEquals("3", NumberParser.formatFloat(3f));
    }

    @Test
    public void dayDifferenceCountsFromFirstToSecond() {
        assertEquals(2, DateUtil.diff(day(2016, 5, 2), day(2016, 5, 4), "d"));
        assertEquals(-2, DateUtil.diff(day(2016, 5, 4), day(2016, 5, 2), "d"));
        assertEquals(0, DateUtil.diff(day(2016, 5, 4), day(2016, 5, 4), "d"));
    }

    @Test
    public void dayDifferenceAcrossYearEnds() {
        // A stay from the last day of a leap year counts its nights correctly.
        assertEquals(2, DateUtil.getInterval(day(2016, 12, 31), day(2017, 1, 2), "d"));
        assertEquals(366, DateUtil.getInterval(day(2016, 1, 1), day(2017, 1, 1), "d"));
        assertEquals(61, DateUtil.getInterval(day(2015, 12, 31), day(2016, 3, 1), "d"));
        assertEquals(24, DateUtil.getInterval(day(2016, 12, 31), day(2017, 1, 1), "h"));
    }

    @Test
    public void timestampsAndPatterns() {
        assertEquals("", DateUtils.formatTimestamp("0", "yyyy-MM-dd"));
        assertEquals("", DateUtils.formatTimestamp("abc", "yyyy-MM-dd"));
        assertEquals("20160504 08:30", DateUtil.convert("2016-05-04 08:30", "yyyy-MM-dd HH:mm", "yyyyMMdd HH:mm"));
        assertNull(DateUtil.parse("May 4", "yyyyMMdd"));
        assertEquals(1, DateUtil.compare(day(2016, 5, 5), day(2016, 5, 4)));
    }

    @Test
    public void dateTitles() {
        Calendar now = new GregorianCalendar(2016, Calendar.MAY, 20, 15, 0);
        assertEquals("今天", DateTitleFormatter.format(day(2016, 5, 20), now));
        assertEquals("昨天", DateTitleFormatter.format(day(2016, 5, 19), now));
        assertEquals("明天", DateTitleFormatter.format(day(2016, 5, 21), now));
        // 2016-06-01 was a Wednesday.
        assertEquals("6月1日 周三", DateTitleFormatter.format(day(2016, 6, 1), now));
        assertEquals("2015年12月31日", DateTitleFormatter.format(day(2015, 12, 31), now));
    }

    @Test
    public void displayWidthAndMasking() {
        assertEquals(4, TextFormatter.getDisplayWidth("ab中"));
        assertEquals("abc****hij", TextFormatter.maskMiddle("abcdefghij"));
        assertEquals("b.txt", TextFormatter.getFileName("a/b.txt"));
        assertEquals("", TextFormatter.getFileName("a/"));
    }

    @Test
    public void desResultIsHexOfBase64AndDecryptsBack() throws Exception {
        assertEquals("413d", HexUtil.toHex("A="));

        String key = "12345678abcdefgh";
        String iv = "87654321";
        String hex = DesEncryptor.encryptToBase64("secret pwd", key, iv);

        byte[] base64 = new byte[hex.length() / 2];
        for (int i = 0; i < base64.length; i++) {
            base64[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        byte[] cipherText = Base64.decode(new String(base64, "UTF-8"), Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))),
                new IvParameterSpec(iv.getBytes("UTF-8")));
        assertEquals("secret pwd", new String(cipher.doFinal(cipherText), "UTF-8"));
    }
}
