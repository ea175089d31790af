/*
 * Indexed sequence of float scale values, read by index below size().
 */
package com.cydarex.wexchart.data;

public interface ScaleData {
    float getScale(int index);
    int size();

}
