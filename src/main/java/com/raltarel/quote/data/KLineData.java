package com.raltarel.quote.data;

import com.raltarel.quote.protobuf.RaltarelQuoteProto;

import java.util.List;

/**
 * K线数据：一根K线及由整段K线算出的各项指标（calcIndicators）
 */
public class KLineData {

    /**
     * 时间戳（秒）
     */
    private long time;
    private double open;
    private double high;
    private double low;
    private double close;
    private double volume;
    private double amount;

    private final Ma ma = new Ma();
    private final Ma vol = new Ma();
    private final Boll boll = new Boll();
    private final Macd macd = new Macd();
    private final Kdj kdj = new Kdj();
    private final Rsi rsi = new Rsi();
    private final Bias bias = new Bias();
    private final Brar brar = new Brar();
    private final Cci cci = new Cci();
    private final Dmi dmi = new Dmi();
    private final Cr cr = new Cr();
    private final Psy psy = new Psy();
    private final Dma dma = new Dma();
    private final Trix trix = new Trix();

    public KLineData(long time, double open, double high, double low, double close, double volume, double amount) {
        this.time = time;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
        this.amount = amount;
    }

    /**
     * 取应答中第 i 根K线
     */
    public static KLineData fromKline(RaltarelQuoteProto.QuoteKline kline, int i) {
        return new KLineData(kline.getTime(i), kline.getOpen(i), kline.getHigh(i), kline.getLow(i),
                kline.getClose(i), kline.getVolume(i), kline.getAmount(i));
    }

    public long getTime() {
        return time;
    }

