package vodafone.vis.youth.data.model.slidemenu;

/**
 * One row of the slide menu: its title and the drawable resource id of its icon.
 */
public class SlideListModel {
    private String title;
    private int image_res;

    public SlideListModel(String title, int image_res) {
        this.title = title;
        this.image_res = image_res;
    }

    public String getTitle() {
        return title;
    }

    public int getImage_res() {
        return image_res;
    }
}
