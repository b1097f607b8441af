package com.star.union.network.plugin.interfaces;

/**
 * 问卷完成回调
 */
public interface QuestionListener {
    /**
     * Receives the id of the finished questionnaire.
     */
    void onQuestionFinished(String questionnaireId);
}