    public double getOpen() {
        return open;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double getClose() {
        return close;
    }

    public double getVolume() {
        return volume;
    }

    public double getAmount() {
        return amount;
    }

    public Ma getMa() {
        return ma;
    }

    public Ma getVol() {
        return vol;
    }

    public Boll getBoll() {
        return boll;
    }

    public Macd getMacd() {
        return macd;
    }

    public Kdj getKdj() {
        return kdj;
    }

    public Rsi getRsi() {
        return rsi;
    }

    public Bias getBias() {
        return bias;
    }

    public Brar getBrar() {
        return brar;
    }

    public Cci getCci() {
        return cci;
    }

    public Dmi getDmi() {
        return dmi;
    }

    public Cr getCr() {
        return cr;
    }

    public Psy getPsy() {
        return psy;
    }

    public Dma getDma() {
        return dma;
    }

    public Trix getTrix() {
        return trix;
    }

    /**
     * 计算整段K线的指标。窗口不足 N 根时按已有的根数计算，图例由 QuoteDetailsIndex 按预热根数显示 "--"。
     */
    public static void calcIndicators(List<KLineData> list) {
        int n = list.size();
        if (n == 0) {
            return;
        }
        double[] c = new double[n], h = new double[n], l = new double[n], o = new double[n], v = new double[n];
        for (int i = 0; i < n; i++) {
            KLineData d = list.get(i);
            c[i] = d.close;
            h[i] = d.high;
            l[i] = d.low;
            o[i] = d.open;
            v[i] = d.volume;
        }
        double[] ma5 = ma(c, 5), ma10 = ma(c, 10), ma20 = ma(c, 20);
        double[] vma5 = ma(v, 5), vma10 = ma(v, 10), vma20 = ma(v, 20);
        // BOLL(26,2)
        double[] mid = ma(c, 26);
        // MACD(12,26,9)
        double[] diff = sub(ema(c, 12), ema(c, 26));
        double[] dea = ema(diff, 9);
        // RSI(6,12,24)
        double[] up = new double[n], abs = new double[n];
        for (int i = 1; i < n; i++) {
            up[i] = Math.max(c[i] - c[i - 1], 0);
            abs[i] = Math.abs(c[i] - c[i - 1]);
        }
        double[][] rsis = new double[3][];
        int[] rsiN = {6, 12, 24};
        for (int k = 0; k < 3; k++) {
            double[] a = sma(up, rsiN[k]), b = sma(abs, rsiN[k]);
            rsis[k] = new double[n];
            for (int i = 0; i < n; i++) {
                rsis[k][i] = b[i] == 0 ? 0 : a[i] / b[i] * 100;
            }
        }
        double[] ma6 = ma(c, 6), ma12 = ma(c, 12), ma24 = ma(c, 24);
        // CCI(14)
        double[] tp = new double[n];
        for (int i = 0; i < n; i++) {
            tp[i] = (h[i] + l[i] + c[i]) / 3;
        }
        double[] tpMa = ma(tp, 14);
        // DMI(14,6)
        double[] tr = new double[n], dmp = new double[n], dmm = new double[n];
        for (int i = 1; i < n; i++) {
            tr[i] = Math.max(Math.max(h[i] - l[i], Math.abs(h[i] - c[i - 1])), Math.abs(l[i] - c[i - 1]));
            double hd = h[i] - h[i - 1], ld = l[i - 1] - l[i];
            dmp[i] = hd > 0 && hd > ld ? hd : 0;
            dmm[i] = ld > 0 && ld > hd ? ld : 0;
        }
        double[] trSum = sum(tr, 14), dmpSum = sum(dmp, 14), dmmSum = sum(dmm, 14);
        double[] pdi = new double[n], mdi = new double[n], dx = new double[n];
        for (int i = 0; i < n; i++) {
            pdi[i] = trSum[i] == 0 ? 0 : dmpSum[i] * 100 / trSum[i];
            mdi[i] = trSum[i] == 0 ? 0 : dmmSum[i] * 100 / trSum[i];
            dx[i] = pdi[i] + mdi[i] == 0 ? 0 : Math.abs(mdi[i] - pdi[i]) / (mdi[i] + pdi[i]) * 100;
        }
        double[] adx = ma(dx, 6);
        // BRAR(26), CR(26)
        double[] ho = new double[n], ol = new double[n], hc = new double[n], cl = new double[n], hm = new double[n], ml = new double[n];
        for (int i = 0; i < n; i++) {
            ho[i] = h[i] - o[i];
            ol[i] = o[i] - l[i];
            if (i > 0) {
                hc[i] = Math.max(0, h[i] - c[i - 1]);
                cl[i] = Math.max(0, c[i - 1] - l[i]);
                double m = (h[i - 1] + l[i - 1]) / 2;
                hm[i] = Math.max(0, h[i] - m);
                ml[i] = Math.max(0, m - l[i]);
            }
        }
        double[] ar = div100(sum(ho, 26), sum(ol, 26)), br = div100(sum(hc, 26), sum(cl, 26));
        double[] crv = div100(sum(hm, 26), sum(ml, 26));
        double[] crMa1 = ma(crv, 5), crMa2 = ma(crv, 10), crMa3 = ma(crv, 20);
        // PSY(12)
        double[] rise = new double[n];
        for (int i = 1; i < n; i++) {
            rise[i] = c[i] > c[i - 1] ? 1 : 0;
        }
        double[] riseSum = sum(rise, 12);
        // DMA(10,50,10)
        double[] dif = sub(ma10, ma(c, 50));
        double[] ama = ma(dif, 10);
        // TRIX(12,20)
        double[] tr3 = ema(ema(ema(c, 12), 12), 12);
        double[] trixV = new double[n];
        for (int i = 1; i < n; i++) {
            trixV[i] = tr3[i - 1] == 0 ? 0 : (tr3[i] - tr3[i - 1]) / tr3[i - 1] * 100;
        }
        double[] trma = ma(trixV, 20);

        double k = 50, d = 50;
        for (int i = 0; i < n; i++) {
            KLineData data = list.get(i);
            data.ma.set(ma5[i], ma10[i], ma20[i]);
            data.vol.set(vma5[i], vma10[i], vma20[i]);

            double std = 0;
            int from = Math.max(0, i - 25);
            for (int j = from; j <= i; j++) {
                std += (c[j] - mid[i]) * (c[j] - mid[i]);
            }
            std = Math.sqrt(std / (i - from + 1));
            data.boll.mid = mid[i];
            data.boll.upper = mid[i] + 2 * std;
            data.boll.lower = mid[i] - 2 * std;

            data.macd.diff = diff[i];
            data.macd.dea = dea[i];
            data.macd.macd = 2 * (diff[i] - dea[i]);

            double hh = h[i], ll = l[i];
            for (int j = Math.max(0, i - 8); j <= i; j++) {
                hh = Math.max(hh, h[j]);
                ll = Math.min(ll, l[j]);
            }
            double rsv = hh == ll ? 0 : (c[i] - ll) / (hh - ll) * 100;
            k = (2 * k + rsv) / 3;
            d = (2 * d + k) / 3;
            data.kdj.k = k;
            data.kdj.d = d;
            data.kdj.j = 3 * k - 2 * d;

            data.rsi.rsi1 = rsis[0][i];
            data.rsi.rsi2 = rsis[1][i];
            data.rsi.rsi3 = rsis[2][i];

            data.bias.bias1 = (c[i] - ma6[i]) / ma6[i] * 100;
            data.bias.bias2 = (c[i] - ma12[i]) / ma12[i] * 100;
            data.bias.bias3 = (c[i] - ma24[i]) / ma24[i] * 100;

            data.brar.ar = ar[i];
            data.brar.br = br[i];

            double dev = 0;
            from = Math.max(0, i - 13);
            for (int j = from; j <= i; j++) {
                dev += Math.abs(tp[j] - tpMa[i]);
            }
            dev /= i - from + 1;
            data.cci.cci = dev == 0 ? 0 : (tp[i] - tpMa[i]) / (0.015 * dev);

            data.dmi.pdi = pdi[i];
            data.dmi.mdi = mdi[i];
            data.dmi.adx = adx[i];
            data.dmi.adxr = (adx[i] + adx[Math.max(0, i - 6)]) / 2;

            data.cr.cr = crv[i];
            data.cr.ma1 = crMa1[i];
            data.cr.ma2 = crMa2[i];
            data.cr.ma3 = crMa3[i];

            data.psy.psy = riseSum[i] / Math.min(i + 1, 12) * 100;

            data.dma.dif = dif[i];
            data.dma.ma = ama[i];

            data.trix.trix = trixV[i];
            data.trix.trma = trma[i];
        }
    }

    /**
     * 简单移动平均，前 N-1 根按已有根数平均
     */
    static double[] ma(double[] x, int period) {
        double[] s = sum(x, period);
        for (int i = 0; i < x.length; i++) {
            s[i] /= Math.min(i + 1, period);
        }
        return s;
    }

    private static double[] sum(double[] x, int period) {
        double[] r = new double[x.length];
        double s = 0;
        for (int i = 0; i < x.length; i++) {
            s += x[i];
            if (i >= period) {
                s -= x[i - period];
            }
            r[i] = s;
        }
        return r;
    }

    private static double[] ema(double[] x, int period) {
        double[] r = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            r[i] = i == 0 ? x[0] : (2 * x[i] + (period - 1) * r[i - 1]) / (period + 1);
        }
        return r;
    }

