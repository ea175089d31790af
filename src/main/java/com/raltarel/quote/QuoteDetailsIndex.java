/*
 * Turns the indicator values stored on one KLineData bar into a coloured legend line and hands it
 * to MyUtils.buildColorText. The legend is one title string plus one label string per value,
 * passed with a colour array. The bar is chosen by pivot, an index into kLineDatas. Each value is
 * printed only when pivot reaches that value's own threshold; below it "--" is shown and the list
 * is not read. Where the title gets its own colour slot, a new array is built that repeats
 * colors[0], and the caller's array is never written. buildMaOrBollText handles MA and BOLL, and
 * buildIndexText handles VOL and the remaining index types.
 */
package com.raltarel.quote;

import android.text.SpannableString;

import com.raltarel.quote.data.KLineData;
import com.raltarel.quote.util.MyUtils;
import com.raltarel.quote.util.Parse;
import com.raltarel.quote.view.KLineChartView;

import java.util.List;

public class QuoteDetailsIndex {

    /**
     * Any indexType other than BOLL gets the MA5/MA10/MA20 legend, so callers need not filter
     * types first.
     */
    public static SpannableString buildMaOrBollText(int[] colors, int[] ma, List<KLineData> kLineDatas, int pivot, KLineChartView.IndexType indexType, int digits) {
        String[] maArray;
        if (indexType == KLineChartView.IndexType.BOLL) {
            maArray = new String[4];
            maArray[0] = "BOLL(26,2)  ";
            // A 26-bar band needs bars 0 to 25, so pivot 25 is the first index with a value. At
            // pivot 24 all three fields read "--" and kLineDatas is not touched.
            maArray[1] = "MID:" + (pivot >= 25 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getBoll().getMid(), digits) : "--") + "  ";
            maArray[2] = "UPPER:" + (pivot >= 25 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getBoll().getUpper(), digits) : "--") + "  ";
            // After LOWER, the colours are rebuilt so that the title and MID share colors[0],
            // while UPPER and LOWER take colors[1] and colors[2]. An input with fewer than three
            // entries throws ArrayIndexOutOfBoundsException.
            maArray[3] = "LOWER:" + (pivot >= 25 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getBoll().getLower(), digits) : "--");
            // 构造color以适用于boll
            colors = new int[]{colors[0], colors[0], colors[1], colors[2]};

        } else {
            maArray = new String[3];
            // Each average appears from pivot equal to its period minus 1: MA5 at 4, MA10 at 9,
            // MA20 at 19. A negative pivot prints "--" everywhere without reading the list. A
            // pivot at or past the list size throws IndexOutOfBoundsException as soon as it meets
            // a threshold.
            maArray[0] = "MA5:" + (pivot >= 4 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getMa().getMa5(), digits) : "--") + "  ";
            maArray[1] = "MA10:" + (pivot >= 9 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getMa().getMa10(), digits) : "--") + "  ";
            maArray[2] = "MA20:" + (pivot >= 19 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getMa().getMa20(), digits) : "--");
        }
        // In the MA branch colors goes through as given beside three strings, while BOLL sends a
        // rebuilt four-entry array.
        return MyUtils.getInstance().buildColorText(maArray, colors);
    }

    public static SpannableString buildIndexText(int[] colors, List<KLineData> kLineDatas, int pivot, KLineChartView.IndexType indexType, int digits) {
        // Starts as an empty array so that the final else, which only clears colors, returns a
        // legend built from no strings.
        String[] maArray = new String[0];
        // A BOLL type gets the same volume moving-average legend here as VOL.
        if (indexType == KLineChartView.IndexType.VOL || indexType == KLineChartView.IndexType.BOLL) {
            maArray = new String[4];
            maArray[0] = "VOL(5,10,20)  ";
            maArray[1] = "MA5:" + (pivot >= 4 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getVol().getMa5(), digits) : "--") + "  ";
            maArray[2] = "MA10:" + (pivot >= 9 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getVol().getMa10(), digits) : "--") + "  ";
            // This branch does not rebuild colors, so the caller's array goes to buildColorText
            // unchanged beside four strings.
            maArray[3] = "MA20:" + (pivot >= 19 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getVol().getMa20(), digits) : "--");
        } else if (indexType == KLineChartView.IndexType.MACD) {
            maArray = new String[4];
            maArray[0] = "MACD(12,26,9)  ";
            // DIFF needs a 26-bar window, so it starts at pivot 25. DEA and MACD add a 9-bar
            // average of DIFF on top: 25 + (9 - 1) = 33.
            maArray[1] = "DIFF:" + (pivot >= 25 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getMacd().getDiff(), digits) : "--") + "  ";
            maArray[2] = "DEA:" + (pivot >= 33 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getMacd().getDea(), digits) : "--") + "  ";
            // After this, the title and DIFF share colors[0], while DEA and MACD take colors[1]
            // and colors[2].
            maArray[3] = "MACD:" + (pivot >= 33 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getMacd().getMacd(), digits) : "--");
            // 构造color以适用于macd
            colors = new int[]{colors[0], colors[0], colors[1], colors[2]};

        } else if (indexType == KLineChartView.IndexType.KDJ) {
            maArray = new String[4];
            maArray[0] = "KDJ(9,3,3)  ";
            // All three KDJ values start at pivot 8, the ninth bar of the 9-bar window.
            maArray[1] = "K:" + (pivot >= 8 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getKdj().getK(), digits) : "--") + "  ";
            maArray[2] = "D:" + (pivot >= 8 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getKdj().getD(), digits) : "--") + "  ";
            maArray[3] = "J:" + (pivot >= 8 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getKdj().getJ(), digits) : "--");
            // 构造color以适用于kdj
            colors = new int[]{colors[0], colors[0], colors[1], colors[2]};
        } else if (indexType == KLineChartView.IndexType.KD) {
            // KD reads the same getKdj() object as KDJ but drops J. Its rebuilt colour array has
            // three entries: the title and K on colors[0], D on colors[1].
            maArray = new String[3];
            maArray[0] = "KD(9,3,3)  ";
            maArray[1] = "K:" + (pivot >= 8 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getKdj().getK(), digits) : "--") + "  ";
            maArray[2] = "D:" + (pivot >= 8 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getKdj().getD(), digits) : "--");
            // 构造color以适用于kd
            colors = new int[]{colors[0], colors[0], colors[1]};
        } else if (indexType == KLineChartView.IndexType.RSI) {
            maArray = new String[4];
            maArray[0] = "RSI(6,12,24)  ";
            // RSI thresholds equal the period itself (6, 12, 24) rather than the period minus 1,
            // so RSI1 first shows at pivot 6, the seventh bar.
            maArray[1] = "RSI1:" + (pivot >= 6 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getRsi().getRsi1(), digits) : "--") + "  ";
            maArray[2] = "RSI2:" + (pivot >= 12 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getRsi().getRsi2(), digits) : "--") + "  ";
            maArray[3] = "RSI3:" + (pivot >= 24 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getRsi().getRsi3(), digits) : "--");
            // 构造color以适用于rsi
            colors = new int[]{colors[0], colors[0], colors[1], colors[2]};
        } else if (indexType == KLineChartView.IndexType.BIAS) {
            maArray = new String[4];
            maArray[0] = "BIAS(6,12,24)  ";
            // BIAS goes back to the period minus 1: 5, 11 and 23 for periods 6, 12 and 24.
            maArray[1] = "BIAS1:" + (pivot >= 5 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getBias().getBias1(), digits) : "--") + "  ";
            maArray[2] = "BIAS2:" + (pivot >= 11 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getBias().getBias2(), digits) : "--") + "  ";
            maArray[3] = "BIAS3:" + (pivot >= 23 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getBias().getBias3(), digits) : "--");
            // 构造color以适用于BIAS
            colors = new int[]{colors[0], colors[0], colors[1], colors[2]};
        } else if (indexType == KLineChartView.IndexType.BRAR) {
            maArray = new String[3];
            maArray[0] = "BRAR(26)  ";
            // AR appears from pivot 25, and BR one bar later at 26.
            maArray[1] = "AR:" + (pivot >= 25 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getBrar().getAr(), digits) : "--") + "  ";
            maArray[2] = "BR:" + (pivot >= 26 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getBrar().getBr(), digits) : "--");
            // The title and AR share colors[0] and BR takes colors[1], so two input entries are
            // enough.
            colors = new int[]{colors[0], colors[0], colors[1]};
        } else if (indexType == KLineChartView.IndexType.CCI) {
            maArray = new String[2];
            maArray[0] = "CCI(14)  ";
            // CCI starts at pivot 13. The rebuilt array is colors[0] twice, so only one input
            // entry is read.
            maArray[1] = "CCI:" + (pivot >= 13 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getCci().getCci(), digits) : "--");
            // 构造color以适用于cci
            colors = new int[]{colors[0], colors[0]};
        } else if (indexType == KLineChartView.IndexType.DMI) {
            maArray = new String[5];
            maArray[0] = "DMI(14,6)  ";
            // PDI and MDI start at pivot 14. ADX starts at 14 + 6 - 1 = 19, and ADXR at 19 + 6 =
            // 25. The rebuilt colour array reads colors[0] to colors[3], so the input needs four
            // entries.
            maArray[1] = "PDI:" + (pivot >= 14 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getDmi().getPdi(), digits) : "--") + "  ";
            maArray[2] = "MDI:" + (pivot >= 14 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getDmi().getMdi(), digits) : "--") + "  ";
            maArray[3] = "ADX:" + (pivot >= 19 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getDmi().getAdx(), digits) : "--") + "  ";
            maArray[4] = "ADXR:" + (pivot >= 25 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getDmi().getAdxr(), digits) : "--");
            // 构造color以适用于dmi
            colors = new int[]{colors[0], colors[0], colors[1], colors[2], colors[3]};
        } else if (indexType == KLineChartView.IndexType.CR) {
            maArray = new String[5];
            maArray[0] = "CR(26,5,10,20)  ";
            // Thresholds here are 14, 14, 19 and 24. As with DMI, the rebuilt colours read four
            // input entries.
            maArray[1] = "CR:" + (pivot >= 14 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getCr().getCr(), digits) : "--") + "  ";
            maArray[2] = "MA1:" + (pivot >= 14 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getCr().getMa1(), digits) : "--") + "  ";
            maArray[3] = "MA2:" + (pivot >= 19 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getCr().getMa2(), digits) : "--") + "  ";
            maArray[4] = "MA3:" + (pivot >= 24 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getCr().getMa3(), digits) : "--");
            // 构造color以适用于cr
            colors = new int[]{colors[0], colors[0], colors[1], colors[2], colors[3]};
        } else if (indexType == KLineChartView.IndexType.PSY) {
            maArray = new String[2];
            maArray[0] = "PSY(12)  ";
            // PSY starts at pivot 12, one past the period minus 1, as RSI does.
            maArray[1] = "PSY:" + (pivot >= 12 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getPsy().getPsy(), digits) : "--");
            // 构造color以适用于PSY
            colors = new int[]{colors[0], colors[0]};
        } else if (indexType == KLineChartView.IndexType.DMA) {
            maArray = new String[3];
            maArray[0] = "DMA(10,50,10)  ";
            // DIF needs a 50-bar window, so it starts at pivot 49. MA is a 10-bar average of DIF:
            // 49 + 10 - 1 = 58.
            maArray[1] = "DIF:" + (pivot >= 49 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getDma().getDif(), digits) : "--") + "  ";
            maArray[2] = "MA:" + (pivot >= 58 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getDma().getMa(), digits) : "--");
            // 构造color以适用于dma
            colors = new int[]{colors[0], colors[0], colors[1]};
        } else if (indexType == KLineChartView.IndexType.TRIX) {
            maArray = new String[3];
            maArray[0] = "TRIX(12,20)  ";
            // TRIX starts at pivot 33, which is 3 × (12 - 1). TRMA starts at 33 + 20 - 1 = 52.
            maArray[1] = "TRIX:" + (pivot >= 33 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getTrix().getTrix(), digits) : "--") + "  ";
            maArray[2] = "TRMA:" + (pivot >= 52 ? Parse.getInstance().formatFixed(kLineDatas.get(pivot).getTrix().getTrma(), digits) : "--");
            // 构造color以适用于trix
            colors = new int[]{colors[0], colors[0], colors[1]};
        } else {
            // 未知指标：不显示任何文字
            colors = new int[0];
        }
        // For an unmatched type, both maArray and colors are empty here.
        return MyUtils.getInstance().buildColorText(maArray, colors);
    }
}
