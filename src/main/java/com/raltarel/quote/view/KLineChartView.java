package com.raltarel.quote.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.raltarel.quote.BaseStyle;
import com.raltarel.quote.RaltaRelApplication;
import com.raltarel.quote.data.KLineData;
import com.raltarel.quote.util.MyUtils;
import com.raltarel.quote.util.Parse;

import java.util.List;

/**
 * K线图：上图为蜡烛线及均线（BOLL 时为布林线），下图为所选指标。长按出十字线，横向拖动平移，双指缩放根数。
 */
public class KLineChartView extends GridChartView {

    /**
     * 下图指标
     */
    public enum IndexType {
        No, VOL, MACD, BOLL, KDJ, KD, RSI, BIAS, BRAR, CCI, DMI, CR, PSY, DMA, TRIX
    }

    /**
     * 选中（长按）或数据变化时回调，图例据此刷新
     */
    public interface KLineListener {
        /**
         * @param isSelect    是否处于十字线选中状态
         * @param XPosition   选中点的横坐标
         * @param maColors    上图图例颜色（均线或布林线）
         * @param indexColors 下图图例颜色
         * @param kLineDatas  全部K线
         * @param currIndex   选中（或最后一根可见）K线的下标
         */
        void onKLineSelected(android.view.View v, boolean isSelect, float XPosition, int[] maColors, int[] indexColors,
                             List<KLineData> kLineDatas, int currIndex, IndexType indexType);
    }

    private List<KLineData> kLineDatas;
    private IndexType mIndexType;
    private KLineListener kLineListener;
    private int candleNum = 60;
    private int maxCandleNum = 200;
    private int minCandleNum = 15;
    /**
     * 最右一根可见K线距最后一根的根数
     */
    private int offset;
    private float scrollRemainder;
    /**
     * 上下图之间留给时间与图例的高度
     */
    private float spacing;
    private float textSize;
    private boolean landscape;
    private boolean showTime;
    private int num = 2;
    private boolean selecting;
    private int selectedIndex = -1;
    private float selectedX;

    private final Paint paint = new Paint();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public KLineChartView(Context context) {
        this(context, null);
    }

