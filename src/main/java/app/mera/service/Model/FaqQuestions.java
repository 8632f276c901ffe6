/*
 * Gson model of one FAQ entry: ids, a bilingual title and answer, a single question text, a
 * picture, tags and status, list order, and two time values. Every field is a String, including
 * Order_In_List, TimeStamp and Created_At. Callers that sort or compare must parse them first.
 * Each field is mapped by @SerializedName to a key of the same spelling, and the getters return
 * values as parsed.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FaqQuestions {

    /**
     * Ids stay text, as read from "Q_ID" and "User_ID".
     */
    @SerializedName("Q_ID")
    @Expose
    private String Q_ID;

    @SerializedName("User_ID")
    @Expose
    private String User_ID;

    /**
     * Titles come in English and Arabic variants, and callers choose which one to show.
     */
    @SerializedName("Title_en")
    @Expose
    private String Title_en;

    @SerializedName("Title_ar")
    @Expose
    private String Title_ar;

    @SerializedName("Slug")
    @Expose
    private String Slug;

    /**
     * Only one question field exists, with no language variant, unlike the title and answer.
     */
    @SerializedName("Question")
    @Expose
    private String Question;

    /**
     * Answers come as separate English and Arabic strings.
     */
    @SerializedName("Answer_en")
    @Expose
    private String Answer_en;

    @SerializedName("Answer_ar")
    @Expose
    private String Answer_ar;

    @SerializedName("Picture")
    @Expose
    private String Picture;

    @SerializedName("Tags")
    @Expose
    private String Tags;

    /**
     * Kept as raw text, with no check on its values.
     */
    @SerializedName("Status")
    @Expose
    private String Status;

    /**
     * A String, so ordering by it as text puts "10" before "2".
     */
    @SerializedName("Order_In_List")
    @Expose
    private String Order_In_List;

    /**
     * TimeStamp and Created_At are both raw strings with no date parsing here.
     */
    @SerializedName("TimeStamp")
    @Expose
    private String TimeStamp;

    @SerializedName("Created_At")
    @Expose
    private String Created_At;

    public String getQ_ID() {
        return Q_ID;
    }

    public void setQ_ID(String q_ID) {
        Q_ID = q_ID;
    }

    public String getUser_ID() {
        return User_ID;
    }

    public void setUser_ID(String user_ID) {
        User_ID = user_ID;
    }

    public String getTitle_en() {
        return Title_en;
    }

    public void setTitle_en(String title_en) {
        Title_en = title_en;
    }

    public String getTitle_ar() {
        return Title_ar;
    }

    public void setTitle_ar(String title_ar) {
        Title_ar = title_ar;
    }

    public String getSlug() {
        return Slug;
    }

    public void setSlug(String slug) {
        Slug = slug;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getAnswer_en() {
        return Answer_en;
    }

    public void setAnswer_en(String answer_en) {
        Answer_en = answer_en;
    }

    public String getAnswer_ar() {
        return Answer_ar;
    }

    public void setAnswer_ar(String answer_ar) {
        Answer_ar = answer_ar;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getOrder_In_List() {
        return Order_In_List;
    }

    public void setOrder_In_List(String order_In_List) {
        Order_In_List = order_In_List;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }

    public String getCreated_At() {
        return Created_At;
    }

    public void setCreated_At(String created_At) {
        Created_At = created_At;
    }
}
