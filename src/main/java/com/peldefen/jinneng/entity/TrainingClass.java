/*
 * Holds a training class's summary, results and images as text fields.
 */
package com.peldefen.jinneng.entity;

/**
 * 培训班，含培训总结。
 */
public class TrainingClass {

    private String conclusion; // 培训总结

    private String trainingResult; // 培训成果

    /**
     * Raw JSON text that the reader parses; null or the empty array [] yields no paths.
     */
    private String trainingImage; // 培训图片路径的 JSON 数组文本

    public String getConclusion() {
        return conclusion;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    public String getTrainingResult() {
        return trainingResult;
    }

    public void setTrainingResult(String trainingResult) {
        this.trainingResult = trainingResult;
    }

    public String getTrainingImage() {
        return trainingImage;
    }

    public void setTrainingImage(String trainingImage) {
        this.trainingImage = trainingImage;
    }
}
