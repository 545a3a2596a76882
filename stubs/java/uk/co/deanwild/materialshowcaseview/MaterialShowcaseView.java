/*
 * Dims the activity, outlines the target and shows a text with a dismiss label. An item with a
 * single-use id that was dismissed before is not shown again.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for MaterialShowcaseView (uk.co.deanwild.materialshowcaseview; no registry serves it): a dimmed overlay
 * over the activity that outlines its target and shows a text with a dismiss button. An item with a single-use id
 * shows only once.
 */
public class MaterialShowcaseView extends FrameLayout {

    private static final String PREFS = "showcase_single_use";

    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextView content;
    private final TextView dismiss;
    private View target;
    private boolean rectangle;
    private String showcaseId;
    Runnable onDismissed;

    MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);
        outline.setStyle(Paint.Style.STROKE);
        outline.setColor(Color.WHITE);
        outline.setStrokeWidth(4);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        content = new TextView(context);
        content.setTextColor(Color.WHITE);
        dismiss = new TextView(context);
        dismiss.setTextColor(Color.YELLOW);
        dismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        box.addView(content);
        box.addView(dismiss);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * The library erases the target's shape from the dim layer so the target shows through. This
     * stub only strokes an outline over the dimmed target.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xB0000000);
        if (target != null) {
            Rect bounds = new Rect();
            target.getGlobalVisibleRect(bounds);
            if (rectangle) {
                canvas.drawRect(bounds, outline);
            } else {
                canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.max(bounds.width(), bounds.height()) / 2f, outline);
            }
        }
    }

    void show(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (showcaseId != null && prefs.getBoolean(showcaseId, false)) {
            if (onDismissed != null) {
                onDismissed.run();
            }
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void hide() {
        if (showcaseId != null) {
            getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(showcaseId, true).apply();
        }
        ((ViewGroup) getParent()).removeView(this);
        if (onDismissed != null) {
            onDismissed.run();
        }
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            this.activity = activity;
            this.view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.content.setText(text);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismiss.setText(text);
            return this;
        }

        public Builder singleUse(String showcaseId) {
            view.showcaseId = showcaseId;
            return this;
        }

        public Builder withRectangleShape() {
            view.rectangle = true;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }

        public MaterialShowcaseView show() {
            view.show(activity);
            return view;
        }
    }
}
