package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Stand-in for MaterialShowcaseView's MaterialShowcaseSequence (no registry serves the library): shows its items one
 * after another, each once the one before is dismissed, after the config's delay.
 */
public class MaterialShowcaseSequence {

    private final Activity activity;
    private final Queue<MaterialShowcaseView> items = new LinkedList<>();
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity) {
        this.activity = activity;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        return addSequenceItem(new MaterialShowcaseView.Builder(activity)
                .setTarget(target).setContentText(content).setDismissText(dismissText).build());
    }

    /**
     * The library applies the sequence's config, colours and shape included, to each added item;
     * this stub uses only its delay, read at each start().
     */
    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
        return this;
    }

    public void start() {
        final MaterialShowcaseView next = items.poll();
        if (next == null) {
            return;
        }
        next.onDismissed = new Runnable() {
            @Override
            public void run() {
                start();
            }
        };
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                next.show(activity);
            }
        }, config.delay);
    }
}
