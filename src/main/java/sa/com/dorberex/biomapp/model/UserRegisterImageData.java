package sa.com.dorberex.biomapp.model;

/**
 * One stored enrolment image: its file name and the image bytes kept in the local database.
 */
public class UserRegisterImageData {

    private String image_name;
    private byte[] user_image;

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public byte[] getUser_image() {
        return user_image;
    }

    public void setUser_image(byte[] user_image) {
        this.user_image = user_image;
    }
}
