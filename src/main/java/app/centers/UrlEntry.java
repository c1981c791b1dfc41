package app.centers;

/**
 * Holds one row of the urls table: the id, the stored URL (column distName) and the place label
 * (column studentName).
 */
public class UrlEntry {

    public int urlId;
    public String url;
    public String placeName;
    public UrlEntry(int urlId, String url, String placeName){

        this.urlId = urlId;
        this.url = url;
        this.placeName = placeName;
    }

}
