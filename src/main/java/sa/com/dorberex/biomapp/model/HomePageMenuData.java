package sa.com.dorberex.biomapp.model;

/**
 * One tile of the home grid: its label and its icon's drawable resource id.
 */
public class HomePageMenuData {

    private String name;
    private int image;

    public HomePageMenuData(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
