package com.raltarel.quote.data;

import static org.junit.Assert.assertEquals;

import com.raltarel.quote.protobuf.RaltarelQuoteProto;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class KLineDataTest {

    /** Closes 1, 2, ... 30: each moving average is the mean of its window. */
    @Test
    public void indicatorsAreComputedFromTheBars() {
        RaltarelQuoteProto.QuoteKline.Builder kline = RaltarelQuoteProto.QuoteKline.newBuilder();
        for (int i = 1; i <= 30; i++) {
            kline.addTime(i * 86400L).addOpen(i).addHigh(i + 0.5).addLow(i - 0.5).addClose(i)
                    .addVolume(i * 10L).addAmount(i * 10.0 * i);
        }
        List<KLineData> bars = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            bars.add(KLineData.fromKline(kline.build(), i));
        }
        KLineData.calcIndicators(bars);

        assertEquals(3.0, bars.get(4).getMa().getMa5(), 1e-9);
        assertEquals(28.0, bars.get(29).getMa().getMa5(), 1e-9);
        assertEquals(25.5, bars.get(29).getMa().getMa10(), 1e-9);
        assertEquals(20.5, bars.get(29).getMa().getMa20(), 1e-9);
        assertEquals(280.0, bars.get(29).getVol().getMa5(), 1e-9);
        // BOLL(26,2): middle band is the 26-bar mean of closes 5..30
        assertEquals(17.5, bars.get(29).getBoll().getMid(), 1e-9);
        // every close above the previous one: RSI 100, PSY counts 12 rises of 12
        assertEquals(100.0, bars.get(29).getRsi().getRsi1(), 1e-9);
        assertEquals(100.0, bars.get(29).getPsy().getPsy(), 1e-9);
        // a rising series keeps the fast average above the slow one
        assertEquals(true, bars.get(29).getMacd().getDiff() > 0);
    }
}