    /**
     * SMA(X,N,1)
     */
    private static double[] sma(double[] x, int period) {
        double[] r = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            r[i] = i == 0 ? x[0] : (x[i] + (period - 1) * r[i - 1]) / period;
        }
        return r;
    }

    private static double[] sub(double[] a, double[] b) {
        double[] r = new double[a.length];
        for (int i = 0; i < a.length; i++) {
            r[i] = a[i] - b[i];
        }
        return r;
    }

    private static double[] div100(double[] a, double[] b) {
        double[] r = new double[a.length];
        for (int i = 0; i < a.length; i++) {
            r[i] = b[i] == 0 ? 0 : a[i] / b[i] * 100;
        }
        return r;
    }

    public static class Ma {
        private double ma5, ma10, ma20;

        void set(double ma5, double ma10, double ma20) {
            this.ma5 = ma5;
            this.ma10 = ma10;
            this.ma20 = ma20;
        }

        public double getMa5() {
            return ma5;
        }

        public double getMa10() {
            return ma10;
        }

        public double getMa20() {
            return ma20;
        }
    }

    public static class Boll {
        private double mid, upper, lower;

        public double getMid() {
            return mid;
        }

        public double getUpper() {
            return upper;
        }

        public double getLower() {
            return lower;
        }
    }

    public static class Macd {
        private double diff, dea, macd;

        public double getDiff() {
            return diff;
        }

        public double getDea() {
            return dea;
        }

        public double getMacd() {
            return macd;
        }
    }

    public static class Kdj {
        private double k, d, j;

        public double getK() {
            return k;
        }

        public double getD() {
            return d;
        }

        public double getJ() {
            return j;
        }
    }

    public static class Rsi {
        private double rsi1, rsi2, rsi3;

        public double getRsi1() {
            return rsi1;
        }

        public double getRsi2() {
            return rsi2;
        }

        public double getRsi3() {
            return rsi3;
        }
    }

    public static class Bias {
        private double bias1, bias2, bias3;

        public double getBias1() {
            return bias1;
        }

        public double getBias2() {
            return bias2;
        }

        public double getBias3() {
            return bias3;
        }
    }

    public static class Brar {
        private double ar, br;

        public double getAr() {
            return ar;
        }

        public double getBr() {
            return br;
        }
    }

    public static class Cci {
        private double cci;

        public double getCci() {
            return cci;
        }
    }

    public static class Dmi {
        private double pdi, mdi, adx, adxr;

        public double getPdi() {
            return pdi;
        }

        public double getMdi() {
            return mdi;
        }

        public double getAdx() {
            return adx;
        }

        public double getAdxr() {
            return adxr;
        }
    }

    public static class Cr {
        private double cr, ma1, ma2, ma3;

        public double getCr() {
            return cr;
        }

        public double getMa1() {
            return ma1;
        }

        public double getMa2() {
            return ma2;
        }

        public double getMa3() {
            return ma3;
        }
    }

    public static class Psy {
        private double psy;

        public double getPsy() {
            return psy;
        }
    }

    public static class Dma {
        private double dif, ma;

        public double getDif() {
            return dif;
        }

        public double getMa() {
            return ma;
        }
    }

    public static class Trix {
        private double trix, trma;

        public double getTrix() {
            return trix;
        }

        public double getTrma() {
            return trma;
        }
    }
}