    public KLineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = MyUtils.getInstance().dipToPx(context, 9.0F);
        spacing = textSize * 2;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                performClick();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                selecting = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                select(e.getX());
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (selecting) {
                    select(e2.getX());
                } else if (e2.getPointerCount() == 1) {
                    // 向右拖动看更早的K线
                    scrollRemainder -= distanceX / candleWidth();
                    int step = (int) scrollRemainder;
                    if (step != 0) {
                        scrollRemainder -= step;
                        setOffset(offset + step);
                    }
                }
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                int n = Math.round(candleNum / detector.getScaleFactor());
                n = Math.max(minCandleNum, Math.min(maxCandleNum, n));
                if (n != candleNum) {
                    candleNum = n;
                    setOffset(offset);
                }
                return true;
            }
        });
    }

    public void setCandleNum(int candleNum) {
        this.candleNum = candleNum;
        invalidate();
    }

    public void setMaxCandleNum(int maxCandleNum) {
        this.maxCandleNum = maxCandleNum;
    }

    public void setMinCandleNum(int minCandleNum) {
        this.minCandleNum = minCandleNum;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        invalidate();
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * 横屏时价格标签画在左右留白中
     */
    public void setLandscape(boolean landscape, float strokeLeft, float strokeRight) {
        this.landscape = landscape;
        setStrokeLeft(strokeLeft);
        setStrokeRight(strokeRight);
        invalidate();
    }

    /**
     * 分钟K线显示时分，日周月K线只显示日期
     */
    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public boolean isShowTime() {
        return showTime;
    }

    /**
     * 价格小数位数
     */
    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    public IndexType getIndexType() {
        return mIndexType;
    }

    public void setKLineListener(KLineListener listener) {
        this.kLineListener = listener;
    }

    /**
     * 设置K线与下图指标，并计算各项指标
     */
    public void setData(List<KLineData> kLineDatas, IndexType indexType) {
        this.kLineDatas = kLineDatas;
        this.mIndexType = indexType;
        if (kLineDatas != null) {
            KLineData.calcIndicators(kLineDatas);
        }
        setOffset(offset);
    }

    /**
     * 清空数据并回到最新一根
     */
    public void clearData() {
        kLineDatas = null;
        offset = 0;
        selecting = false;
        selectedIndex = -1;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    /**
     * 下图（指标图）高度
     */
    public float getDownChartHeight() {
        return (getHeight() - getStrokeTop() - getStrokeBottom() - spacing) / 4 + getStrokeBottom();
    }

    private float upTop() {
        return getStrokeTop();
    }

    private float upBottom() {
        return getHeight() - getDownChartHeight() - spacing;
    }

    private float downTop() {
        return getHeight() - getDownChartHeight();
    }

    private float downBottom() {
        return getHeight() - getStrokeBottom();
    }

    private float chartLeft() {
        return getStrokeLeft();
    }

    private float chartRight() {
        return getWidth() - getStrokeRight();
    }

    private float candleWidth() {
        return (chartRight() - chartLeft()) / candleNum;
    }

    private int size() {
        return kLineDatas == null ? 0 : kLineDatas.size();
    }

    private int endIndex() {
        return size() - offset;
    }

    private int startIndex() {
        return Math.max(0, endIndex() - candleNum);
    }

    private void setOffset(int newOffset) {
        offset = Math.max(0, Math.min(newOffset, size() - Math.min(size(), candleNum)));
        invalidate();
        notifyListener(false, endIndex() - 1, 0);
    }

    private void select(float x) {
        if (size() == 0) {
            return;
        }
        int index = startIndex() + (int) ((x - chartLeft()) / candleWidth());
        index = Math.max(startIndex(), Math.min(endIndex() - 1, index));
        selectedIndex = index;
        selectedX = chartLeft() + (index - startIndex() + 0.5F) * candleWidth();
        invalidate();
        notifyListener(true, index, selectedX);
    }

    private void notifyListener(boolean isSelect, int index, float x) {
        if (kLineListener != null && index >= 0 && index < size()) {
            kLineListener.onKLineSelected(this, isSelect, x, maColors(), indexColors(), kLineDatas, index, mIndexType);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && selecting) {
            selecting = false;
            selectedIndex = -1;
            getParent().requestDisallowInterceptTouchEvent(false);
            invalidate();
            notifyListener(false, endIndex() - 1, 0);
        }
        return true;
    }

    private int[] maColors() {
        BaseStyle style = RaltaRelApplication.style;
        return mIndexType == IndexType.BOLL ? style.bollColors : style.ma5Colors;
    }

    private int[] indexColors() {
        BaseStyle style = RaltaRelApplication.style;
        if (mIndexType == null) {
            return style.volumeColors;
        }
        switch (mIndexType) {
            case MACD:
                return style.macdColors;
            case KDJ:
            case KD:
                return style.kdjColors;
            case RSI:
                return style.rsiColors;
            case BIAS:
                return style.biasColors;
            case BRAR:
                return style.brarColors;
            case CCI:
                return style.cciColors;
            case DMI:
                return style.dmiColors;
            case CR:
                return style.crColors;
            case PSY:
                return style.psyColors;
            case DMA:
                return style.dmaColors;
            case TRIX:
                return style.trixColors;
            default:
                return style.volumeColors;
        }
    }

    /**
     * 下图各条线在一根K线上的值；VOL 与 BOLL 的下图为成交量均线
     */
    private double[] indexValues(KLineData d) {
        switch (mIndexType == null ? IndexType.VOL : mIndexType) {
            case MACD:
                return new double[]{d.getMacd().getDiff(), d.getMacd().getDea()};
            case KDJ:
                return new double[]{d.getKdj().getK(), d.getKdj().getD(), d.getKdj().getJ()};
            case KD:
                return new double[]{d.getKdj().getK(), d.getKdj().getD()};
            case RSI:
                return new double[]{d.getRsi().getRsi1(), d.getRsi().getRsi2(), d.getRsi().getRsi3()};
            case BIAS:
                return new double[]{d.getBias().getBias1(), d.getBias().getBias2(), d.getBias().getBias3()};
            case BRAR:
                return new double[]{d.getBrar().getAr(), d.getBrar().getBr()};
            case CCI:
                return new double[]{d.getCci().getCci()};
            case DMI:
                return new double[]{d.getDmi().getPdi(), d.getDmi().getMdi(), d.getDmi().getAdx(), d.getDmi().getAdxr()};
            case CR:
                return new double[]{d.getCr().getCr(), d.getCr().getMa1(), d.getCr().getMa2(), d.getCr().getMa3()};
            case PSY:
                return new double[]{d.getPsy().getPsy()};
            case DMA:
                return new double[]{d.getDma().getDif(), d.getDma().getMa()};
            case TRIX:
                return new double[]{d.getTrix().getTrix(), d.getTrix().getTrma()};
            default:
                return new double[]{d.getVol().getMa5(), d.getVol().getMa10(), d.getVol().getMa20()};
        }
    }

    private boolean isVolume() {
        return mIndexType == null || mIndexType == IndexType.No || mIndexType == IndexType.VOL
                || mIndexType == IndexType.BOLL;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        BaseStyle style = RaltaRelApplication.style;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getStrokeWidth());
        paint.setColor(getStrokeColor());
        canvas.drawRect(chartLeft(), upTop(), chartRight(), upBottom(), paint);
        canvas.drawRect(chartLeft(), downTop(), chartRight(), downBottom(), paint);
        if (size() == 0) {
            return;
        }
        int start = startIndex();
        int end = endIndex();
        float w = candleWidth();
        boolean boll = mIndexType == IndexType.BOLL;

        // 上图：价格范围含均线或布林线
        double max = -Double.MAX_VALUE, min = Double.MAX_VALUE;
        for (int i = start; i < end; i++) {
            KLineData d = kLineDatas.get(i);
            max = Math.max(max, d.getHigh());
            min = Math.min(min, d.getLow());
            for (double v : upValues(d, boll)) {
                max = Math.max(max, v);
                min = Math.min(min, v);
            }
        }
        if (max == min) {
            max += 1;
            min -= 1;
        }
        float top = upTop() + textSize, bottom = upBottom() - textSize / 2;
        double scale = (bottom - top) / (max - min);
        paint.setStyle(Paint.Style.FILL);
        for (int i = start; i < end; i++) {
            KLineData d = kLineDatas.get(i);
            float x = chartLeft() + (i - start) * w;
            float cx = x + w / 2;
            boolean rise = d.getClose() >= d.getOpen();
            paint.setColor(rise ? style.riseColor : style.fallColor);
            paint.setStrokeWidth(1);
            canvas.drawLine(cx, (float) (bottom - (d.getHigh() - min) * scale), cx,
                    (float) (bottom - (d.getLow() - min) * scale), paint);
            float y1 = (float) (bottom - (d.getOpen() - min) * scale);
            float y2 = (float) (bottom - (d.getClose() - min) * scale);
            canvas.drawRect(x + w * 0.1F, Math.min(y1, y2), x + w * 0.9F, Math.max(Math.max(y1, y2), Math.min(y1, y2) + 1), paint);
        }
        int[] maColors = maColors();
        for (int line = 0; line < 3; line++) {
            paint.setColor(maColors[line]);
            float lastX = 0, lastY = 0;
            for (int i = start; i < end; i++) {
                float cx = chartLeft() + (i - start + 0.5F) * w;
                float y = (float) (bottom - (upValues(kLineDatas.get(i), boll)[line] - min) * scale);
                if (i > start) {
                    canvas.drawLine(lastX, lastY, cx, y, paint);
                }
                lastX = cx;
                lastY = y;
            }
        }
        paint.setTextSize(textSize);
        paint.setColor(style.textColor);
        Parse parse = Parse.getInstance();
        float labelX = landscape ? 2 : chartLeft() + 2;
        canvas.drawText(parse.formatFixed(max, num), labelX, top, paint);
        canvas.drawText(parse.formatFixed(min, num), labelX, bottom, paint);
        // 时间：首尾两根
        String pattern = showTime ? "MM-dd HH:mm" : "yyyy-MM-dd";
        MyUtils utils = MyUtils.getInstance();
        float timeY = upBottom() + textSize * 1.2F;
        canvas.drawText(utils.formatTime(pattern, kLineDatas.get(start).getTime() * 1000L), chartLeft() + 2, timeY, paint);
        String last = utils.formatTime(pattern, kLineDatas.get(end - 1).getTime() * 1000L);
        canvas.drawText(last, chartRight() - paint.measureText(last) - 2, timeY, paint);

        drawIndex(canvas, start, end, w, style);

        if (selecting && selectedIndex >= start && selectedIndex < end) {
            paint.setColor(style.crosshairLineColor);
            paint.setStrokeWidth(1);
            canvas.drawLine(selectedX, upTop(), selectedX, downBottom(), paint);
            float y = (float) (bottom - (kLineDatas.get(selectedIndex).getClose() - min) * scale);
            canvas.drawLine(chartLeft(), y, chartRight(), y, paint);
            String price = parse.formatFixed(kLineDatas.get(selectedIndex).getClose(), num);
            RectF box = new RectF(chartLeft(), y - textSize, chartLeft() + paint.measureText(price) + 8, y + textSize / 2);
            canvas.drawRoundRect(box, 5, 5, getLabelBackgroundPaint(paint));
            canvas.drawRoundRect(box, 5, 5, getLabelBorderPaint(paint));
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            paint.setColor(style.crosshairTextColor);
            canvas.drawText(price, chartLeft() + 4, y + textSize / 3, paint);
        }
    }

    private double[] upValues(KLineData d, boolean boll) {
        if (boll) {
            return new double[]{d.getBoll().getMid(), d.getBoll().getUpper(), d.getBoll().getLower()};
        }
        return new double[]{d.getMa().getMa5(), d.getMa().getMa10(), d.getMa().getMa20()};
    }

    /**
     * 下图：成交量柱或 MACD 柱，再画指标线
     */
    private void drawIndex(Canvas canvas, int start, int end, float w, BaseStyle style) {
        boolean volume = isVolume();
        boolean macd = mIndexType == IndexType.MACD;
        double max = -Double.MAX_VALUE, min = volume ? 0 : Double.MAX_VALUE;
        for (int i = start; i < end; i++) {
            KLineData d = kLineDatas.get(i);
            if (volume) {
                max = Math.max(max, d.getVolume());
            }
            if (macd) {
                max = Math.max(max, d.getMacd().getMacd());
                min = Math.min(min, d.getMacd().getMacd());
            }
            for (double v : indexValues(d)) {
                max = Math.max(max, v);
                min = Math.min(min, v);
            }
        }
        if (max <= min) {
            max = min + 1;
        }
        float top = downTop() + 2, bottom = downBottom() - 2;
        double scale = (bottom - top) / (max - min);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        for (int i = start; i < end; i++) {
            KLineData d = kLineDatas.get(i);
            float x = chartLeft() + (i - start) * w;
            if (volume) {
                paint.setColor(d.getClose() >= d.getOpen() ? style.riseColor : style.fallColor);
                canvas.drawRect(x + w * 0.1F, (float) (bottom - (d.getVolume() - min) * scale), x + w * 0.9F, bottom, paint);
            } else if (macd) {
                float zero = (float) (bottom + min * scale);
                float y = (float) (bottom - (d.getMacd().getMacd() - min) * scale);
                paint.setColor(d.getMacd().getMacd() >= 0 ? style.riseColor : style.fallColor);
                canvas.drawLine(x + w / 2, zero, x + w / 2, y, paint);
            }
        }
        int[] colors = indexColors();
        int lines = indexValues(kLineDatas.get(start)).length;
        for (int line = 0; line < lines; line++) {
            // VOL 图例第 0 色是标题，均线从第 1 色起
            paint.setColor(colors[(volume ? line + 1 : line) % colors.length]);
            float lastX = 0, lastY = 0;
            for (int i = start; i < end; i++) {
                float cx = chartLeft() + (i - start + 0.5F) * w;
                float y = (float) (bottom - (indexValues(kLineDatas.get(i))[line] - min) * scale);
                if (i > start) {
                    canvas.drawLine(lastX, lastY, cx, y, paint);
                }
                lastX = cx;
                lastY = y;
            }
        }
    }
}
