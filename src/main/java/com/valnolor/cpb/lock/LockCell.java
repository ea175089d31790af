/*
 * Holds one dot of the 3×3 pattern grid: its drawing state, its row-major index and its centre in
 * view pixels.
 */
package com.valnolor.cpb.lock;

/**
 * 记录View中的点
 *
 */
public class LockCell {

    /**
     * cell的状态位，init NORMAL=0; CLICK=1; ERROR=2;
     */
    public int state;
    public int index;
    public float x;
    public float y;

    public LockCell() {
        state = 0;
        index = 0;
    }

    public LockCell(float posx, float posy) {
        state = 0;
        index = 0;
        x = posx;
        y = posy;
    }

    public void setPosition(float posx, float posy) {
        x = posx;
        y = posy;
    }
}
