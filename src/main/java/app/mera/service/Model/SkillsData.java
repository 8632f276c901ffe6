/*
 * Describes one skill as received through Gson and can travel between Android components as a
 * Parcelable. The parcel carries the four string fields in a fixed order: writeToParcel writes
 * them, and the Parcel constructor that CREATOR calls reads them back in that same order.
 * isSelected holds selection state and is kept out of the parcel.
 */
package app.mera.service.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SkillsData implements Parcelable {

    @SerializedName("Skill_ID")
    @Expose
    private String Skill_ID;
    @SerializedName("Skill_en")
    @Expose
    private String Skill_en;
    @SerializedName("Skill_ar")
    @Expose
    private String Skill_ar;
    @SerializedName("Name")
    @Expose
    private String Name;

    /**
     * Not written to the parcel, so an instance rebuilt through CREATOR always starts unselected
     * even if the sender had set it true.
     */
    private boolean isSelected = false;

    public String getSkill_ID() {
        return Skill_ID;
    }

    public void setSkill_ID(String skill_ID) {
        Skill_ID = skill_ID;
    }

    public String getSkill_en() {
        return Skill_en;
    }

    public void setSkill_en(String skill_en) {
        Skill_en = skill_en;
    }

    public String getSkill_ar() {
        return Skill_ar;
    }

    public void setSkill_ar(String skill_ar) {
        Skill_ar = skill_ar;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public static final Creator<SkillsData> CREATOR = new Creator<SkillsData>() {
        @Override
        public SkillsData createFromParcel(Parcel in) {
            return new SkillsData(in);
        }

        @Override
        public SkillsData[] newArray(int size) {
            return new SkillsData[size];
        }
    };

    public SkillsData() {
    }

    /**
     * A return of 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The reads must keep the order Skill_ID, Skill_en, Skill_ar, Name used by writeToParcel;
     * swapping two lines silently swaps those values.
     */
    protected SkillsData(Parcel in) {
        Skill_ID = in.readString();
        Skill_en = in.readString();
        Skill_ar = in.readString();
        Name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Skill_ID);
        dest.writeString(Skill_en);
        dest.writeString(Skill_ar);
        dest.writeString(Name);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Returns only the Arabic name, so anything that shows this object through toString shows
     * Skill_ar, or null when it was not sent.
     */
    @Override
    public String toString() {
        return Skill_ar;
    }
}
