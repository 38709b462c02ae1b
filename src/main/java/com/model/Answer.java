/*
 * Serializable value object pairing a question id with an answer string. The equals, hashCode and
 * toString methods all read the two fields through their getters, so two instances holding the
 * same pair behave as one key in a HashMap or HashSet.
 */
package com.model;

import java.io.Serializable;

public class Answer implements Serializable {
    private String question_id;
    private String answer_temp;
    /**
     * Lets a subclass narrow equality. The equals method also asks the other object, so both sides
     * must accept each other before any field is compared.
     */
    public boolean canEqual(Object other) {
        return other instanceof Answer;
    }
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Answer)) return false;
        Answer other = (Answer) o;
        if (!other.canEqual((Object)this)) return false;
        Object this$question_id = getQuestion_id(), other$question_id = other.getQuestion_id();
        if (this$question_id == null ? other$question_id != null : !this$question_id.equals(other$question_id)) return false;
        Object this$answer_temp = getAnswer_temp(), other$answer_temp = other.getAnswer_temp();
        if (this$answer_temp == null ? other$answer_temp != null : !this$answer_temp.equals(other$answer_temp)) return false;
        return true;
    }

    public String getAnswer_temp() {
        return answer_temp;
    }

    public String getQuestion_id() {
        return question_id;
    }

    /**
     * Starts at 1 and folds in each field as result*59 + hash, with null counting as 0. Two null
     * fields give 1*59*59 = 3481.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $question_id = getQuestion_id();
        result = result * PRIME + ($question_id == null ? 0 : $question_id.hashCode());
        Object $answer_temp = getAnswer_temp();
        result = result * PRIME + ($answer_temp == null ? 0 : $answer_temp.hashCode());
        return result;
    }

    public void setAnswer_temp(String answer_temp) {
        this.answer_temp = answer_temp;
    }
    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    @Override
    public String toString() {
        return "Answer(question_id=" + getQuestion_id() + ", answer_temp=" + getAnswer_temp() + ")";
    }
}
