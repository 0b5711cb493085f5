/*
 * Click callback passing both a section position and a question position.
 */
package com.peldefen.jinneng.listen;

public interface MuluItemClick {
    void muluClick(int sectionsPosition, int questionPosition);
}
