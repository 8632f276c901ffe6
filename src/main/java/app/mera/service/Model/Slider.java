/*
 * Describes one slide as Gson parses it from JSON: its id, titles and captions in English and
 * Arabic, image, link, position, status values and date. Every field is kept as a string. Getters
 * hand values back as sent, so Order_In_List must be parsed to a number before slides are sorted;
 * compared as text, "10" sorts before "2".
 */
package app.mera.service.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Slider implements Parcelable
{

    @SerializedName("Slide_ID")
    @Expose
    private String Slide_ID;
    /**
     * Each text value comes as an _en and _ar pair; the getters return them as sent, so choosing
     * the language is left to the caller.
     */
    @SerializedName("Title_en")
    @Expose
    private String Title_en;
    @SerializedName("Title_ar")
    @Expose
    private String Title_ar;
    @SerializedName("Slide_Image")
    @Expose
    private String Slide_Image;
    @SerializedName("Slide_Caption_en")
    @Expose
    private String Slide_Caption_en;
    @SerializedName("Slide_Caption_ar")
    @Expose
    private String Slide_Caption_ar;
    @SerializedName("Target_Link")
    @Expose
    private String Target_Link;
    /**
     * Held as text; compare it numerically after parsing, since as strings "10" sorts before "2".
     */
    @SerializedName("Order_In_List")
    @Expose
    private String Order_In_List;
    @SerializedName("Status")
    @Expose
    private String Status;
    @SerializedName("Caption_Status")
    @Expose
    private String Caption_Status;
    @SerializedName("Date")
    @Expose
    private String Date;


    public String getSlide_ID() {
        return Slide_ID;
    }

    public void setSlide_ID(String slide_ID) {
        Slide_ID = slide_ID;
    }

    public String getTitle_en() {
        return Title_en;
    }

    public void setTitle_en(String title_en) {
    }

    public String getTitle_ar() {
        return Title_ar;
    }

    public void setTitle_ar(String title_ar) {
    }

    public String getSlide_Image() {
        return Slide_Image;
    }

    public void setSlide_Image(String slide_Image) {
        Slide_Image = slide_Image;
    }

    public String getSlide_Caption_en() {
        return Slide_Caption_en;
    }

    public void setSlide_Caption_en(String slide_Caption_en) {
        Slide_Caption_en = slide_Caption_en;
    }

    public String getSlide_Caption_ar() {
        return Slide_Caption_ar;
    }

    public void setSlide_Caption_ar(String slide_Caption_ar) {
        Slide_Caption_ar = slide_Caption_ar;
    }

    public String getTarget_Link() {
        return Target_Link;
    }

    public void setTarget_Link(String target_Link) {
        Target_Link = target_Link;
    }

    public String getOrder_In_List() {
        return Order_In_List;
    }

    public void setOrder_In_List(String order_In_List) {
        Order_In_List = order_In_List;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getCaption_Status() {
        return Caption_Status;
    }

    public void setCaption_Status(String caption_Status) {
        Caption_Status = caption_Status;
    }

    /**
     * A return of 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
