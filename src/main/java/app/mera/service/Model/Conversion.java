/*
 * Gson model of one conversation entry: its id, the other user's profile details, their skills, a
 * blocked flag and the last message. Most fields are Strings that getters return as parsed. The
 * JSON keys "LastMessage" and "Skills" map to nested LastMessage and SkillsData objects. toString
 * prints most fields for logging.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Conversion {
    /**
     * Conversation id as text, read from "c_id".
     */
    @SerializedName("c_id")
    @Expose
    private String c_id;


    @SerializedName("User_ID")
    @Expose
    private String User_ID;

    @SerializedName("Fullname")
    @Expose
    private String Fullname;

    @SerializedName("Email")
    @Expose
    private String Email;

    @SerializedName("Picture")
    @Expose
    private String Picture;

    @SerializedName("Phone")
    @Expose
    private String Phone;

    @SerializedName("Address")
    @Expose
    private String Address;

    @SerializedName("City")
    @Expose
    private String City;

    @SerializedName("Location")
    @Expose
    private String Location;

    /**
     * A list of SkillsData objects, which is null when the key is absent.
     */
    @SerializedName("Skills")
    @Expose
    private ArrayList<SkillsData> Skills;

    /**
     * An int, so it stays 0 when the reply has no "IsBlocked" key.
     */
    @SerializedName("IsBlocked")
    @Expose
    private int IsBlocked;



    /**
     * Nested object read from "LastMessage" and exposed through getlMessage.
     */
    @SerializedName("LastMessage")
    @Expose
    private LastMessage lMessage;

    public int getIsBlocked() {
        return IsBlocked;
    }

    public void setIsBlocked(int isBlocked) {
        IsBlocked = isBlocked;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getUser_ID() {
        return User_ID;
    }

    public void setUser_ID(String user_ID) {
        User_ID = user_ID;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public ArrayList<SkillsData> getSkills() {
        return Skills;
    }

    public void setSkills(ArrayList<SkillsData> skills) {
        Skills = skills;
    }

    public LastMessage getlMessage() {
        return lMessage;
    }

    public void setlMessage(LastMessage lMessage) {
        this.lMessage = lMessage;
    }

    public String getFullname() {
        return Fullname;
    }

    public void setFullname(String fullname) {
        Fullname = fullname;
    }

    /**
     * Omits IsBlocked. String values are quoted, except Location.
     */
    @Override
    public String toString() {
        return "Converstion{" +
                "c_id='" + c_id + '\'' +
                ", User_ID='" + User_ID + '\'' +
                ", Fullname='" + Fullname + '\'' +
                ", Email='" + Email + '\'' +
                ", Picture='" + Picture + '\'' +
                ", Phone='" + Phone + '\'' +
                ", Address='" + Address + '\'' +
                ", City='" + City + '\'' +
                ", Location=" + Location +
                ", Skills=" + Skills +
                ", lMessage=" + lMessage +
                '}';
    }
}
