/*
 * Gson model of the answers reply: the answers array maps by field name onto a list of Answer
 * records, each with four string fields.
 */
package com.rensadex.finance.a1007.model;

import java.util.List;

/**
 * One page of the analysts' answers (Gson).
 */
public class ExpertAllAnswers {
    /**
     * Stays null when the reply has no answers field.
     */
    private List<Answer> answers;

    public List<Answer> getAnswers() {
        return answers;
    }

    public static class Answer {
        public String question;
        public String answer;
        public String expert;
        public String time;
    }
}
