/*
 * Gson model of one about entry: an id, a section id, the company address in English and Arabic,
 * and nested lists of AboutCompany text blocks and CompanyEmail entries. The JSON keys
 * "AboutCompany" and "CompanyEmail" map to the plural fields aboutCompanies and companyEmails.
 * Every value is kept exactly as parsed, with ids held as Strings.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AboutData {

    /**
     * Ids arrive as text and are never parsed here.
     */
    @SerializedName("ID")
    @Expose
    private String ID;

    @SerializedName("Section_ID")
    @Expose
    private String Section_ID;

    @SerializedName("Company_Address_en")
    @Expose
    private String Company_Address_en;

    @SerializedName("Company_Address_ar")
    @Expose
    private String Company_Address_ar;

    /**
     * Null, not empty, when the key is absent, so callers must check before iterating.
     */
    @SerializedName("AboutCompany")
    @Expose
    private ArrayList<AboutCompany> aboutCompanies;

    /**
     * Holds CompanyEmail objects rather than plain strings, each wrapping a single address field.
     */
    @SerializedName("CompanyEmail")
    @Expose
    private ArrayList<CompanyEmail> companyEmails;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSection_ID() {
        return Section_ID;
    }

    public void setSection_ID(String section_ID) {
        Section_ID = section_ID;
    }

    public String getCompany_Address_en() {
        return Company_Address_en;
    }

    public void setCompany_Address_en(String company_Address_en) {
        Company_Address_en = company_Address_en;
    }

    public String getCompany_Address_ar() {
        return Company_Address_ar;
    }

    public void setCompany_Address_ar(String company_Address_ar) {
        Company_Address_ar = company_Address_ar;
    }

    public ArrayList<AboutCompany> getAboutCompanies() {
        return aboutCompanies;
    }

    public void setAboutCompanies(ArrayList<AboutCompany> aboutCompanies) {
        this.aboutCompanies = aboutCompanies;
    }

    public ArrayList<CompanyEmail> getCompanyEmails() {
        return companyEmails;
    }

    public void setCompanyEmails(ArrayList<CompanyEmail> companyEmails) {
        this.companyEmails = companyEmails;
    }
}
