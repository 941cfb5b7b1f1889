// Stand-in for the tooltip library the app used (a builder-made bubble next to a view; not served).
// A PopupWindow holding the given layout with the text, shown above or below the anchor view.
package tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class Tooltip {
    private final TooltipBuilder builder;
    private final PopupWindow popup;
    private final View content;
    private boolean showing;

    private Tooltip(TooltipBuilder builder) {
        this.builder = builder;
        Context context = builder.context;
        content = LayoutInflater.from(context).inflate(builder.layoutId, null);
        TextView textView = content.findViewById(builder.textViewId);
        textView.setText(builder.text);
        if (builder.maxWidth > 0) {
            textView.setMaxWidth(builder.maxWidth);
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        background.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        content.setBackground(background);
        if (builder.dismissOnInsideTouch) {
            content.setOnClickListener(v -> dismiss());
        }

        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A modal tooltip takes the touches outside it; the overlay itself is not drawn.
        popup.setFocusable(builder.modal);
        popup.setOutsideTouchable(builder.dismissOnOutsideTouch);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOnDismissListener(() -> showing = false);
    }

    /** Shows the tooltip once the anchor is attached to its window. */
    public void show() {
        showing = true;
        final View anchor = builder.anchorView;
        anchor.post(() -> {
            if (!showing || !anchor.isAttachedToWindow()) {
                return;
            }
            int yOffset = 0;
            if (builder.gravity == Gravity.TOP) {
                content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                yOffset = -(anchor.getHeight() + content.getMeasuredHeight());
            }
            popup.showAsDropDown(anchor, 0, yOffset);
        });
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        showing = false;
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    public static class TooltipBuilder {
        private final Context context;
        private View anchorView;
        private int layoutId;
        private int textViewId;
        private int backgroundColor;
        private CharSequence text;
        private int gravity = Gravity.BOTTOM;
        private boolean modal;
        private int maxWidth;
        private boolean dismissOnOutsideTouch;
        private boolean dismissOnInsideTouch;

        public TooltipBuilder(Context context) {
            this.context = context;
        }

        public TooltipBuilder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public TooltipBuilder contentView(int layoutId, int textViewId) {
            this.layoutId = layoutId;
            this.textViewId = textViewId;
            return this;
        }

        public TooltipBuilder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public TooltipBuilder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public TooltipBuilder text(int textResId) {
            this.text = context.getString(textResId);
            return this;
        }

        public TooltipBuilder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** Kept for the callers; the stand-in draws no overlay, which is what a transparent one looks like. */
        public TooltipBuilder transparentOverlay(boolean transparentOverlay) {
            return this;
        }

        public TooltipBuilder modal(boolean modal) {
            this.modal = modal;
            return this;
        }

        /** Takes a dimension resource id. */
        public TooltipBuilder maxWidth(int maxWidthResId) {
            this.maxWidth = context.getResources().getDimensionPixelSize(maxWidthResId);
            return this;
        }

        public TooltipBuilder dismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public TooltipBuilder dismissOnInsideTouch(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        public Tooltip build() {
            return new Tooltip(this);
        }
    }
}
