package app.centers;

/**
 * Holds one row of the urls table, field by column.
 */
public class UrlEntry {

    public int urlId;
    public String distName;
    public String studentName;
    public UrlEntry(int urlId, String distName, String studentName){

        this.urlId = urlId;
        this.distName = distName;
        this.studentName = studentName;
    }

}
