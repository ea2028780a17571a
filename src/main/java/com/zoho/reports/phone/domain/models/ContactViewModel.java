/*
 * Carries one contact's fields between the code that fills them and the screens that show them. It
 * has no behaviour beyond getters and setters, so every read returns exactly the value last set.
 * Until a value is set, the strings are null, usageCount is 0 and both flags are false.
 */
package com.zoho.reports.phone.domain.models;

/** A contact with one e-mail address. */
public class ContactViewModel {
    private boolean org;
    private String contactFirstName;
    private String contactLastName;
    private String contactNickName;
    private String contactId;
    /**
     * Kept separately from contactId; the two are set and read independently.
     */
    private String contactZuid;
    /**
     * A plain int with no bounds check, so any value set is returned unchanged.
     */
    private int usageCount;
    /**
     * Read through isHasPhoto, the usual boolean getter pattern applied to this field name.
     */
    private boolean hasPhoto;
    private String contactEmailAddress;

    public boolean isOrg() {
        return org;
    }

    public void setOrg(boolean org) {
        this.org = org;
    }

    public String getContactFirstName() {
        return contactFirstName;
    }

    public void setContactFirstName(String contactFirstName) {
        this.contactFirstName = contactFirstName;
    }

    public String getContactLastName() {
        return contactLastName;
    }

    public void setContactLastName(String contactLastName) {
        this.contactLastName = contactLastName;
    }

    public String getContactNickName() {
        return contactNickName;
    }

    public void setContactNickName(String contactNickName) {
        this.contactNickName = contactNickName;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactZuid() {
        return contactZuid;
    }

    public void setContactZuid(String contactZuid) {
        this.contactZuid = contactZuid;
    }

    public int getUsageCount() {
        return usageCount;
    }

    public void setUsageCount(int usageCount) {
        this.usageCount = usageCount;
    }

    public boolean isHasPhoto() {
        return hasPhoto;
    }

    public void setHasPhoto(boolean hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    public String getContactEmailAddress() {
        return contactEmailAddress;
    }

    public void setContactEmailAddress(String contactEmailAddress) {
        this.contactEmailAddress = contactEmailAddress;
    }
}
