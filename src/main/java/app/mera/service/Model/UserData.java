/*
 * Holds one user in three forms: as Gson reads it from the API, as Firebase maps it through its
 * accessors, and as it passes between screens in a Bundle. Each field has a getter and a setter.
 * The Parcelable part writes every field except contacts in a fixed order that the Parcel
 * constructor reads back, so the two lists must stay aligned. Most values, counts and flags
 * included, are kept as the server's strings.
 */
package app.mera.service.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

/**
 * A user as the API returns it, also stored in Firebase under users/<id> as a bean (fullname,
 * email, fcm, contacts, ...). fcm and contacts live only in Firebase, so Gson skips them.
 */
public class UserData implements Parcelable {
    @SerializedName("User_ID")
    @Expose
    private String User_ID;
    @SerializedName("Fullname")
    @Expose
    private String Fullname;
    @SerializedName("Email")
    @Expose
    private String Email;
    @SerializedName("Phone")
    @Expose
    private String Phone;
    @SerializedName("Picture")
    @Expose
    private String Picture;
    @SerializedName("Address")
    @Expose
    private String Address;
    @SerializedName("City")
    @Expose
    private String City;
    @SerializedName("BuildingInfo")
    @Expose
    private String BuildingInfo;
    @SerializedName("Location")
    @Expose
    private String Location;
    /**
     * Arrives as a list of SkillsData objects in JSON and crosses the Parcel as a typed list
     * through SkillsData.CREATOR.
     */
    @SerializedName("Skills")
    @Expose
    private ArrayList<SkillsData> Skills;
    @SerializedName("Note")
    @Expose
    private String Note;
    @SerializedName("Type_ID")
    @Expose
    private String Type_ID;
    @SerializedName("IqamaNo")
    @Expose
    private String IqamaNo;
    @SerializedName("Status")
    @Expose
    private String Status;
    /**
     * A primitive, so a reply without IsAdmin leaves it false.
     */
    @SerializedName("IsAdmin")
    @Expose
    private boolean IsAdmin;
    /**
     * FavoritesCount and IsFavorite are kept as the server's text, not as a number or a boolean.
     */
    @SerializedName("FavoritesCount")
    @Expose
    private String FavoritesCount;
    @SerializedName("IsFavorite")
    @Expose
    private String IsFavorite;
    /**
     * transient keeps Gson from reading or writing it, so an API reply never sets it and
     * Gson.toJson output, as in FirebaseUtiles, never contains it; the Parcel still carries it.
     */
    private transient String fcm;

    /**
     * Friend id to chat room id, written by ConversionActivity under users/<id>/contacts.
     */
    private transient Map<String, String> contacts;

    /**
     * Needed by Firebase's mapper; Gson also uses it to create instances before it sets fields.
     */
    public UserData() {
    }

    /**
     * Same value as getUserID; some callers use this name.
     */
    public String getUser_iD() {
        return User_ID;
    }

    public String getUserID() {
        return User_ID;
    }

    public void setUserID(String user_ID) {
        User_ID = user_ID;
    }

    public String getFullname() {
        return Fullname;
    }

    public void setFullname(String fullname) {
        Fullname = fullname;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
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

    public String getBuildingInfo() {
        return BuildingInfo;
    }

    public void setBuildingInfo(String buildingInfo) {
        BuildingInfo = buildingInfo;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it change this user.
     */
    public ArrayList<SkillsData> getSkills() {
        return Skills;
    }

    public void setSkills(ArrayList<SkillsData> skills) {
        Skills = skills;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getTypeID() {
        return Type_ID;
    }

    public void setTypeID(String type_ID) {
        Type_ID = type_ID;
    }

    public String getIqamaNo() {
        return IqamaNo;
    }

    public void setIqamaNo(String iqamaNo) {
        IqamaNo = iqamaNo;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public boolean isAdmin() {
        return IsAdmin;
    }

    public void setAdmin(boolean isAdmin) {
        IsAdmin = isAdmin;
    }

    public String getFavoritesCount() {
        return FavoritesCount;
    }

    public void setFavoritesCount(String favoritesCount) {
        FavoritesCount = favoritesCount;
    }

    public String getIsFavorite() {
        return IsFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        IsFavorite = isFavorite;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public Map<String, String> getContacts() {
        return contacts;
    }

    public void setContacts(Map<String, String> contacts) {
        this.contacts = contacts;
    }

    /**
     * Used by Bundle.getParcelable, as in AccountFragment, to rebuild a user through the Parcel
     * constructor.
     */
    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Reads in the order writeToParcel writes; contacts are not carried.
     */
    protected UserData(Parcel in) {
        User_ID = in.readString();
        Fullname = in.readString();
        Email = in.readString();
        Phone = in.readString();
        Picture = in.readString();
        Address = in.readString();
        City = in.readString();
        BuildingInfo = in.readString();
        Location = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null, so a missing
        // Skills list stays null after the round trip.
        Skills = in.createTypedArrayList(SkillsData.CREATOR);
        Note = in.readString();
        Type_ID = in.readString();
        IqamaNo = in.readString();
        Status = in.readString();
        // The boolean is stored as one byte: 1 for true, 0 for false.
        IsAdmin = in.readByte() != 0;
        FavoritesCount = in.readString();
        IsFavorite = in.readString();
        // fcm is read last, matching its place at the end of writeToParcel; a new field must go in
        // at the same position in both methods, or every later value shifts.
        fcm = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must be the Parcel constructor's read order; for example, writing Email
        // before Fullname would give a rebuilt user the email as its name.
        dest.writeString(User_ID);
        dest.writeString(Fullname);
        dest.writeString(Email);
        dest.writeString(Phone);
        dest.writeString(Picture);
        dest.writeString(Address);
        dest.writeString(City);
        dest.writeString(BuildingInfo);
        dest.writeString(Location);
        dest.writeTypedList(Skills);
        dest.writeString(Note);
        dest.writeString(Type_ID);
        dest.writeString(IqamaNo);
        dest.writeString(Status);
        dest.writeByte((byte) (IsAdmin ? 1 : 0));
        dest.writeString(FavoritesCount);
        dest.writeString(IsFavorite);
        dest.writeString(fcm);
    }
}
