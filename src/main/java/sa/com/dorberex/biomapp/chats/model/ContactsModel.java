package sa.com.dorberex.biomapp.chats.model;

/**
 * One phone contact offered by the contact picker: its name, number and the colour of its letter
 * tile. ChatConstants.fetchAllContacts builds these from the device contacts.
 */
public class ContactsModel {

    private String contactName;
    private String contactNumber;
    private int contactColor;

    public ContactsModel(String contactName, String contactNumber, int contactColor) {
        this.contactName = contactName;
        this.contactNumber = contactNumber;
        this.contactColor = contactColor;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public int getContactColor() {
        return contactColor;
    }
}
