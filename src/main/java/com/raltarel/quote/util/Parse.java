package com.raltarel.quote.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Parse {

    public static Parse instance = null;
    public static DecimalFormat twoDecimalFormat = new DecimalFormat("#0.00");//保留两位小数
    public static DecimalFormat flexibleDecimalFormat = new DecimalFormat("#0.##");

    private Parse() {

    }

    public static Parse getInstance() {
        if (null == instance) {
            instance = new Parse();
        }
        return instance;
    }

    public String toStr(Object ob) {
        if (null == ob) {
            ob = "";
        }
        return ob.toString();
    }

    public float toFloat(Object ob) {
        float result = 0;
        String val = toStr(ob);
        // Empty input and parse failures both leave the result at 0.
        if (!"".equals(val)) {
            try {
                result = Float.parseFloat(val);
            } catch (Exception e) {

            }
        }
        return result;
    }

    public double toDouble(Object ob) {
        double result = 0;
        String val = toStr(ob);
        if (!"".equals(val)) {
            try {
                result = Double.parseDouble(val);
            } catch (Exception e) {

            }
        }

        return result;
    }


    public double formatWithPattern(Object value, String pattern) {
        double result = 0.00d;
        String val = toStr(value);

        if (!"".equals(val)) {
            try {
                // Expects patterns such as "#.00": stripping "#." leaves the decimal part, whose
                // length is the number of kept digits.
                String suffix = pattern.replace("#.", "");
                double v =  Double.parseDouble(val);
                //格式化前略微加大数值，使恰好在中间的值向上取整
                v += Math.pow(0.1d, suffix.length() + 1);
                // With "#.00" the suffix length is 2, so 0.001 is added: 2.345 becomes 2.346 and
                // formats as 2.35 instead of relying on DecimalFormat's half-even rounding of the
                // binary value. Locale.US keeps '.' as the separator so parseDouble can read the
                // output.
                DecimalFormat decimalFormat = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
                String formatCptRspPrice = decimalFormat.format(v);
                result = Double.parseDouble(formatCptRspPrice);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 保留两位小数（大于2000时最多两位）
     */
    public String formatPrice(Object value) {
        String tmp = toStr(value);
        String result;
        // A lone "-" placeholder passes through; any other unparsable input becomes 0 and prints
        // as 0.00.
        if ("-".equals(tmp)) {
            result = "-";
        } else {
            double v = toDouble(tmp);
            // Above 2000, trailing zeros are dropped (2500.50 gives "2500.5"); otherwise two
            // decimals are always shown (12.3 gives "12.30").
            if (v > 2000) {
                result = flexibleDecimalFormat.format(v);
            } else {
                result = twoDecimalFormat.format(v);
            }
        }
        return result;
    }

    public String formatFixed(Object value, int count) {

        double val = toDouble(value);
        // Rounds to count decimals using the default locale, e.g. 3.14159 with count 2 gives
        // "3.14".
        String result = String.format("%." + count + "f", val);


        return result;
    }

    /**
     * @param value 待处理数值
     * @param count 保留的小数点位数
     * @param cut   是否抹掉最后两位
     */
    public String formatAbbreviated(Object value, int count, boolean cut) {

        double val = toDouble(value);
        // Rounding happens before the fraction is dropped, so 9.96 with count 1 becomes "10.0" and
        // then "10".
        String result = String.format("%." + count + "f", val);

        if (result.contains(".")) {
            result = result.split("\\.")[0];//不要小数点和小数
        }

        // cut removes the last two digits, dividing by 100 without rounding: "12345" becomes
        // "123"; two characters or fewer become "0".
        if (cut) {
            if (result.length() <= 2) {
                result = "0";
            } else {
                result = result.substring(0, result.length() - 2);
            }
        }

        // Length counts characters, including a minus sign: "123456789" gives "1.23亿" with count
        // 2, and "54321" gives "5.43万".
        if (result.length() > 8) {//大于亿了
            result = String.format("%." + count + "f",toDouble(result) / 100000000) + "亿";
        } else if (result.length() > 4) {
            result = String.format("%." + count + "f",toDouble(result) / 10000) + "万";
        }
        return result;
    }


    public String formatAmount(Object value, int count, boolean cut) {

        double val = toDouble(value);
        // Unlike formatAbbreviated, this always rounds to two decimals first and only scales to 万;
        // count sets the decimals after scaling, e.g. 1234567 with cut gives "12345", then "1.2万"
        // with count 1.
        String result = String.format("%.2f", val);

        if (result.contains(".")) {
            result = result.split("\\.")[0];//不要小数点和小数
        }

        if (cut) {
            if (result.length() <= 2) {
                result = "0";
            } else {
                result = result.substring(0, result.length() - 2);
            }
        }
        if (result.length() > 4) {
            result = String.format("%." + count + "f",toDouble(result) / 10000) + "万";
        }
        return result;
    }

    public String formatDecimal(Object value, int count) {
        return formatAbbreviated(value, count, false);
    }

    public String formatOneDecimal(Object value) {
        return formatDecimal(value, 1);
    }

    public int toInt(Object val) {
        int result = 0;
        String s = toStr(val);
        if (!"".equals(s)) {
            try {
                result = Integer.parseInt(s);
            } catch (Exception e) {

            }
        }
        return result;
    }

    public String formatWan(Object num) {
        String result;
        String str = toStr(num);
        if ("".equals(str) || "-".equals(str) || "--".equals(str)) {
            result = "--";
        } else {
            // Works on the raw characters, so it expects a plain integer string; a sign or decimal
            // point counts toward the length.
            if (str.length() >= 5) {
                String unit;
                if (str.length() < 9) {
                    // The digit just below the kept part decides the rounding: "125000" reads 5
                    // and gives 13万, while "123456" reads 3 and gives 12万.
                    if (toInt(str.substring(str.length() - 4, str.length() - 3)) < 5) {
                        result = str.substring(0, str.length() - 4);
                    } else {
                        result = toStr(toInt(str.subSequence(0, str.length() - 4)) + 1);
                    }
                    unit = "万";
                } else {
                    // Nine or more characters use 亿 in the same way: "1560000000" reads 6 and
                    // gives 16亿.
                    if (toInt(str.substring(str.length() - 8, str.length() - 7)) < 5) {
                        result = str.substring(0, str.length() - 8);
                    } else {
                        result = toStr(toInt(str.subSequence(0, str.length() - 8)) + 1);
                    }
                    unit = "亿";
                }
                result += unit;
            } else {
                result = str;
            }
        }
        return result;
    }

    public boolean toBoolean(Object o) {
        boolean result = false;
        String s = toStr(o);
        if (!"".equals(s)) {
            // Only "true" in any letter case yields true; all other text gives false.
            try {
                result = Boolean.parseBoolean(s);
            } catch (Exception e) {
            }
        }
        return result;
    }

}
