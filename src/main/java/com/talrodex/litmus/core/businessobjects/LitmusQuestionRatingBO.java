/*
 * Models one question and its answer: the question text, its type, the possible values with
 * per-value display properties, the chosen rating value and a friendly form of it, a group id, a
 * sequence number and a deletion marker. A question can contain a list of further
 * LitmusQuestionRatingBO objects as options, so questions nest into a tree of the same type. Apart
 * from isValidRating, every method just reads or writes a field.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class LitmusQuestionRatingBO implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * These are the expected strings for strQuestionType. setQuestionType stores any string
     * without checking it against them.
     */
    public static final String QUESTION_TYPE_RATING = "rating";
    public static final String QUESTION_TYPE_SINGLE_SELECT = "single-select";
    public static final String QUESTION_TYPE_MULTI_SELECT = "multi-select";

    private String strId;

    private String strRatingValue;

    private String strQuestion;

    private ArrayList<String> arrPossibleValues;

    /**
     * Each entry gives the LitmusQuestionPropertyBO for one string key. Nothing here keeps these
     * keys in step with arrPossibleValues.
     */
    private HashMap<String, LitmusQuestionPropertyBO> oValuePropertyHashMap;

    private String strFriendlyRatingValue;

    private String strQuestionType;

    private String strGroupId;

    /**
     * Starts at 0 when unset. Nothing in this class orders questions by it.
     */
    private int nSequenceNumber;

    /**
     * Option entries are themselves LitmusQuestionRatingBO objects, so each can carry its own
     * options in turn.
     */
    private ArrayList<LitmusQuestionRatingBO> arrOptionsQuestionRatingBOs;

    /**
     * The deletion marker is kept as a string, not a boolean, so readers compare text. Its
     * accessors keep the field's underscore name.
     */
    private String is_deleted;

    public String getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(String is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getId()
    {
        return strId;
    }

    public void setId(String strId)
    {
        this.strId = strId;
    }
    
    public String getRatingValue()
    {
        return strRatingValue;
    }

    public void setRatingValue(String strRatingValue)
    {
        this.strRatingValue = strRatingValue;
    }

    public String getQuestion()
    {
        return strQuestion;
    }

    public void setQuestion(String strQuestion)
    {
        this.strQuestion = strQuestion;
    }

    public ArrayList<String> getPossibleValues()
    {
        return arrPossibleValues;
    }

    public void setPossibleValues(ArrayList<String> arrPossibleValues)
    {
        this.arrPossibleValues = arrPossibleValues;
    }

    public HashMap<String, LitmusQuestionPropertyBO> getValuePropertyHashMap()
    {
        return oValuePropertyHashMap;
    }

    public void setValuePropertyHashMap(HashMap<String, LitmusQuestionPropertyBO> oValuePropertyHashMap)
    {
        this.oValuePropertyHashMap = oValuePropertyHashMap;
    }

    public String getFriendlyRatingValue()
    {
        return strFriendlyRatingValue;
    }

    public void setFriendlyRatingValue(String strFriendlyRatingValue)
    {
        this.strFriendlyRatingValue = strFriendlyRatingValue;
    }

    public String getQuestionType() {
        return strQuestionType;
    }

    public void setQuestionType(String strQuestionType) {
        this.strQuestionType = strQuestionType;
    }

    public String getGroupId() {
        return strGroupId;
    }

    public void setGroupId(String strGroupId) {
        this.strGroupId = strGroupId;
    }

    public int getSequenceNumber()
    {
        return nSequenceNumber;
    }

    public void setSequenceNumber(int nSequenceNumber)
    {
        this.nSequenceNumber = nSequenceNumber;
    }

    public ArrayList<LitmusQuestionRatingBO> getOptionsQuestionRatingBOs()
    {
        return arrOptionsQuestionRatingBOs;
    }

    public void setOptionsQuestionRatingBOs(ArrayList<LitmusQuestionRatingBO> arrOptionsQuestionRatingBOs)
    {
        this.arrOptionsQuestionRatingBOs = arrOptionsQuestionRatingBOs;
    }

    /**
     * True only when a rating value is present and is not the text 0, compared ignoring case. For
     * example, null and "0" give false, and "3" gives true. "0.0" also gives true, because only
     * the exact string 0 is rejected.
     */
    public boolean isValidRating()
    {
        return strRatingValue != null && !strRatingValue.equalsIgnoreCase("0");
    }
}
