package vodafone.vis.youth.data.model.slidemenu;

/**
 * The header row of the slide menu. Its name is only stored: the header shows the user's nice
 * name from DataStore.
 */
public class SlideContactModel {
    private String contact_name;

    public SlideContactModel(String contact_name) {
        this.contact_name = contact_name;
    }
}
