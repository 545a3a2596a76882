package uk.co.deanwild.materialshowcaseview;

/** Stand-in for MaterialShowcaseView's ShowcaseConfig (no registry serves the library): the delay between items. */
public class ShowcaseConfig {

    long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
