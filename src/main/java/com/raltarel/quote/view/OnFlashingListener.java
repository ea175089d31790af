package com.raltarel.quote.view;

/**
 * 分时图最新价闪烁点：图表把最新一点的位置交给监听者（FlashingView）
 */
public interface OnFlashingListener {

    /**
     * @param x        最新价点的横坐标，(0, 0) 表示没有位置
     * @param y        最新价点的纵坐标
     * @param code     代码
     * @param flashing 是否闪烁
     */
    void show(float x, float y, String code, boolean flashing);

    void hide();
}
