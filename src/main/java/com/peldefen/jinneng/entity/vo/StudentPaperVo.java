/*
 * Wraps one ExamPaperRedisDto as a student's answer sheet, adding no fields or logic of its own;
 * the wrapped object may be null.
 */
package com.peldefen.jinneng.entity.vo;

import com.peldefen.jinneng.entity.dto.ExamPaperRedisDto;

/**
 * 学员的一份答卷。
 */
public class StudentPaperVo {

    private ExamPaperRedisDto examPaperRedisDto;

    public ExamPaperRedisDto getExamPaperRedisDto() {
        return examPaperRedisDto;
    }

    public void setExamPaperRedisDto(ExamPaperRedisDto examPaperRedisDto) {
        this.examPaperRedisDto = examPaperRedisDto;
    }
}
