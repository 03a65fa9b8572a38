package com.ralsaro.utils;

import com.ralsaro.files.FileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Генерация имен по поданной маске. В маске блоки '${}' заполняются датой
 * согласно спецификации формата для [SimpleDateFormat]. Каждый символ 'n' или
 * 'N' внутри блока заменяется порядковым номером (начиная от 0); номер
 * подбирается так, чтобы имя не совпало ни с одним из исключаемых. Вложенные
 * фигурные скобки внутри блока учитываются при поиске его конца.
 */
public class MaskNameGenerator {
    /**
     * генерация имени по маске
     * 
     * @param nameMask
     *            маска
     * @param date
     *            дата основания
     * @param exclusive
     *            исключаемые имена; если null - проверка на совпадение не
     *            выполняется
     * @return сгенерированноое имя
     */
    public static String generate(String nameMask, Date date, String[] exclusive) {
        StringBuilder mask_part = new StringBuilder();
        StringBuilder macros = new StringBuilder();
        List<String> masks = new ArrayList<String>();
        for (int i = 0; i < nameMask.length(); i++) {
            // The bound check keeps charAt(i + 1) inside the string, so a trailing '$' is copied
            // as plain text.
            if (i < nameMask.length() - 1 && nameMask.charAt(i) == '$'
                    && nameMask.charAt(i + 1) == '{') {
                macros = new StringBuilder();
                // cnt counts open braces; inner '{' and '}' only change it and never reach the
                // date pattern.
                int cnt = 1;
                // Starts just after "${"; after the break, the outer i++ steps past the closing
                // '}'.
                for (i += 2; i < nameMask.length(); i++) {
                    char ch = nameMask.charAt(i);
                    if (ch == 'n' || ch == 'N') {
                        // Each 'n' or 'N' closes a segment: the pattern gathered so far is
                        // formatted as a date and the segment is stored; the number goes between
                        // segments.
                        mask_part.append(new SimpleDateFormat(macros.toString())
                                .format(date));
                        masks.add(mask_part.toString());
                        mask_part = new StringBuilder();
                        macros = new StringBuilder();
                    } else if (ch == '{') {
                        cnt++;
                    } else if (ch != '}') {
                        macros.append(ch);
                    } else {
                        cnt--;
                        if (cnt == 0) {
                            mask_part.append(new SimpleDateFormat(macros
                                    .toString()).format(date));
                            break;
                        }
                    }
                    // In an unterminated block, the remaining pattern is kept as raw text, not
                    // formatted.
                    if (i == nameMask.length() - 1) {
                        mask_part.append(macros);
                    }
                }
            } else {
                mask_part.append(nameMask.charAt(i));
            }
        }
        masks.add(mask_part.toString());
        // Only masks with at least one 'n' are numbered and checked against exclusive; others are
        // returned unchecked.
        if (masks.size() > 1) {
            // Every placeholder gets the same number i, e.g. segments "x", "y" give "x0y", "x1y".
            // exclusive is finite and each i gives a different name, so the loop ends.
            for (int i = 0;; i++) {
                mask_part = new StringBuilder();
                for (int j = 0; j < masks.size() - 1; j++) {
                    mask_part.append(masks.get(j));
                    mask_part.append(i);
                }
                mask_part.append(masks.get(masks.size() - 1));
                if (isUniqResult(mask_part.toString(), exclusive)) {
                    break;
                }
            }
        }
        return mask_part.toString();
    }

    /**
     * проверяет на уникальность
     * 
     * @param result
     *            проверяемое имя
     * @param exclusive
     *            исключаемые значения
     * @return true, если имя не совпадает ни с одним из исключаемых
     */
    private static boolean isUniqResult(String result, String[] exclusive) {
        if (exclusive == null) {
            return true;
        }
        for (String excl : exclusive) {
            // Names are compared with FileUtils.isEqualsPaths, not String.equals.
            if (FileUtils.isEqualsPaths(excl, result)) {
                return false;
            }
        }
        return true;
    }
}
