package obbedex.kannada.newsongs.comm;

/**
 * One category row: its feed title ("Title:~~:Title2:~~:label") and its thumbnail address.
 */
public class CategoryModel {
    private String title;
    private String icon;

    /**
     * The title is kept as one ':~~:'-joined string; this class never splits it.
     */
    public CategoryModel(String title, String icon) {
        this.title = title;
        this.icon = icon;
    }

    /**
     * Returns the joined title whole, e.g. "Folk Songs:~~:Janapada:~~:folk".
     */
    public String getTitle() {
        return title;
    }
}
