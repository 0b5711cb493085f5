/*
 * No-argument callback fired when an answer sheet item is clicked.
 */
package com.peldefen.jinneng.listen;

public interface AnswerSheetItemClick {
    void answerItemClick();
}
