package com.ralsaro.utils;

public class StringUtils {
    final private static int MAX_STR_LEN = 50;

    /**
     * возвращает урезанный вид строки: начало и конец строки, соединенные
     * через ".././.."
     * 
     * @param val
     *            строка
     * @return урезанная строка или исходная, если она короче предела
     */
    public static String gripeString(String val) {
        // A string of exactly 50 chars is cut too: 25 + 7 + 25 = 57 chars. null is returned as is.
        if (val != null && val.length() >= MAX_STR_LEN) {
            String x = val.substring(0, MAX_STR_LEN / 2);
            String y = val.substring(val.length() - MAX_STR_LEN / 2);
            return x + ".././.." + y;
        }
        return val;
    }
}
