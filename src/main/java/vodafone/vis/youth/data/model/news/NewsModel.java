package vodafone.vis.youth.data.model.news;

/**
 * One news tile; newsImage is a drawable's name.
 */
public class NewsModel {
    private String newsName;
    private String newsImage;
    private String newsTitle;
    private String newsDesc;

    public NewsModel() {
    }

    public NewsModel(String newsName, String newsImage, String newsTitle, String newsDesc) {
        this.newsName = newsName;
        this.newsImage = newsImage;
        this.newsTitle = newsTitle;
        this.newsDesc = newsDesc;
    }

    public String getNewsImage() {
        return newsImage;
    }
}
