/*
 * Declares one callback, openSlide, which passes a boolean open state to its implementer.
 */
package vodafone.vis.youth.ui;

public interface OpenSlideList {
    public void openSlide(boolean isOpen);

}
